/*
 * Positive-button handler for the clear-history dialog: it empties the in-memory completed and
 * failed lists and their database tables, then redraws the list.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final DownloadListAdapter adapter;

    ClearHistoryConfirmListener(DownloadListAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int d) {
        // 1 清空已经下载
        adapter.downloadedItems.clear();
        // Each in-memory list is cleared together with its database table, so a later reload
        // cannot bring the entries back.
        DBHelperUpload.deleteAllDownloadItems();
        // 2 清空下载失败
        adapter.failedItems.clear();
        DBHelperUpload.deleteAllDownloadFailerItems();
        // 刷新
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
