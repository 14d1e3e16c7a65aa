package unnamed;

import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;

/**
 * Same as ResetButtonCallback: when the field is cleared, the right label is disabled.
 */
public class ResetSendButtonCallback implements ActivityCallback {

    final RegisterActivity activity;

    public ResetSendButtonCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        RegisterActivity.applyRightLabelEnabled(activity, false);
    }

}
