package unnamed;

import com.renvozo.cloudphotos.base.CpBaseDialogActivity;

import java.util.TimerTask;

/**
 * TimerTask that dismisses the activity's loading dialog, clears the activity's dialog-showing
 * flag and then notifies the optional callback.
 */
public class DelayedFinishTask extends TimerTask {

    final CpBaseDialogActivity activity;
    final DialogCallback listener;

    public DelayedFinishTask(CpBaseDialogActivity activity, DialogCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        CpBaseDialogActivity.setDialogShowing(activity, false);
        // The callback is optional, and null skips it.
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
