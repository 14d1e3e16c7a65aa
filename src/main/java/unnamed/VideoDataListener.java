/*
 * Handles items parsed from the cached video page. A non-empty result replaces the fragment's
 * photo list, and an empty one clears the cache. Either way updateButtonStates then reloads from
 * the network or shows the empty view.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.List;

class VideoDataListener implements OnPhotosLoadedListener {
    final VideoFragment owner;

    VideoDataListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotosLoaded(List<PhotoItem> items) {
        if (items != null && !items.isEmpty()) {
            owner.photos.clear();
            owner.photos.addAll(items);
            owner.photoAdapter.notifyDataSetChanged();
        } else {
            AppPrefs.setVideoOnlyCache(null);
        }
        owner.updateButtonStates();
    }
}
