/*
 * Positive-button handler for the delete-all dialog: it has the adapter remove every in-progress
 * item, including files and database rows, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    final DownloadListAdapter adapter;

    DeleteAllConfirmListener(DownloadListAdapter v) {
        adapter = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int d) {
        adapter.deleteAllReady();
        dialog.dismiss();
    }
}
