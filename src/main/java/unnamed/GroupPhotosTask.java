/*
 * Background task that wraps each Feed as a PhotoItem and groups the items by message. On the main
 * thread it then hands each group to the fragment and resumes paging. Within a group, items keep
 * the order of the feed list.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;

import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GroupPhotosTask extends AsyncTask<Void, Void, ArrayMap<String, List<PhotoItem>>> {
    final List feeds;
    final BaseHomeFragment fragment;

    GroupPhotosTask(BaseHomeFragment fragment, List feeds) {
        this.fragment = fragment;
        this.feeds = feeds;
    }

    // Groups the feeds' photo items by their message.
    @Override
    protected ArrayMap<String, List<PhotoItem>> doInBackground(Void... params) {
        ArrayMap groups = new ArrayMap();
        Iterator iterator = this.feeds.iterator();

        while (true) {
            while (iterator.hasNext()) {
                Feed feed = (Feed) iterator.next();
                PhotoItem item = new PhotoItem(feed);
                // The first item with a given message creates its list and later ones append;
                // messages A, B, A give two groups, and A holds two items.
                if (!groups.containsKey(item.getMessage())) {
                    groups.put(item.getMessage(), new ArrayList());
                }

                ((List) groups.get(item.getMessage())).add(item);
            }

            // The outer loop ends here once the iterator is exhausted.
            return groups;
        }
    }

    @Override
    protected void onPostExecute(ArrayMap<String, List<PhotoItem>> groups) {
        // Walks the map by index; ArrayMap orders entries by key hash, so groups need not be
        // inserted in feed order.
        for (int i = 0; i < groups.size(); ++i) {
            String message = (String) groups.keyAt(i);
            List groupItems = (List) groups.valueAt(i);
            this.fragment.insertGroup(message, groupItems);
        }

        // The adapter is refreshed once, after all groups are inserted.
        this.fragment.updateEmptyView();
        this.fragment.photoAdapter.notifyDataSetChanged();
        // loadingMore is reset before loadMore is called again, so the flag is already clear when
        // the next page is requested.
        this.fragment.loadingMore = false;
        this.fragment.loadMore();
    }
}
