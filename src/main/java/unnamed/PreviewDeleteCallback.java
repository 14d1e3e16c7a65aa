/*
 * Handles the delete request's result for a PreviewActivity: an error shows a load-failure toast,
 * and an OK response updates PhotoSyncCache and the activity and shows a success toast. The
 * loading dialog is dismissed in every case, including a response that isn't OK, which is
 * otherwise ignored.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.preview.PreviewActivity;

/**
 *          删除回调
 */
public class PreviewDeleteCallback extends TokenAwareHandler {

    final PreviewActivity activity;

    public PreviewDeleteCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int statusCode, String errorMsg) {
        ToastUtils.showLoadFail();
        activity.dismissLoadingDialog();
    }

    @Override
    public void onData(int statusCode, String response) {
        if (ResponseUtils.isResponseOk(response)) {
            // In mode 2 the current fragment's media is added to the selected list before
            // handleDeleteResponse runs.
            if (PreviewActivity.getMode(activity) == 2) {
                PreviewActivity.getSelectedMediaList(activity).add(PreviewActivity.getCurrentFragmentOf(activity).getMedia());
            }

            PhotoSyncCache.applyDeleteResponse(response);
            PreviewActivity.handleDeleteResponse(activity, response);
            ToastUtils.showShortToast(R.string.cloudphotos_delete_success);
        }
        activity.dismissLoadingDialog();
    }
}
