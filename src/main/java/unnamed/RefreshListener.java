/*
 * On pull-to-refresh, resets the activity's page number to 1 and then requests that first page of
 * albums, tagged with the activity's TAG.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class RefreshListener implements OnRefreshListener {

    final UpAlbumActivity activity;

    public RefreshListener(UpAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        UpAlbumActivity.setPageNumber(activity, 1);
        AlbumActions.listAlbums(UpAlbumActivity.getPageNumber(activity), UpAlbumActivity.TAG);
    }
}
