/*
 * Applies a loaded page of photos to the fragment. In timeline mode the list is replaced and the
 * adapter's load-more listener is reattached; otherwise the items are appended with a range-insert
 * notification. An empty timeline result clears the saved sort key and the list. Every path ends
 * by updating the empty view, clearing loading and stopping the refresh.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.List;

class PhotoListResultHandler implements OnPhotosLoadedListener {
    final BaseHomeFragment fragment;

    PhotoListResultHandler(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotosLoaded(List<PhotoItem> photos) {
        if (photos != null && !photos.isEmpty()) {
            if (this.fragment.isTimelineMode()) {
                this.fragment.photos.clear();
                this.fragment.photos.addAll(photos);
                this.fragment.photoAdapter.notifyDataSetChanged();
                // The adapter asks for the next page near its end only while more pages remain.
                if (!this.fragment.reachedEnd) {
                    this.fragment.photoAdapter.setLoadMoreListener(this.fragment.loadMoreListener);
                }
            } else {
                // For example, with 20 items shown and 10 loaded, this calls
                // notifyItemRangeInserted(20, 10), covering positions 20 to 29.
                int previousSize = this.fragment.photos.size();
                this.fragment.photos.addAll(photos);
                this.fragment.photoAdapter.notifyItemRangeInserted(previousSize, photos.size());
            }
        } else if (this.fragment.isTimelineMode()) {
            // An empty timeline result resets the stored sort key even when the list was already
            // empty.
            this.fragment.persistSortKey((String) null);
            // notifyDataSetChanged is skipped when there is nothing to clear.
            if (!this.fragment.photos.isEmpty()) {
                this.fragment.photos.clear();
                this.fragment.photoAdapter.notifyDataSetChanged();
            }
        }

        this.fragment.updateEmptyView();
        this.fragment.loading = false;
        this.fragment.stopRefresh();
    }
}
