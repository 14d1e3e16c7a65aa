/*
 * Negative-button handler for the delete-all confirmation dialog; a click only cancels the dialog
 * and changes no adapter data.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final DownloadListAdapter adapter;

    CancelDialogListener2(DownloadListAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int d) {
        dialog.cancel();
    }
}
