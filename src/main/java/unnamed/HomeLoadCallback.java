/*
 * Applies photo items parsed from the cached day feed: a non-empty result replaces the timeline,
 * an empty one clears the cache. Either way, the screen then reloads from the network or shows the
 * empty state.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.List;

class HomeLoadCallback implements OnPhotosLoadedListener
{
    final HomeUploadFragment fragment;

    HomeLoadCallback(HomeUploadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPhotosLoaded(List<PhotoItem> photos)
    {
        if (photos != null && !photos.isEmpty())
        {
            this.fragment.photos.clear();
            this.fragment.photos.addAll(photos);
            this.fragment.photoAdapter.notifyDataSetChanged();
        }
        else
        {
            AppPrefs.setDayCache(null);
        }
        this.fragment.reloadOrShowEmpty();
    }
}
