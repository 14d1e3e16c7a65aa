/*
 * Swipe-to-refresh handler that reloads the album when the network is available. Offline, it only
 * calls stopRefreshDelayed and leaves the album list as it is.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final AlbumDetailActivity activity;

    public AlbumRefreshListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(this.activity.hostContext)) {
            this.activity.reloadAlbum();
        } else {
            this.activity.stopRefreshDelayed();
        }
    }
}
