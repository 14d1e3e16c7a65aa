/*
 * Scroll-up callback for the next album page. It shows a network-error toast when offline and a
 * "no more" toast once the activity has marked the last page. Otherwise it triggers the activity's
 * auto refresh.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumLoadMoreListener implements AlbumLoadMoreCallback {

    final AlbumDetailActivity activity;

    public AlbumLoadMoreListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollUp() {
        if (!NetworkUtil.isNetworkAvailable(this.activity.hostContext)) {
            ToastUtils.showNetworkError();
        } else if (this.activity.pageEnded) {
            ToastUtils.showSingleToast(R.string.cloudphotos_not_more);
        } else {
            AlbumDetailActivity.autoRefresh(this.activity);
        }
    }
}
