/*
 * Load-more listener that calls the activity's autoRefresh on every request. It skips the network
 * and last-page checks that the scroll-up listener makes.
 */
package unnamed;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumReloadCallback implements OnLoadMoreListener {

    final AlbumDetailActivity activity;
    public AlbumReloadCallback(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        AlbumDetailActivity.autoRefresh(this.activity);
    }
}
