/*
 * Closes the share popup when the area around its content is tapped.
 */
package unnamed;

import android.view.View;

class OutsideClickListener implements View.OnClickListener {
    final ShareDialog2 dialog;

    OutsideClickListener(ShareDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
