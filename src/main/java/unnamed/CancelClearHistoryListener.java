/*
 * Negative-button handler for the clear-history confirmation dialog; it only cancels the dialog
 * and leaves the adapter's lists untouched.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClearHistoryListener implements DialogInterface.OnClickListener {
    final DownloadListAdapter adapter;

    CancelClearHistoryListener(DownloadListAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int d) {
        dialog.cancel();
    }
}
