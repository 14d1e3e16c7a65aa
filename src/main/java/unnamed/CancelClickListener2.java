/*
 * Dialog button handler that records a video-reminder save statistic and then cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.home.HomeActivity;

public class CancelClickListener2 implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    public CancelClickListener2(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatReporter.reportVideoReminderSave();
        // cancel(), unlike dismiss(), also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
