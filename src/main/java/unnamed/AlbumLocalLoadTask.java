/*
 * Background task that turns a list of Media into dated PhotoItems. doInBackground builds the
 * items off the main thread. onPostExecute then prepends them to the album list, refreshes the
 * adapter and hides the empty view, and finally clears pendingLoad and calls loadPendingMedia.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("all")
public class AlbumLocalLoadTask extends AsyncTask<Void, Void, List<PhotoItem>> {

    final AlbumDetailActivity activity;
    final List mediaList;

    public AlbumLocalLoadTask(AlbumDetailActivity activity, List mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
    }

    @Override
    protected List<PhotoItem> doInBackground(Void... params) {
        List<PhotoItem> localItems = new ArrayList();
        for (Iterator iterator = this.mediaList.iterator(); iterator.hasNext(); ) {
            Media media = (Media) iterator.next();
            String timeStr = media.getCreated_at();

            // created_at is given in seconds
            Date date = new Date();
            date.setTime(Long.valueOf(timeStr) * 1000L);
            AlbumDetailActivity.initDate(this.activity);
            String dateStr = AlbumDetailActivity.getDateFormat(this.activity).format(date);
            PhotoItem neoItem = new PhotoItem(new Feed(media), dateStr);
            // Inserting each item at index 0 reverses the input order: media A, B, C come out as
            // C, B, A.
            localItems.add(0, neoItem);
        }
        return localItems;
    }

    @Override
    protected void onPostExecute(List<PhotoItem> items) {
        if (!items.isEmpty()) {
            this.activity.photoItems.addAll(0, items);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.setEmptyViewVisible(false);
        }
        // pendingLoad is cleared and loadPendingMedia is called even when no items were added.
        this.activity.pendingLoad = false;
        this.activity.loadPendingMedia();
    }
}
