/*
 * Handles the dialog's negative button by parking the items through
 * UploadDispatcher.updateUploadStatus with the same source, recording which prompt was declined,
 * and closing the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

final class WaitWifiListener implements DialogInterface.OnClickListener {
    final Context context;
    final List items;
    final int mode;

    WaitWifiListener(Context context, List items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UploadDispatcher.updateUploadStatus(this.context, this.items, this.mode);
        // The same preference chose the dialog's message, so the recorded event matches the prompt
        // the user saw.
        if (AppPrefs.isWifiTransformEnabled()) {
            StatReporter.reportAlertWifiUploadCancel();
            EventReporter.reportWifiNoticeCancel();
        } else {
            StatReporter.reportAlertWifiUpload10mCancel();
            EventReporter.reportOver10mNoticeLater();
        }
        // cancel is called here because the dialog was built as not cancelable and would not close
        // any other way.
        dialog.cancel();
    }
}
