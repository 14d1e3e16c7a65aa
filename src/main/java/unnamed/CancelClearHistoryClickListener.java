/*
 * Negative-button handler for the clear-history confirmation dialog built by UploadListAdapter; a
 * click only cancels the dialog and leaves every list unchanged.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClearHistoryClickListener implements DialogInterface.OnClickListener
{
    final UploadListAdapter adapter;
    CancelClearHistoryClickListener(UploadListAdapter adapter)
    {
        this.adapter = adapter;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
