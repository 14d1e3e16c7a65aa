/*
 * Positive-button handler for the delete-all dialog; it has the adapter delete every pending
 * upload and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteAllClickListener implements DialogInterface.OnClickListener
{
    final UploadListAdapter adapter;
    DeleteAllClickListener(UploadListAdapter adapter)
    {
        this.adapter = adapter;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        adapter.deleteAll();
        dialog.dismiss();
    }
}
