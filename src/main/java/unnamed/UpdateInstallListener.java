/*
 * Handles the install button of the update dialog by opening the app store, then reporting one of
 * three events.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateInstallListener implements DialogInterface.OnClickListener{

    final Context context;
    final boolean allowLater;

    UpdateInstallListener(Context context, boolean allowLater) {
        this.context = context;
        this.allowLater = allowLater;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UpdateManager.openMarket(context);
        // Force mode wins over allowLater; allowLater picks the push variant, and otherwise the
        // plain event is sent.
        if (UpdateManager.isForceUpgrade()) {
            EventReporter.reportCheckVersionFcPushTryNow();
        } else if (allowLater) {
            EventReporter.reportCheckVersionPushTryNow();
        } else {
            EventReporter.reportCheckVersionTryNow();
        }
    }

}
