/*
 * Negative-button handler of the dialog built by DownloadUtils.showWifiDialog: it reports the
 * cancel, stores the pending items with DownloadUtils.saveTasks under the same mode instead of
 * starting the download service, and cancels the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

final class CancelUploadListener implements DialogInterface.OnClickListener {
    final Context context;
    final List items;
    final int type;

    CancelUploadListener(Context context, List items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatReporter.reportAlertWifiDownloadCancel();
        // The event follows the Wi-Fi-only preference, which also chose the dialog text.
        boolean isWifiChecked = AppPrefs.isWifiTransformEnabled();
        if (isWifiChecked) {
            EventReporter.reportWifiNoticeCancel();
        } else {
            EventReporter.reportOver10mNoticeLater();
        }
        DownloadUtils.saveTasks(context, items, type);
        dialog.cancel();
    }
}
