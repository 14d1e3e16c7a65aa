/*
 * Runnable that sets the activity's SwipeRefreshLayout to refreshing, so the switch can be posted
 * and run later.
 */
package unnamed;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumRefreshStartRunnable  implements Runnable {

    final AlbumDetailActivity activity;

    public AlbumRefreshStartRunnable(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlbumDetailActivity.getRefreshLayout(this.activity).setRefreshing(true);
    }
}
