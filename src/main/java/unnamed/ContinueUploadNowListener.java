/*
 * Carries the upload arguments from dialog creation to the click and starts the upload service
 * with them unchanged. It then closes the dialog and records the acceptance with two reporters.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Positive button of the Wi-Fi dialog: it uploads now on the current network and reports which
 * prompt was accepted.
 */
final class ContinueUploadNowListener implements DialogInterface.OnClickListener {
    final Context context;
    final List items;
    final int mode;

    ContinueUploadNowListener(Context context, List items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The upload is requested before the dialog closes and before reporting, so a failure in
        // either of those comes after it has started.
        UploadDispatcher.startUploadService(this.context, this.items, this.mode);
        dialog.dismiss();
        // The setting is read again at click time to tell which prompt was shown, so it must not
        // change while the dialog is open.
        if (AppPrefs.isWifiTransformEnabled()) {
            StatReporter.reportAlertWifiUploadGoOn();
            EventReporter.reportWifiNoticeContinue();
        } else {
            StatReporter.reportAlertWifiUpload10mGoOn();
            EventReporter.reportOver10mNoticeContinue();
        }
    }
}
