/*
 * On dismissal clears the shared update dialog, so the next request builds a new one.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnDismissListener{

    @Override
    public void onDismiss(DialogInterface dialog) {
        UpdateManager.updateDialog = null;
    }
}
