package unnamed;

import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;

/**
 * When the countdown ends, the right label is disabled.
 */
public class ResetButtonCallback implements ActivityCallback {

    final RegisterActivity activity;

    public ResetButtonCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownFinished() {
        RegisterActivity.setRightLabelEnabledFrom(activity, false);
    }

}
