package unnamed;

import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;

/**
 * When the field is cleared, the right label is disabled.
 */
public class ResetButtonCallback implements ActivityCallback {

    final RegisterActivity activity;

    public ResetButtonCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        RegisterActivity.applyRightLabelEnabled(activity, false);
    }

}
