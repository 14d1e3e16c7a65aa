/*
 * Forwards each dialog dismissal to the held activity's dismissLoadingDialog, so closing whichever
 * dialog this listener is attached to also hides that activity's loading dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.base.CpBaseActivity;

public class ActivityDismissListener implements DialogInterface.OnDismissListener {

    final CpBaseActivity activity;

    public ActivityDismissListener(CpBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.dismissLoadingDialog();
    }
}
