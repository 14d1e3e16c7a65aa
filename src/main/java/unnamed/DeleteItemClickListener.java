/*
 * Handles the delete button on an in-progress row: it removes the local file, the database row and
 * the in-memory entry, posts an event to subscribers and lowers the dispatcher's active count.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;

class DeleteItemClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final ReadyDownloadItem item;
    /**
     * List position including the leading header row, so it is one more than the item's index in
     * readyItems.
     */
    final int position;

    DeleteItemClickListener(DownloadListAdapter a, ReadyDownloadItem i, int p) {
        adapter = a;
        item = i;
        position = p;
    }

    @Override
    public void onClick(View v) {
        // Shares the adapter's one-second guard, so a second tap within a second on any guarded
        // button is ignored.
        if (adapter.isDoubleClick()){
            return;
        }
        // 删除文件
        FileUtils.deleteFileByPath(item.getPath());
        // 刷新item 选中状态
        adapter.updateSelection(position);
        // 刷新数据库
        DBHelperUpload.deleteReadyDownloadItemById(item.getId());
        adapter.postDeleteEvent(item);
        // 刷新ready items
        adapter.readyItems.remove(item);
        adapter.notifyDataSetChanged();
        // 任务active - 1
        UploadDispatcher.decrementActive();
    }
}
