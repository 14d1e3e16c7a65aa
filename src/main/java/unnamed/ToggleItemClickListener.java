/*
 * Start and pause handler for the button on an in-progress row. Status 6 becomes 7, is saved, the
 * wheel is hidden and a toast explains why; any status other than 0 and 1 restarts as 0 by
 * starting DownloadService with the item id, only if the network is up; status 0 or 1 pauses as 2
 * and posts an event. Each change is written both to the in-memory item and, through
 * updateItemStatus, to the database.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.util.download.DownloadService;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;

class ToggleItemClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final ReadyDownloadItem item;
    final UploadingViewHolder holder;

    ToggleItemClickListener(DownloadListAdapter a, ReadyDownloadItem obj, UploadingViewHolder h) {
        adapter = a;
        item = obj;
        holder = h;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isDoubleClick()) {
            return;
        }
        // Checked before isOtherStatus, which would otherwise treat 6 as startable.
        if (item.getStatus() == 6) {
            // 显示文件不存在
            holder.progressView.setVisibility(View.INVISIBLE);
            item.setStatus(7);
            // 需要存在数据库
            DBHelperUpload.updateReadyDownloadItem(item);
            ToastUtils.showShortToast(R.string.cloudphotos_file_not_exist_at_server);
            return;
        }
        if (adapter.isOtherStatus(item.getStatus())) {
            // 开始
            if (adapter.checkNetworkWithToast()) {
                // Ends bulk mode so onItemChanged refreshes single rows again.
                adapter.bulkUpdating = false;
                holder.progressView.setImageResource(R.drawable.cloudphotos_icon_stop);
                holder.statusView.setText(R.string.cloudphotos_wait_download);
                item.setStatus(0);
                adapter.updateItemStatus(item, 0);
                Intent intent = new Intent(adapter.context, DownloadService.class);
                intent.putExtra("downloadId", item.getId().longValue());
                adapter.context.startService(intent);
            }
        } else {
            // 暂停
            if (item.getStatus() == 0) {
                // 直接将pending状态的显示改为暂停状态
                holder.statusView.setText(R.string.cloudphotos_download_stop);
            } else {
                // An item in status 1 loses clickability until the next bind turns it back on.
                holder.progressView.setClickable(false);
            }
            item.setStatus(2);
            adapter.updateItemStatus(item, 2);
            holder.progressView.setImageResource(R.drawable.cloudphotos_icon_start);
            // Posts the same event the delete button uses.
            adapter.postDeleteEvent(item);
        }
    }
}
