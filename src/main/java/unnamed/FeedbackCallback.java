/*
 * Handles the feedback submission reply. A good reply shows a success toast and leaves the
 * feedback screen; a network error or a failed reply shows the load failure toast and leaves the
 * screen open.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.setting.FeedbackActivity;

public class FeedbackCallback extends TokenAwareHandler {
    final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int token, String errorMsg) {
        activity.dismissLoadingDialog();
        ToastUtils.showLoadFail();
    }

    @Override
    public void onData(int token, String responseJson) {
        // The loading dialog is dismissed on every response; an error-free but failed
        // response shows the load failure message.
        if (ResponseUtils.isResponseOk(responseJson)) {
            ToastUtils.showShortToast(R.string.cloudphotos_feedback_success);
            // The dialog is closed before onBackPressed so it is not left showing over a screen
            // that is finishing.
            activity.dismissLoadingDialog();
            activity.onBackPressed();
        } else {
            activity.dismissLoadingDialog();
            ToastUtils.showLoadFail();
        }
    }
}
