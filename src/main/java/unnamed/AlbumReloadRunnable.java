/*
 * Runnable wrapper around removeDeletedItems on the album activity, so the removal can be posted
 * and run later.
 */
package unnamed;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumReloadRunnable implements Runnable {

    final AlbumDetailActivity activity;

    public AlbumReloadRunnable(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.removeDeletedItems();
    }
}
