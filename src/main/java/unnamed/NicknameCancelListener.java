/*
 * Cancel button of the nickname dialog; it only dismisses the dialog, leaving the name as it was.
 */
package unnamed;

import android.content.DialogInterface;

class NicknameCancelListener implements DialogInterface.OnClickListener {
    final MyselfFragment fragment;

    NicknameCancelListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
