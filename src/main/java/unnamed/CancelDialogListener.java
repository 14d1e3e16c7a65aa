/*
 * Negative-button handler that cancels the dialog; cancel() also runs any cancel listener set on
 * the dialog before dismissing it.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final AlbumDeleteClickListener clickListener;

    CancelDialogListener(AlbumDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
