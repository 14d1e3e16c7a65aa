/*
 * Dismisses the share sheet when its backdrop container is tapped.
 */
package unnamed;

import android.view.View;

class ShareDismissClickListener implements View.OnClickListener {

    final ShareDialog3 dialog;

    ShareDismissClickListener(ShareDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
