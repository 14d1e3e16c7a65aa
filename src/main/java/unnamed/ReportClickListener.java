/*
 * Negative-button handler for push dialogs: reports the first-option event only for type 2, then
 * dismisses without opening the link.
 */
package unnamed;

import android.content.DialogInterface;

final class ReportClickListener implements DialogInterface.OnClickListener {
    final int type;
    final String id;

    ReportClickListener(int type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 2) {
            EventReporter.reportInPushTwoOptionOne(id);
        }
        dialog.dismiss();
    }
}
