package unnamed;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

/**
 * The reload action of the load-more footer starts an automatic refresh.
 */
@SuppressWarnings("all")
public class AlbumReloadCallback implements LoadMoreListener {

    final AlbumDetailActivity activity;
    public AlbumReloadCallback(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    public void onReload() {
        AlbumDetailActivity.autoRefresh(this.activity);
    }
}
