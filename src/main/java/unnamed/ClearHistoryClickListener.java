/*
 * Positive-button handler for the clear-history dialog. It deletes every stored history record and
 * failure record, empties the adapter's matching in-memory lists, redraws the list and then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;

class ClearHistoryClickListener implements DialogInterface.OnClickListener
{
    final UploadListAdapter adapter;
    ClearHistoryClickListener(UploadListAdapter adapter)
    {
        this.adapter = adapter;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        DBHelperUpload.deleteAllUploadItems();
        adapter.historyItems.clear();
        DBHelperUpload.deleteAllFailureItems();
        adapter.failureItems.clear();
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
