/*
 * Handles the postpone button: reports a push or a plain later event according to laterFlag, then
 * cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateLaterListener implements DialogInterface.OnClickListener{

    final boolean laterFlag;

    UpdateLaterListener(boolean laterFlag) {
        this.laterFlag = laterFlag;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (laterFlag) {
            EventReporter.reportCheckVersionPushLater();
        } else {
            EventReporter.reportCheckVersionLater();
        }
        dialogInterface.cancel();
    }
}
