/*
 * Backs a sectioned download list with three lists loaded from the database at construction:
 * in-progress items (readyItems), completed items (downloadedItems) and failed items
 * (failedItems). Rows are laid out as an optional ongoing header, the in-progress rows, an
 * optional completed header, then failed rows followed by completed rows. Status events arrive
 * through onItemChanged, onEvent and onEventCode; these move items between lists, reload from the
 * database or change statuses, then redraw. Row buttons and dialog buttons are handled by small
 * listener classes that call back into this adapter's package-private fields and methods.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.DownloadFailureItem;
import com.renvozo.cloudphotos.util.greendao.DownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadListAdapter extends DialogAdapterBase {

    private LayoutInflater inflater;
    Context context;

    // 批量更新时不再逐条刷新item
    boolean bulkUpdating = false;

    /**
     * 防止快速连续点击
     */
    private long lastActionTime = 0;

    /**
     * 记录每个holder对应的下载id
     */
    private ArrayMap<UploadingViewHolder, Long> holderToId = new ArrayMap<>();

    /**
     * All three lists are read from the database here; later reloads replace readyItems only.
     */
    public DownloadListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // 加载数据
        downloadedItems = DBHelperUpload.getAllDownloadItem();
        readyItems = DBHelperUpload.getAllReadyDownloadItem();
        failedItems = DBHelperUpload.getAllDownloadFailureItems();
    }

    /**
     * Reuses the holder stored in the view's tag when it is an UploadingViewHolder; otherwise
     * builds one from the view and stores it, so child views are looked up once per inflated row.
     */
    private UploadingViewHolder getUploadHolder(View view) {
        if (view.getTag() == null || !(view.getTag() instanceof UploadingViewHolder)) {
            UploadingViewHolder holder = new UploadingViewHolder(view);
            view.setTag(holder);
            return holder;
        } else {
            return (UploadingViewHolder) view.getTag();
        }
    }

    /**
     * Formats a byte count with one decimal and a binary prefix. Example: 1536 gives exp = 1, unit
     * K and 1536 / 1024 = 1.5, so "1.5 KB"; counts below 1024 are shown raw, such as "512 B".
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        String unit = "" + "KMGTPE".charAt(exp - 1);
        return String.format("%.1f %sB", bytes / Math.pow(1024, exp), unit);
    }

    /**
     * Fills an in-progress row from an item and records the holder-to-id link that findHolderById
     * reads; if either argument is null it does nothing.
     */
    private void bindUploadItem(UploadingViewHolder holder, ReadyDownloadItem item) {
        if (holder == null || item == null) {
            return;
        }
        holderToId.put(holder, item.getId());
        // 缩略图
        Glide.with(context).load(item.getThumb()).dontAnimate().into(holder.thumbnail);
        // 进度
        double progress = item.getProgress();
        // 下载状态
        holder.statusView.setText(ReadyDownloadItem.getDownloadStatus(item.getStatus()));
        // 进度条设置进度
        holder.progressView.setProgress(progress);
        // 显示文件名
        String filename = item.getLocalFilename();
        // Items without a local file name fall back to the name DownloadUtils.getUrlTail derives
        // from the item.
        if (TextUtils.isEmpty(filename)) {
            filename = DownloadUtils.getUrlTail(item);
            holder.nameView.setText(filename);
        } else {
            holder.nameView.setText(filename);
        }
        // 显示视频icon
        if (isVideoFile(item.getUrl())) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.INVISIBLE);
        }
        // 状态
        if (item.getStatus() == 7) {
            // Status 7 hides the progress wheel; ToggleItemClickListener sets 7 when an item in
            // status 6 is tapped.
            holder.progressView.setVisibility(View.INVISIBLE);
        } else {
            holder.progressView.setVisibility(View.VISIBLE);
            int status = item.getStatus();
            // Icon by status: 0 and 1 show the stop icon, 2 and 3 the start icon, 5 and 6 the
            // refresh icon.
            if (status <= 1) {
                holder.progressView.setImageResource(R.drawable.cloudphotos_icon_stop);
            } else if (status <= 3) {
                holder.progressView.setImageResource(R.drawable.cloudphotos_icon_start);
            } else if (status > 4) {
                holder.progressView.setImageResource(R.drawable.cloudphotos_icon_refresh);
            }

            // Clicks are enabled again here after ToggleItemClickListener turns them off when
            // pausing an item in status 1.
            if (!holder.progressView.isClickable()) {
                holder.progressView.setClickable(true);
            }
        }
        // A new listener is attached on every bind, so it always refers to the item and holder
        // currently shown.
        holder.progressView.setOnClickListener(new ToggleItemClickListener(this, item, holder));
    }

    /**
     * Writes the status to a copy freshly read from the database, not to the passed object; if no
     * row has that id, nothing is saved.
     */
    void updateItemStatus(ReadyDownloadItem item, int status) {
        ReadyDownloadItem itemForSet = DBHelperUpload.getReadyDownloadItem(item.getId());
        if (itemForSet != null) {
            itemForSet.setStatus(status);
            DBHelperUpload.updateReadyDownloadItem(itemForSet);
        }
    }

    /**
     * Compares the ending in lower case, so "clip.MOV" counts as video.
     */
    private boolean isVideoFile(String url) {
        return url.toLowerCase().endsWith("mp4") || url.toLowerCase().endsWith("mov");
    }

    /**
     * File.length returns 0 for a missing file, so a deleted completed file shows as "0 B".
     */
    private long getFileLength(String path) {
        File tempFile = new File(path);
        return tempFile.length();
    }

    /**
     * Same tag-reuse pattern as getUploadHolder, for completed and failed rows.
     */
    private DownloadedViewHolder getDownloadHolder(View view) {
        if (view.getTag() == null || !(view.getTag() instanceof DownloadedViewHolder)) {
            DownloadedViewHolder holder = new DownloadedViewHolder(view);
            view.setTag(holder);
            return holder;
        } else {
            return (DownloadedViewHolder) view.getTag();
        }
    }

    /**
     * Linear search over the bound holders for the one last bound to this id; returns null when
     * none matches, for example when the row was never shown.
     */
    private UploadingViewHolder findHolderById(long id) {
        if (!holderToId.isEmpty()) {
            for (UploadingViewHolder holder : holderToId.keySet()) {
                if (holderToId.get(holder) == id) {
                    return holder;
                }
            }
        }
        return null;
    }

    /**
     * Posts a SizedItem built with 1 and with the item id set as its size on the default EventBus;
     * used both when a row is deleted and when one is paused.
     */
    void postDeleteEvent(ReadyDownloadItem item) {
        SizedItem is = new SizedItem(1);
        is.setSize(item.getId());
        EventBus.getDefault().post(is);
    }

    /**
     * True for every status other than 0 and 1; ToggleItemClickListener starts items in these
     * states and pauses those in 0 or 1.
     */
    final boolean isOtherStatus(int status) {
        return status != 0 &&
                status != 1;
    }

    /**
     * Sets the dispatcher's queued count to 0 and posts an empty ReadyDownloadItem to subscribers.
     */
    private void postRefreshEvent() {
        UploadDispatcher.setQueuedCount(0);
        EventBus.getDefault().post(new ReadyDownloadItem());
    }

    /**
     * Reports which case applies, then asks for confirmation; the deletion itself runs in
     * deleteAllReady through DeleteAllConfirmListener.
     */
    private void confirmDeleteAll() {
        if (readyItems.isEmpty()) {
            return;
        }
        // report
        if (allReadyPending()) {
            // Reached when no ready item is in status 0 or 1.
            EventReporter.reportPausedTaskCancelAll();
        } else {
            EventReporter.reportOngoingTaskCancelAll();
        }
        new AlertDialogBuilder(context).
                setMessage(R.string.cloudphotos_should_delete_all_upload).
                setNegativeButton(R.string.cloudphotos_cancel, new CancelDialogListener2(this)).
                setPositiveButton(R.string.cloudphotos_ok, new DeleteAllConfirmListener(this)).
                setCancelable(true).
                setCanceledOnTouchOutside(false).
                create().
                show();
    }

    /**
     * Removes every in-progress item's local file, database rows and in-memory entry, redraws,
     * then posts a refresh event and a ClearDownloadsEvent. bulkUpdating stays true afterwards
     * until a reload or a single-item start clears it.
     */
    final void deleteAllReady() {
        if (readyItems.isEmpty()) {
            return;
        }
        // The timed progress dialog covers the bulk work.
        showDefaultDialog();
        bulkUpdating = true;
        // 删掉文件
        for (ReadyDownloadItem item : readyItems) {
            FileUtils.deleteFileByPath(item.getPath());
        }
        // 删掉数据库
        DBHelperUpload.deleteAllReadyDownloadItems();
        // 刷新列表
        readyItems.clear();
        notifyDataSetChanged();
        postRefreshEvent();
        EventBus.getDefault().post(new ClearDownloadsEvent());
    }

    /**
     * Accepts a tap only if more than 1000 ms passed since the last accepted one; accepted taps
     * reset the clock, rejected ones do not. Example: after an accepted tap at t, a tap at t+600
     * is rejected and one at t+1200 is accepted.
     */
    final boolean isDoubleClick() {
        if (System.currentTimeMillis() - lastActionTime > 1000) {
            lastActionTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    @Override
    public int getSwipeLayoutId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.swipe_layout;
    }

    /**
     * 开始或全部暂停
     */
    public void toggleAllTasks() {
        // Without a network only a toast is shown; otherwise, if no item is in status 0 or 1, all
        // items are reread and started, else every running item is paused.
        if (readyItems.isEmpty()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showNetworkError();
        } else if (allReadyPending()) {
            // 开始按钮
            reloadAndStartAll();
            EventReporter.reportPausedTaskStartAll();
        } else {
            // 全部暂停按钮
            pauseAllReady();
            EventReporter.reportOngoingTaskPauseAll();
        }
    }

    /**
     * 根据下载条目的状态刷新列表
     */
    public void onItemChanged(ReadyDownloadItem obj) {
        if (obj == null) {
            return;
        }
        // 从readyItems移到downloadedItems
        if (obj.getStatus() == 4) {
            if (readyItems.isEmpty()) {
                return;
            }
            int selectedFormerPosition = -1;
            // id相同的元素
            ReadyDownloadItem movingItem = null;
            // 找到这个元素
            for (int i = 0; i < readyItems.size(); i++) {
                ReadyDownloadItem readyItem = readyItems.get(i);
                if (obj.getId().longValue() == readyItem.getId().longValue()) {
                    movingItem = readyItem;
                    // Stored as a list position, the readyItems index plus one for the header row,
                    // the same form DeleteItemClickListener passes to updateSelection.
                    selectedFormerPosition = i + 1;
                    break;
                }
            }
            if (movingItem != null && readyItems.remove(movingItem)) {
                // 更新下当前选中的item
                if (selectedFormerPosition != -1) {
                    if (isSelected(selectedFormerPosition)) {
                        updateSelection(selectedFormerPosition);
                    }
                }
                // ...并且添加到下载完成的列表
                DownloadItem item = new DownloadItem(movingItem);
                // The newest completed entry goes first, so it appears at the top of the completed
                // rows, after any failed rows.
                downloadedItems.add(0, item);
                notifyDataSetChanged();
            }
            // A status 4 event ends here and never reaches the single-row update below.
            return;
        }
        // Events without an id cannot be matched to a row and are ignored.
        if (obj.getId() == null) {
            return;
        }
        // 将文件不存在的item从readyItems移到failureItems
        if (obj.getStatus() == 6) {
            // 在ready items里删除
            for (int i = 0; i < readyItems.size(); i++) {
                ReadyDownloadItem item = readyItems.get(i);
                if (item.getId().longValue() == obj.getId()) {
                    readyItems.remove(item);
                    break;
                }
            }
            // 加到Failure items列表里
            DownloadFailureItem item = new DownloadFailureItem(obj);
            // The failure entry gets the current time and status 2, which getView shows as the
            // file-not-exist message.
            item.setTime(System.currentTimeMillis());
            item.setStatus(2);
            //　不需要重新读取数据库
            failedItems.add(0, item);
            notifyDataSetChanged();
        }

        // In bulk mode single-row updates are skipped; a status 6 event above has still moved its
        // item first.
        if (bulkUpdating) {
            return;
        }
        // Rows never bound return null here and are filled by the next getView instead.
        UploadingViewHolder holder = findHolderById(obj.getId());
        if (holder != null) {
            // Status 1 events only refresh the progress and status text, avoiding a full rebind
            // with its thumbnail load.
            if (obj.getStatus() == 1) {
                holder.progressView.setProgress(obj.getProgress());
                holder.statusView.setText(ReadyDownloadItem.getDownloadStatus(obj.getStatus()));
            } else {
                bindUploadItem(holder, obj);
            }
        }
    }

    /**
     * Command codes: 0 starts or pauses all, 1 asks to delete all in-progress items, 2 asks to
     * clear history; other values are ignored.
     */
    public void onEvent(IntValueHolder obj) {
        switch (obj.getValue()) {
            case 0:
                toggleAllTasks();
                break;
            case 1:
                confirmDeleteAll();
                break;
            case 2:
                clearHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Marks items in status 0 or 1 as 3 in memory only and redraws; unlike pauseAllReady it
     * neither saves the items nor shows the progress dialog.
     */
    public void pauseAll() {
        if (readyItems.isEmpty()) {
            return;
        }
        bulkUpdating = true;
        // 标记所有item为暂停
        for (ReadyDownloadItem item : readyItems) {
            if (item.getStatus() == 0 ||
                    item.getStatus() == 1) {
                item.setStatus(3);
            }
        }
        // 更新
        notifyDataSetChanged();
    }

    /**
     * Codes: 11 and 13 both reread ready items under the progress dialog, 15 pauses running items,
     * 14 sets every ready item to status 3 whatever its current status; other codes are ignored.
     */
    public void onEventCode(int obj) {
        switch (obj) {
            case 11:
                showDefaultDialog();
                readyItems = DBHelperUpload.getAllReadyDownloadItem();
                bulkUpdating = false;
                notifyDataSetChanged();
                break;
            case 15:
                pauseAll();
                break;
            case 13:
                // 重新从数据库读取ready items数据
                reloadReadyItems();
                break;
            case 14:
                if (readyItems.isEmpty()) {
                    return;
                }
                // 标记所有item为暂停
                for (ReadyDownloadItem item : readyItems) {
                    item.setStatus(3);
                }
                // 更新
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    /**
     * Replaces readyItems with a fresh database read and ends bulk mode, so single-row updates
     * resume.
     */
    public void reloadReadyItems() {
        showDefaultDialog();
        readyItems = DBHelperUpload.getAllReadyDownloadItem();
        bulkUpdating = false;
        notifyDataSetChanged();
    }

    /**
     * True only for a non-empty list with no item in status 0 or 1. Example: statuses [2, 3] give
     * true, [2, 1] give false, an empty list gives false.
     */
    public boolean allReadyPending() {
        if (readyItems.isEmpty()) {
            return false;
        }
        for (ReadyDownloadItem item : readyItems) {
            if (item.getStatus() == 0 ||
                    item.getStatus() == 1) {
                return false;
            }
        }
        return true;
    }

    public boolean isReadyEmpty() {
        return readyItems.isEmpty();
    }

    public boolean isDownloadedEmpty() {
        return downloadedItems.isEmpty();
    }

    /**
     * Rereads ready items from the database before passing them to DownloadUtils.startTasks with
     * 2.
     */
    public void reloadAndStartAll() {
        readyItems = DBHelperUpload.getAllReadyDownloadItem();
        DownloadUtils.startTasks(context, readyItems, 2);
    }

    @Override
    public int getCount() {
        // One header per non-empty section plus every item. Example: 2 ready, 3 completed and 1
        // failed give 1 + 1 + 6 = 8.
        int result = readyItems.size() == 0 ? 0 : 1;
        result += downloadedItems.size() + failedItems.size() == 0 ? 0 : 1;
        result += readyItems.size() + downloadedItems.size() + failedItems.size();
        return result;
    }

    @Override
    public Object getItem(int position) {
        // Rows are resolved by position inside getView, so no item object is returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Example with 2 ready items: position 0 is a header (2), 1 and 2 are ready rows (0), 3 is the
     * second header (2), and 4 onwards are finished rows (1). With no ready items, only position 0
     * is a header.
     */
    @Override
    public int getItemViewType(int position) {
        // 0: 进行中的item, 1: 已完成或失败的item, 2: 标题栏
        if (readyItems.size() == 0 && downloadedItems.size() == 0 && failedItems.size() == 0) {
            // With all three lists empty every position reports a header.
            return 2;
        }
        if (readyItems.size() == 0) {
            return position != 0 ? 1 : 2;
        } else if (readyItems.size() > 0) {
            if (position != 0) {
                if (position - 1 < readyItems.size()) {
                    return 0;
                } else if (position != readyItems.size() + 1) {
                    return 1;
                }
            }
            return 2;
        } else {
            throw new RuntimeException("error getItemType");
        }
    }

    /**
     * Builds a row by view type. Ready rows show readyItems[position - 1]; finished rows index the
     * failed items first and the completed items after them, both shifted past the header rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) { // 进行中列表的item
            // 检测　如果是刚从其他视图类型的列表转过来的，那么必须创建新的view
            if (convertView == null) {
                // 创建新的view
                convertView = inflater.inflate(R.layout.cloudphotos_item_upload, parent, false);
                selectionHelper.initItemView(convertView, position);
            } else {
                // A null tag also counts as reusable; getUploadHolder then creates the holder.
                if (convertView.getTag() == null || convertView.getTag() instanceof UploadingViewHolder) {
                    selectionHelper.updateItemView(convertView, position);
                } else {
                    convertView = inflater.inflate(R.layout.cloudphotos_item_upload, parent, false);
                    selectionHelper.initItemView(convertView, position);
                    UploadingViewHolder holder = new UploadingViewHolder(convertView);
                    convertView.setTag(holder);
                }
            }

            UploadingViewHolder holder = getUploadHolder(convertView);

            // Minus one for the ongoing header at position 0.
            ReadyDownloadItem item = readyItems.get(position - 1);

            bindUploadItem(holder, item);

            // 添加删除item监听器
            convertView.findViewById(R.id.delete).setOnClickListener(new DeleteItemClickListener(this, item, position));

            // The divider is hidden on the last row and on the row before a header, so no section
            // ends with one.
            if (position != getCount() - 1 && getItemViewType(position + 1) != 2) {
                convertView.findViewById(R.id.divide_view).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.divide_view).setVisibility(View.GONE);
            }
            return convertView;

        } else if (getItemViewType(position) == 1) { // 已完成列表的item

            if (convertView == null || !(convertView instanceof RelativeLayout)) {
                convertView = inflater.inflate(R.layout.cloudphotos_item_download_complete, parent, false);
            }
            // offset is the position of the first finished row: 1 when only the completed header
            // precedes it, otherwise the ready count plus two headers. Example: 2 ready items give
            // offset 4.
            int offset = 1;
            if (readyItems.size() != 0) {
                offset = readyItems.size() + 2;
            }

            DownloadedViewHolder holder = getDownloadHolder(convertView);
            // 已下载的列表
            if (failedItems.isEmpty() || failedItems.size() + offset <= position) {
                DownloadItem item = downloadedItems.get((position - offset - failedItems.size()));
                String path = item.getFile();
                // 加载缩略图
                Glide.with(context).load(path).dontAnimate().into(holder.thumbnail);
                // 显示下载状态，也就是完成
                holder.nameView.setText(DownloadUtils.getFileName(item.getFile()));
                holder.albumView.setText(R.string.cloudphotos_download_complete);
                holder.sizeView.setText(formatSize(getFileLength(item.getFile())));
                // 显示视频icon
                if (isVideoFile(path)) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.videoIcon.setVisibility(View.INVISIBLE);
                }
                // 添加打开文件监听器
                convertView.setOnClickListener(new OpenDownloadedItemListener(this, item));

                if (position != getCount() - 1 && getItemViewType(position + 1) != 2) {
                    convertView.findViewById(R.id.divide_view).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.divide_view).setVisibility(View.GONE);
                }
            } else {
                // 错误的列表
                DownloadFailureItem item = failedItems.get(position - offset);
                // 显示视频icon
                if (isVideoFile(item.getUrl())) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.videoIcon.setVisibility(View.INVISIBLE);
                }
                // 显示缩略图
                Glide.with(context).load(item.getThumb()).dontAnimate().into(holder.thumbnail);
                // 显示名字
                holder.nameView.setText(DownloadUtils.getFileName(item.getFile()));
                // Failed rows show no size.
                holder.sizeView.setText("");
                // 下载失败
                if (item.getStatus() != null && item.getStatus() == 2) {
                    holder.albumView.setText(R.string.mtdiay_taskmanager_file_not_exist);
                } else {
                    holder.albumView.setText(R.string.cloudphotos_download_failure);
                }
                // 错误的不能点击
                convertView.setOnClickListener(null);
            }
        } else if (getItemViewType(position) == 2) { // "进行中" ”已经完成“(近7天完成) 标题栏
            // Header rows are always inflated anew, ignoring convertView.
            convertView = inflater.inflate(R.layout.cloudphotos_item_upload_title, parent, false);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            // The first header reads ongoing only when ready items exist; any other header shows
            // the recent-completed title.
            if (position == 0 && readyItems.size() != 0) {
                title.setText(R.string.cloudphotos_on_going);
            } else {
                title.setText(R.string.cloudphotos_recent_complete_in_seven_days);
            }
        }
        return convertView;
    }

    /**
     * Pauses running items (status 0 or 1 becomes 2), saves the list through
     * DownloadUtils.saveTasks with 3 and redraws under the progress dialog; bulkUpdating stays set
     * until a reload clears it.
     */
    public void pauseAllReady() {
        bulkUpdating = true;
        showDefaultDialog();
        for (ReadyDownloadItem item : readyItems) {
            if (item.getStatus() == 0
                    || item.getStatus() == 1) {
                item.setStatus(2);
            }
        }
        DownloadUtils.saveTasks(context, readyItems, 3);
        notifyDataSetChanged();
    }

    public void clearHistory() {
        // Nothing to clear when both finished lists are empty; otherwise it reports whether
        // downloads are running and asks for confirmation, which ClearHistoryConfirmListener
        // carries out.
        if (downloadedItems.isEmpty() && failedItems.isEmpty()) {
            return;
        }
        if (!allReadyPending() && !readyItems.isEmpty()) {
            // 下载进行中的时候
            EventReporter.reportOngoingTaskClear();
        } else {
            // 下载暂停中
            EventReporter.reportPausedTaskClear();
        }
        new AlertDialogBuilder(context).
                setMessage(R.string.cloudphotos_should_clear_upload_history).
                setNegativeButton(R.string.cloudphotos_cancel, new CancelClearHistoryListener(this)).
                setPositiveButton(R.string.cloudphotos_ok, new ClearHistoryConfirmListener(this)).
                setCancelable(true).
                setCanceledOnTouchOutside(false).
                create().
                show();
    }

    /**
     * Row data for the three sections; package-private and edited directly by the listener
     * classes, and readyItems is replaced whole on reloads.
     */
    List<ReadyDownloadItem> readyItems;
    List<DownloadItem> downloadedItems;
    List<DownloadFailureItem> failedItems;

    @Override
    protected Context getDialogContext() {
        return context;
    }
}
