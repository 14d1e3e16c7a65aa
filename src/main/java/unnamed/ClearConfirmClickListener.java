/*
 * Dialog button handler for dropping a pending video: it reports the drop, deletes the file at the
 * activity's video path, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.home.HomeActivity;

public class ClearConfirmClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    public ClearConfirmClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatReporter.reportVideoReminderDrop();
        // The path comes from HomeActivity's static accessor for this activity, and the file is
        // deleted before the dialog closes.
        FileUtils.deleteFileByPath(HomeActivity.getVideoPath(this.activity));
        dialog.dismiss();
    }
}
