/*
 * Closes the share popup when its cancel button is tapped.
 */
package unnamed;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ShareDialog2 dialog;

    CancelClickListener(ShareDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
