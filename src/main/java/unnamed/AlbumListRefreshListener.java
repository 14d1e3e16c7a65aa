/*
 * Pull-to-refresh handler. It sets the activity's page to 1 and its has-more flag to true, then
 * requests that page of albums tagged "AlbumListActivity".
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AlbumListActivity activity;

    public AlbumListRefreshListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        AlbumListActivity.setPage(this.activity, 1);
        AlbumListActivity.setHasMore(this.activity, true);
        AlbumActions.listAlbums(AlbumListActivity.getPage(this.activity), "AlbumListActivity");
    }
}
