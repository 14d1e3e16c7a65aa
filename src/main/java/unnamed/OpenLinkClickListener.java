/*
 * Positive-button handler for dialogs from PushHandler.showDialog: opens the link in the in-app
 * web page without a title, reports by push type 1 or 2, then dismisses.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class OpenLinkClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String url;
    final int type;
    final String id;

    OpenLinkClickListener(Context context, String url, int type, String id) {
        this.context = context;
        this.url = url;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushHandler.openWebPage(context, null, url);
        // Type 0, passed for pending outer pushes, reports nothing.
        if (type == 1) {
            EventReporter.reportInPushOne(id);
        } else if (type == 2) {
            EventReporter.reportInPushTwoOptionTwo(id);
        }
        dialog.dismiss();
    }
}
