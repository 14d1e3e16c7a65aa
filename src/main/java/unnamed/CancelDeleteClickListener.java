/*
 * Negative-button handler for the delete-all confirmation dialog; a click only cancels the dialog,
 * so no pending upload is removed.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDeleteClickListener implements DialogInterface.OnClickListener
{
    final UploadListAdapter adapter;
    CancelDeleteClickListener(UploadListAdapter adapter)
    {
        this.adapter = adapter;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
