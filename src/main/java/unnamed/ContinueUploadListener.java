/*
 * Positive-button handler of the dialog built by DownloadUtils.showWifiDialog: it reports the
 * choice, picking the event by the Wi-Fi-only preference, hands the items to
 * DownloadUtils.startUploadService with the same mode so they are written and the download service
 * starts, then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

final class ContinueUploadListener implements DialogInterface.OnClickListener {
    final Context context;
    final List items;
    final int type;

    ContinueUploadListener(Context context, List items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatReporter.reportAlertWifiDownloadGoOn();
        boolean isWifiChecked = AppPrefs.isWifiTransformEnabled();
        if (isWifiChecked) {
            EventReporter.reportWifiNoticeContinue();
        } else {
            EventReporter.reportOver10mNoticeContinue();
        }
        DownloadUtils.startUploadService(context, items, type);
        dialog.dismiss();
    }
}
