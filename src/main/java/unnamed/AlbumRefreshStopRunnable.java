/*
 * Runnable that turns the activity's SwipeRefreshLayout refreshing indicator off, the counterpart
 * of AlbumRefreshStartRunnable.
 */
package unnamed;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumRefreshStopRunnable implements Runnable {

    final AlbumDetailActivity activity;

    public AlbumRefreshStopRunnable(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlbumDetailActivity.getRefreshLayout(this.activity).setRefreshing(false);
    }
}
