/*
 * When the onScrollUp callback fires, shows the network error toast if there is no network, and
 * otherwise a toast saying there is nothing more.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumListLoadMoreListener implements AlbumLoadMoreCallback {
    final AlbumListActivity activity;

    public AlbumListLoadMoreListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollUp() {
        if(!NetworkUtil.isNetworkAvailable(activity.hostContext)) {
            ToastUtils.showNetworkError();
        } else {
            ToastUtils.showSingleToast(R.string.cloudphotos_not_more);
        }
    }
}
