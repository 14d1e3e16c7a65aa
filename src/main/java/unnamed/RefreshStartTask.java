/*
 * Runnable that turns on the refresh indicator of the activity's refresh layout when run.
 */
package unnamed;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class RefreshStartTask implements Runnable {
    final AlbumListActivity activity;

    public RefreshStartTask(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlbumListActivity.getRefreshLayout(activity).setRefreshing(true);
    }
}
