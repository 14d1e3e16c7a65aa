/*
 * Handles the server reply to a media delete request: an OK response is applied to PhotoSyncCache,
 * the fragment's selection is cleared and a success toast is shown.
 */
package unnamed;

import com.renvozo.cloudphotos.R;

class DeleteResultCallback extends TokenAwareHandler {
    final BaseHomeFragment fragment;

    DeleteResultCallback(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String response) {
        // A failure shows a load-fail toast, and the progress dialog is closed on both paths.
        ToastUtils.showLoadFail();
        this.fragment.dismissProgressDialog();
    }

    @Override
    public void onData(int code, String response) {
        if (ResponseUtils.isResponseOk(response)) {
            PhotoSyncCache.applyDeleteResponse(response);
            this.fragment.clearSelection();
            ToastUtils.showShortToast(R.string.cloudphotos_delete_success);
        }

        // Runs whether or not the response was OK, so a rejected reply closes the dialog without
        // any toast.
        this.fragment.dismissProgressDialog();
    }
}
