package unnamed;

import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies loaded month photos to the fragment, then always clears the loading and refresh state.
 */
class MonthDataListener implements OnPhotosLoadedListener {
    final MonthFragment owner;

    MonthDataListener(MonthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotosLoaded(List<PhotoItem> items) {

        if (items != null && !items.isEmpty()) {
            // In timeline mode the feeds are rebuilt, otherwise the new items are appended
            if (owner.isTimelineMode()) {
                // The old list is dropped before loadFeeds regroups the refreshed month into it;
                // the adapter is told at once, unless a grouping pass is still running.
                owner.photos.clear();
                List<Feed> feedList = new ArrayList<Feed>();
                for (int i = 0; i < items.size(); i++) {
                    // Items without a feed are skipped, so feedList can be shorter than items.
                    if (items.get(i).getFeed() != null) {
                        feedList.add(items.get(i).getFeed());
                    }
                }
                owner.loadFeeds(feedList);
                if (!owner.loadingMore) {
                    owner.photoAdapter.notifyDataSetChanged();
                }
            } else {
                // The insert position is read before addAll so the adapter is told the exact range
                // of new rows, for example 10 old and 5 new items insert at 10 with count 5.
                int start = owner.photos.size();
                owner.photos.addAll(items);
                owner.photoAdapter.notifyItemRangeInserted(start, items.size());
            }
        } else {
            if (owner.isTimelineMode()) {
                owner.photos.clear();
                owner.photoAdapter.notifyDataSetChanged();
            }
        }
        // This runs for empty and null results too, so the empty view and loading flags are
        // updated either way.
        owner.updateEmptyView();
        owner.loading = false;
        owner.stopRefresh();
    }
}
