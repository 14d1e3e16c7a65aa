/*
 * Dismisses the share sheet it was built with when its cancel button is tapped.
 */
package unnamed;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {

    final ShareDialog3 dialog;

    ShareCancelClickListener(ShareDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
