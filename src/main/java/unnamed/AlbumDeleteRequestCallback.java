/*
 * Response handler for the delete-media request. On error it shows a load-failure toast. On an ok
 * response it updates the sync cache, removes the deleted items and shows a success toast.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumDeleteRequestCallback extends TokenAwareHandler {

    final AlbumDetailActivity activity;

    public AlbumDeleteRequestCallback(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String x2Error) {
        ToastUtils.showLoadFail();
        activity.dismissLoadingDialog();
    }

    @Override
    public void onData(int code, String data) {
        if (ResponseUtils.isResponseOk(data)) {
            PhotoSyncCache.applyDeleteResponse(data);
            activity.removeDeletedItems();
            ToastUtils.showShortToast(R.string.cloudphotos_delete_success);
        }
        // The loading dialog is closed whether or not the response was ok, so a rejected delete
        // still ends the loading state.
        activity.dismissLoadingDialog();
    }
}
