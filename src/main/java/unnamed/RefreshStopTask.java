/*
 * Runnable that turns the activity's refresh indicator off when run, undoing RefreshStartTask.
 */
package unnamed;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class RefreshStopTask implements Runnable {
    final AlbumListActivity activity;

    public RefreshStopTask(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlbumListActivity.getRefreshLayout(activity).setRefreshing(false);
    }
}
