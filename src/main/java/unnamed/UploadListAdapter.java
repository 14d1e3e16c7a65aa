/*
 * Backs the upload manager list with three sections loaded from the database: pending uploads,
 * failures and finished history. Each non-empty group gets a title row: pending items follow a
 * title at 0, then a second title is followed by failures and then history. getCount,
 * getItemViewType and getView all derive indexes from this order. Outside events arrive through
 * onUploadItemUpdated, handleAction and onActionEvent. The listener classes call back into
 * toggleUpload and deleteAll or read the shared lists. The paused flag is set by pause and delete
 * actions and cleared by reloads or a restart; while set, progress updates for pending items leave
 * rows untouched.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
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
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.greendao.UploadFailureItem;
import com.renvozo.cloudphotos.util.greendao.UploadItem;
import com.renvozo.cloudphotos.util.upload.UploadService;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class UploadListAdapter extends DialogAdapterBase
{
    /**
     * Localized prefix placed before a history item's album name; the constructor replaces the
     * empty default.
     */
    private String albumPrefix = "";
    /**
     * Reuses the UploadViewHolder already stored as the view's tag, or builds one and tags the
     * view with it, so view lookups happen once per inflated row.
     */
    private UploadViewHolder getUploadViewHolder(final View convertView)
    {
        final UploadViewHolder compareViewHolder;
        if (convertView.getTag() != null && convertView.getTag() instanceof UploadViewHolder)
        {
            compareViewHolder = (UploadViewHolder)convertView.getTag();
        }
        else
        {
            compareViewHolder = new UploadViewHolder(convertView);
            convertView.setTag(compareViewHolder);
        }

        return compareViewHolder;
    }

    /**
     * Links each bound holder to the id of the item it currently shows; a rebind overwrites the
     * entry, and findHolderById scans these links to send a progress update to the visible row.
     */
    private ArrayMap<UploadViewHolder, Long> holderItemIds = new ArrayMap<UploadViewHolder, Long>();
    private boolean paused = false;
    /**
     * Sizes below 1024 print as bytes; otherwise unit = floor(log base 1024 of size) picks a
     * letter from "KMGTPE", and the size divided by 1024^unit is printed with one decimal.
     * Example: 1536 gives unit 1, letter K, "1.5 KB"; 5000000 gives unit 2, "4.8 MB".
     */
    private static String formatSize(long size)
    {
        String hrSize = null;
        if (size < 1024)
        {
            hrSize = size + " B";
        }
        else
        {
            int unit = (int)(Math.log(size) / Math.log(1024));
            int index = unit - 1;
            hrSize = "" + "KMGTPE".charAt(index) + "B";
            hrSize = String.format("%.1f %s", size / Math.pow(1024, unit), hrSize);
        }
        return hrSize;
    }
    private long lastClickTime = 0L;
    /**
     * Shared by the toggle and delete buttons of every row: it returns false and records the time
     * when more than 1200 ms have passed since the last accepted click, otherwise true. Example:
     * clicks at 0, 1000 and 1300 ms give accepted, rejected, accepted, because rejected clicks do
     * not move the window.
     */
    final boolean isDoubleClick()
    {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 1200L)
        {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        else
            return true;
    }
    /**
     * <p>
     * description:Posts an event carrying the id of the given item.
     * </p>
     * @param item from item list
     */
    void notifyItemUpdated(final ReadyUploadItem item)
    {
        // The item id travels in the event's size field, so receivers read it with getSize.
        SizePositionItem event = new SizePositionItem(1);
        event.setSize(item.getId().longValue());
        EventBus.getDefault().post(event);
    }
    /**
     * Only paths ending in mp4 count as video, in any letter case; the path must not be null.
     */
    private boolean isVideo(String path)
    {
        if (path.toLowerCase().endsWith("mp4"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    /**
     * Returns the text after the last slash, or null when the path is empty, has no slash, or has
     * its last slash at index 0. Example: "dir/a.jpg" gives "a.jpg", while "/a.jpg" gives null.
     */
    private String getFileName(final String path)
    {
        String name = null;
        if (!TextUtils.isEmpty(path) && path.contains("/"))
        {
            int lastPathIndex = path.lastIndexOf("/");
            if (lastPathIndex > 0)
            {
                name = path.substring(lastPathIndex + 1);
            }
        }
        return name;
    }
    /**
     * Returns the holder whose most recent bind used this id, or null when no bound row currently
     * shows that item.
     */
    private UploadViewHolder findHolderById(long id)
    {
        if (!holderItemIds.isEmpty())
        {
            Set<UploadViewHolder> holderSet = holderItemIds.keySet();
            for (UploadViewHolder holder:holderSet)
            {
                // Holder中的上传项的id和传进来的相等，则返回该Holder
                if (holderItemIds.get(holder).longValue() == id)
                {
                    return holder;
                }
            }
        }
        return null;
    }
    /**
     * <p>
     * description:Removes an item from the uploading list
     * </p>
     * @param item is the upload item
     */
    private void removeUploadItem(final ReadyUploadItem item)
    {
        if (!this.readyUploadItems.isEmpty())
        {

            ReadyUploadItem delItem = null;
            int selectionPos = -1;
            // Matching is by id, so an item object built elsewhere still finds its entry in the
            // list.
            for (int x = 0; x < readyUploadItems.size(); x++)
            {
                if (item.getId().longValue() == readyUploadItems.get(x).getId().longValue())
                {
                    delItem = readyUploadItems.get(x);
                    // Adds 1 because the pending title sits at position 0, which turns the list
                    // index into the adapter position. Example: the third pending item (x = 2) is
                    // position 3.
                    selectionPos = x + 1;
                    break;
                }
            }
            if (delItem != null && readyUploadItems.remove(delItem))
            {
                if (selectionPos != -1)
                {
                    // updateSelection is called only when that row is selected.
                    if (isSelected(selectionPos))
                    {
                        this.updateSelection(selectionPos);
                    }
                    this.notifyDataSetChanged();
                }
            }
        }
    }
    private LayoutInflater inflater;
    /**
     * Package-visible so the listener classes can start activities and build intents from it.
     */
    Context context;
    /**
     * These lists are shared with the listener classes, which change them directly;
     * PauseUploadsRunnable also replaces readyUploadItems with a new database copy.
     */
    List<ReadyUploadItem> readyUploadItems;
    List<UploadFailureItem> failureItems;
    List<UploadItem> historyItems;
    /**
     * All three lists come from the database here; later reloads replace only readyUploadItems,
     * while the other two lists change only in place.
     */
    public UploadListAdapter(final Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.albumPrefix = context.getString(R.string.cloudphotos_upload_to);
        this.readyUploadItems = DBHelperUpload.getAllReadyUploadItem();
        this.failureItems = DBHelperUpload.getAllUploadFailureItems();
        this.historyItems = DBHelperUpload.getAllItem();

    }
    /**
     * Handles the start/stop button for one row. A stopped item restarts only if
     * checkNetworkWithToast passes. On restart the row shows the stop icon and the waiting text,
     * status 1 goes to both the item and its record, and UploadService is started with the item id
     * as "keyId". A running item goes to status 4 in memory and in the database, shows the start
     * icon, and has its id posted.
     */
    void toggleUpload(final ReadyUploadItem item, final UploadViewHolder viewHolder)
    {
        if (!isDoubleClick())
        {
            if (isStoppedStatus(item.getStatus().intValue()))
            {
                boolean checkNet = checkNetworkWithToast();
                if (checkNet)
                {
                    // Clearing paused lets onUploadItemUpdated redraw progress again for this row
                    // and the others.
                    paused = false;
                    viewHolder.progressView.setImageResource(R.drawable.cloudphotos_icon_stop);
                    viewHolder.statusView.setText(R.string.cloudphotos_wait_upload);
                    item.setStatus(1);
                    updateItemStatus(item, 1);
                    Intent intent = new Intent(context, UploadService.class);
                    intent.putExtra("keyId", item.getId().longValue());
                    context.startService(intent);
                }
            }
            else
            {
                // Status 0 and 1 are waiting, so only its text changes; for any other running state
                // the button is disabled until the next bind re-enables it.
                if (item.getStatus().intValue() == 0 || item.getStatus().intValue() == 1)
                {
                    viewHolder.statusView.setText(R.string.cloudphotos_upload_stop);
                }
                else
                {
                    viewHolder.progressView.setClickable(false);
                }
                item.setStatus(4);
                updateItemStatus(item, 4);
                viewHolder.progressView.setImageResource(R.drawable.cloudphotos_icon_start);
                this.notifyItemUpdated(item);
            }
        }
    }
    /**
     * Records the holder-to-id link before filling the row, so later updates for this id reach
     * this holder; a null holder or item leaves the row as it was.
     */
    private void bindUploadItem(UploadViewHolder viewHolder, final ReadyUploadItem item)
    {
        if (viewHolder != null && item != null)
        {
            holderItemIds.put(viewHolder, item.getId());
            if (isVideo(item.getPath()))
            {
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.videoIcon.setVisibility(View.INVISIBLE);
            }

            String path = item.getPath();
            Glide.with(context).load("file://" + path).dontAnimate().into(viewHolder.thumbnail);
            double progress = item.getProgress();
            viewHolder.statusView.setText(ReadyUploadItem.getUploadStatus(item.getStatus().intValue()));
            // A status 5 row whose progress is above 0.92 is drawn with zero progress; for example
            // 0.95 becomes 0, while 0.5 is kept.
            if (item.getStatus().intValue() == 5 && progress > 0.92)
            {
                progress = 0;
            }
            viewHolder.progressView.setProgress(progress);

            String compressPath = item.getCompressPath();

            // Shows the compressed file's name when a compressed path exists, otherwise the
            // original file's name.
            viewHolder.nameView.setText(getFileName(TextUtils.isEmpty(compressPath) ? path : compressPath));
            if (item.getStatus().intValue() == 4 || item.getStatus().intValue() == 6)
            {
                viewHolder.progressView.setImageResource(R.drawable.cloudphotos_icon_start);
            }
            else if (item.getStatus().intValue() == 5)
            {
                viewHolder.progressView.setImageResource(R.drawable.cloudphotos_icon_refresh);
            }
            else
            {
                viewHolder.progressView.setImageResource(R.drawable.cloudphotos_icon_stop);
            }

            // Turns the button back on after toggleUpload disabled it for a running item, so every
            // bind restores clicking.
            if (!viewHolder.progressView.isClickable()) viewHolder.progressView.setClickable(true);

            // Each bind attaches a new listener, replacing the one tied to the row's previous
            // item.
            viewHolder.progressView.setOnClickListener(new ToggleUploadClickListener(this, item, viewHolder));
        }
    }
    /**
     * Anything other than 0, 1 or 2 counts as stopped, including unknown codes.
     */
    private boolean isStoppedStatus(int status)
    {
        if (status == 0 || status == 1 || status == 2)
        {
            return false;
        }
        return true;
    }
    /**
     * Writes through a fresh query by id rather than saving the passed object; when the record no
     * longer exists nothing is written, but the caller's in-memory status change stays.
     */
    private void updateItemStatus(ReadyUploadItem item, int status)
    {
        ReadyUploadItem itemQuery = DBHelperUpload.getReadyUploadItem(item.getId());
        if (null != itemQuery)
        {
            itemQuery.setStatus(status);
            DBHelperUpload.updateReadyUploadItem(itemQuery);
        }
    }
    /**
     * Uses the same tag-based reuse as getUploadViewHolder, for finished and failed rows.
     */
    private CompleteViewHolder getCompleteViewHolder(final View convertView)
    {
        final CompleteViewHolder compareViewHolder;
        if (convertView.getTag() != null && convertView.getTag() instanceof CompleteViewHolder)
        {
            compareViewHolder = (CompleteViewHolder)convertView.getTag();
        }
        else
        {
            compareViewHolder = new CompleteViewHolder(convertView);
            convertView.setTag(compareViewHolder);
        }

        return compareViewHolder;
    }
    @Override
    public int getSwipeLayoutId(int position)
    {
        // Every position gets the same swipe container id.
        return R.id.swipe_layout;
    }
    /**
     * Sets status 1 and 2 items to 6 in memory only, with no database write. It also sets paused,
     * so per-item progress no longer redraws rows until a reload or restart clears it. An empty
     * list changes nothing, not even the flag.
     */
    public void pauseAllUploads()
    {
        if (!this.readyUploadItems.isEmpty())
        {
            paused = true;
            for (ReadyUploadItem item:this.readyUploadItems)
            {
                if (item.getStatus().intValue() == 1 || item.getStatus().intValue() == 2)
                {
                    item.setStatus(6);
                }
            }
            notifyDataSetChanged();
        }

    }
    /**
     * Applies one item's status change. Status 7 adds a failure record with status 2 and the
     * current time at the top of the failures, then drops the item from the pending list; status 3
     * only drops it. Any other status is ignored while paused, and otherwise changes only a row
     * still bound to that id.
     */
    public void onUploadItemUpdated(final ReadyUploadItem item)
    {
        if (item != null)
        {
            if (item.getStatus().intValue() == 7)
            {
                // A status 7 update that arrives while the pending list is empty adds no failure
                // record.
                if (!this.readyUploadItems.isEmpty())
                {
                    UploadFailureItem failureItem = new UploadFailureItem(item);
                    failureItem.setTime(System.currentTimeMillis());
                    failureItem.setStatus(2);
                    this.failureItems.add(0, failureItem);
                    removeUploadItem(item);
                }
            }
            else if (item.getStatus().intValue() == 3)
            {
                removeUploadItem(item);
            }
            else if (!paused)
            {
                UploadViewHolder holder = findHolderById(item.getId().longValue());
                if (holder != null)
                {

                    // The status copy searches only the first ten pending items; an item further
                    // down keeps its old in-memory status, although its row is still redrawn
                    // below.
                    for (int i = 0; i < 10 && i < this.readyUploadItems.size(); i++)
                    {
                        ReadyUploadItem ready = this.readyUploadItems.get(i);
                        if (ready.getId().longValue() == item.getId().longValue())
                        {
                            ready.setStatus(item.getStatus());
                            break;
                        }
                    }
                    // Status 2 changes only the progress and status text, which avoids a full
                    // rebind and a new thumbnail load; every other status rebinds the whole row.
                    if (item.getStatus().intValue() == 2)
                    {
                        if (!holder.progressView.isClickable())
                        {
                            holder.progressView.setClickable(true);
                        }
                        holder.progressView.setClickable(true);
                        holder.progressView.setProgress(item.getProgress());
                        holder.statusView.setText(ReadyUploadItem.getUploadStatus(item.getStatus().intValue()));
                    }
                    else
                    {
                        bindUploadItem(holder, item);
                    }
                }
            }
        }
    }
    /**
     * Newest first: the item goes to index 0 of the history list; null is ignored.
     */
    public void addHistoryItem(UploadItem item)
    {
        if (item != null)
        {
            this.historyItems.add(0, item);
            this.notifyDataSetChanged();
        }
    }
    /**
     * Action code 0 toggles start or pause for all uploads, 1 asks before deleting all pending
     * uploads, and 2 asks before clearing history; other codes do nothing.
     */
    public void onActionEvent(final IntValueHolder value)
    {
        switch (value.getValue())
        {
            case 0: // start/stop upload
                startUpload();
                break;
            case 1:
                confirmDeleteAll();
                break;
            case 2:
                confirmClearHistory();
                break;
            default:
                break;
        }
    }
    /**
     * The dialog appears only when history is non-empty, so a list with failures but no history
     * shows nothing. The paused-task event is reported when all pending items are stopped or none
     * exist, and the ongoing-task event otherwise. Touching outside the dialog does not close it.
     */
    private void confirmClearHistory()
    {
        if (!historyItems.isEmpty())
        {
            if (isAllStopped() || readyUploadItems.isEmpty())
            {
                EventReporter.reportPausedTaskClear();
            }
            else
            {
                EventReporter.reportOngoingTaskClear();
            }
            new AlertDialogBuilder(context).setMessage(R.string.cloudphotos_should_clear_upload_history).setNegativeButton(R.string.cloudphotos_cancel, new CancelClearHistoryClickListener(this)).setPositiveButton(R.string.cloudphotos_ok, new ClearHistoryClickListener(this)).setCancelable(true).setCanceledOnTouchOutside(false).create().show();
        }
    }
    /**
     * Code 1 does the same work as reloadUploadItems and 3 calls it. Code 4 sets every pending
     * item to status 6 whatever its status, in memory only, and leaves paused unchanged, unlike
     * code 5, which runs pauseAllUploads.
     */
    public void handleAction(final int event)
    {
        switch (event)
        {
            case 1:
                showDefaultDialog();
                this.readyUploadItems = DBHelperUpload.getAllReadyUploadItem();
                paused = false;
                this.notifyDataSetChanged();
                break;
            case 3:
                reloadUploadItems();
                break;
            case 4:
                if (!this.readyUploadItems.isEmpty())
                {
                    for (ReadyUploadItem item:this.readyUploadItems)
                    {
                        item.setStatus(6);
                    }
                    this.notifyDataSetChanged();
                }
                break;
            case 5:
                pauseAllUploads();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the pending list with a fresh database copy, clears paused and redraws, after
     * calling showDefaultDialog.
     */
    public void reloadUploadItems()
    {
        showDefaultDialog();
        this.readyUploadItems = DBHelperUpload.getAllReadyUploadItem();
        paused = false;
        this.notifyDataSetChanged();
    }
    /**
     * One control for all uploads: with a network it resumes everything when isAllStopped,
     * otherwise it pauses. An empty pending list does nothing, and a missing network only shows
     * the network toast.
     */
    public void startUpload()
    {
        if (!this.readyUploadItems.isEmpty())
        {
            if (!NetworkUtil.isNetworkAvailable(context))
            {
                ToastUtils.showNetworkError();
            }
            else
            {
                if (isAllStopped())
                {
                    resumeAllUploads();
                    EventReporter.reportPausedTaskStartAll();
                }
                else
                {
                    pauseUploads();
                    EventReporter.reportOngoingTaskPauseAll();
                }
            }
        }
    }
    /**
     * Reloads from the database before dispatching, so the dispatcher gets stored statuses rather
     * than in-memory ones such as the 6 that pauseAllUploads sets.
     */
    public void resumeAllUploads()
    {
        this.readyUploadItems = DBHelperUpload.getAllReadyUploadItem();
        UploadDispatcher.dispatchUploads(context, readyUploadItems, 5);
    }
    /**
     * Pausing has two steps: a SelectionFlag is posted and paused is set at once,
     * showDialogDelayed(2000) is called, and 1800 ms later PauseUploadsRunnable reloads the items
     * and sets them to status 4. In the meantime paused keeps progress updates off the rows.
     */
    public void pauseUploads()
    {
        EventBus.getDefault().post(new SelectionFlag());
        paused = true;
        showDialogDelayed(2000);
        ThreadUtils.runOnMainThreadDelayed(new PauseUploadsRunnable(this), 1800L);
    }
    /**
     * The dialog appears only when there are pending items; the paused-task or ongoing-task cancel
     * event is reported before it opens.
     */
    private void confirmDeleteAll()
    {
        if (!readyUploadItems.isEmpty())
        {
            if (isAllStopped())
            {
                EventReporter.reportPausedTaskCancelAll();
            }
            else
            {
                EventReporter.reportOngoingTaskCancelAll();
            }
            new AlertDialogBuilder(context).setMessage(R.string.cloudphotos_should_delete_all_upload).setNegativeButton(R.string.cloudphotos_cancel, new CancelDeleteClickListener(this)).setPositiveButton(R.string.cloudphotos_ok, new DeleteAllClickListener(this)).setCancelable(true).setCanceledOnTouchOutside(false).create().show();
        }
    }
    /**
     * Removes pending uploads from the database, the posted selection state, the in-memory list
     * and the view. It then sets the dispatcher's active count to 0, posts a ReadyDownloadItem
     * event and deletes files under the diary directory. paused stays set until a reload or
     * restart clears it.
     */
    public void deleteAll()
    {
        if (this.readyUploadItems.size() != 0)
        {
            paused = true;
            showDefaultDialog();
            DBHelperUpload.deleteAllReadyUploadItems();
            EventBus.getDefault().post(new SelectionFlag(true));
            this.readyUploadItems.clear();
            this.notifyDataSetChanged();
            resetUploadState();
            File file = new File(UploadDispatcher.diaryDirectory);
            FileUtils.deleteRecursively(file, false);
        }
    }
    /**
     * True only when the list is non-empty and no item has status 1 or 2; an empty list counts as
     * not stopped, which is why confirmClearHistory checks isEmpty as well.
     */
    public boolean isAllStopped()
    {
        boolean isAllStopped = false;
        if (this.readyUploadItems.size() != 0)
        {
            isAllStopped = true;
            for (ReadyUploadItem item:this.readyUploadItems)
            {
                if (item.getStatus().intValue() == 2 || item.getStatus().intValue() == 1)
                {
                    isAllStopped = false;
                    break;
                }
            }
        }
        return isAllStopped;
    }
    private void resetUploadState()
    {
        UploadDispatcher.setActiveCount(0);
        EventBus.getDefault().post(new ReadyDownloadItem());
    }
    @Override
    public int getCount()
    {
        // one title row per non-empty section
        int titleCount = 0;
        if (this.readyUploadItems.size() != 0)
        {
            titleCount = 1;
        }
        if (this.historyItems.size() + this.failureItems.size() != 0)
        {
            titleCount++;
        }
        // Example: 3 pending, 2 failures and 4 history items give 2 titles plus 9 items, 11 rows.
        return titleCount + this.readyUploadItems.size() + this.historyItems.size() + this.failureItems.size();
    }
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public int getViewTypeCount()
    {
        return 3;
    }
    @Override
    public int getItemViewType(int position)
    {
        if (this.readyUploadItems.size() == 0 && this.historyItems.size() == 0 && this.failureItems.size() == 0)
        {
            return 2;
        }
        if (this.readyUploadItems.size() == 0)
        {
            if (position == 0)
            {
                return 2;
            }
            return 1;
        }
        if (this.readyUploadItems.size() > 0)
        {
            if (position == 0)
            {
                return 2;
            }
            if (position - 1 < this.readyUploadItems.size())
            {
                return 0;
            }
            if (position == this.readyUploadItems.size() + 1)
            {
                return 2;
            }
            return 1;
        }
        else
        {
            throw new RuntimeException("error getItemType");
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (getItemViewType(position) == 0)
        {
            // A pending row is inflated fresh when there is no view or the recycled view is not
            // tagged as a pending row; otherwise the selection helper only updates the existing
            // one.
            if (convertView == null)
            {
                convertView = this.inflater.inflate(R.layout.cloudphotos_item_upload, parent, false);
                selectionHelper.initItemView(convertView, position);
            }
            else if (convertView.getTag() == null || !(convertView.getTag() instanceof UploadViewHolder))
            {
                convertView = this.inflater.inflate(R.layout.cloudphotos_item_upload, parent, false);
                selectionHelper.initItemView(convertView, position);
            }
            else
            {
                selectionHelper.updateItemView(convertView, position);
            }
            final UploadViewHolder holder = getUploadViewHolder(convertView);
            // Subtracting 1 skips the title at position 0, so position 1 shows
            // readyUploadItems.get(0).
            final ReadyUploadItem item = this.readyUploadItems.get(position - 1);
            bindUploadItem(holder, item);

            // The delete listener captures this row's position and item at bind time.
            convertView.findViewById(R.id.delete).setOnClickListener(new DeleteItemClickListener2(this, position, item));
            // The divider is hidden on the last row and on the row just above a title, so no
            // section ends with a line.
            if (position == getCount() - 1 || getItemViewType(position + 1) == 2)
            {
                convertView.findViewById(R.id.divide_view).setVisibility(View.GONE);
            }
            else
            {
                convertView.findViewById(R.id.divide_view).setVisibility(View.VISIBLE);
            }
        }
        else if (getItemViewType(position) == 1)
        {
            // A recycled view is reused only if it is a RelativeLayout; any other view is replaced
            // by a fresh cloudphotos_item_complete row.
            if (convertView == null || !(convertView instanceof RelativeLayout))
            {
                convertView = this.inflater.inflate(R.layout.cloudphotos_item_complete, parent, false);
            }

            // Failures begin right after the second title: at n + 2 with n pending items, or at 1
            // when there are none. Example: n = 3 puts the first failure at 5.
            int historyStartIndex = 0;
            if (this.readyUploadItems.size() != 0)
            {
                historyStartIndex = this.readyUploadItems.size() + 1 + 1;
            }
            else
            {
                historyStartIndex = 1;
            }
            CompleteViewHolder viewHolder = getCompleteViewHolder(convertView);
            UploadItem completeItem = null;
            // Positions past the failures belong to history, whose start adds the failure count.
            // Example: 3 pending and 2 failures put failures at 5 and 6 and history from 7, so
            // position 8 shows historyItems.get(1).
            if (this.failureItems.isEmpty() || this.failureItems.size() + historyStartIndex <= position)
            {
                if (!this.readyUploadItems.isEmpty())
                {
                    historyStartIndex = this.readyUploadItems.size() + 2 + this.failureItems.size();
                }
                else
                {
                    historyStartIndex = this.readyUploadItems.size() + 1 + this.failureItems.size();
                }
                completeItem = this.historyItems.get(position - historyStartIndex);
                if (isVideo(completeItem.getImageUrl()))
                {
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.videoIcon.setVisibility(View.INVISIBLE);
                }
                Glide.with(context).load(completeItem.getThumbnail()).dontAnimate().into(viewHolder.thumbnail);
                completeItem.getFile();
                viewHolder.nameView.setText(completeItem.getLocalFileName());
                viewHolder.sizeView.setText(UploadListAdapter.formatSize(completeItem.getSize().intValue()));
                // albumPrefix comes from the cloudphotos_upload_to string loaded in the
                // constructor.
                viewHolder.albumView.setText(albumPrefix + completeItem.getAlbumName());
                convertView.setOnClickListener(new OpenUploadImageClickListener(this, completeItem));
                if (getItemViewType(position + 1) == 2 || position == getCount() - 1)
                {
                    convertView.findViewById(R.id.divide_view).setVisibility(View.GONE);
                }
                else
                {
                    convertView.findViewById(R.id.divide_view).setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Example: with 3 pending items the failures start at 5, so position 6 shows
                // failureItems.get(1).
                UploadFailureItem failureItem = this.failureItems.get(position - historyStartIndex);
                String path = failureItem.getPath();
                if (isVideo(path))
                {
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.videoIcon.setVisibility(View.INVISIBLE);
                }
                Glide.with(context).load(failureItem.getPath()).error(R.drawable.cloudphotos_grid_loading_pic).dontAnimate().into(viewHolder.thumbnail);
                viewHolder.nameView.setText(getFileName(path));
                viewHolder.sizeView.setText("");

                // onUploadItemUpdated gives every failure record it adds status 2, so those rows
                // show the file-not-exist string; a null or different status shows the general
                // failure text.
                if (failureItem.getStatus() != null && failureItem.getStatus().intValue() == 2)
                {
                    viewHolder.albumView.setText(R.string.mtdiay_taskmanager_file_not_exist);
                }
                else
                {
                    viewHolder.albumView.setText(R.string.cloudphotos_upload_failure);
                }
                // Failure rows get no click action, which clears any listener left from a history
                // row this view showed earlier.
                convertView.setOnClickListener((View.OnClickListener)null);
            }
        }
        else
        {
            // Type 2 is the only type left, so this check passes for every position the list asks
            // for.
            if (getItemViewType(position) != 2)
            {
                throw new IllegalArgumentException("illegal position ");
            }

            // Title rows are inflated fresh on every call and never reused.
            convertView = this.inflater.inflate(R.layout.cloudphotos_item_upload_title, parent, false);
            TextView title = (TextView)convertView.findViewById(R.id.title);
            // Position 0 holds the ongoing title only when pending items exist; every other title
            // is the recent-completed title.
            if (position == 0 && this.readyUploadItems.size() != 0)
            {
                title.setText(R.string.cloudphotos_on_going);
            }
            else
            {
                title.setText(R.string.cloudphotos_recent_complete_in_seven_days);
            }
        }
        return convertView;
    }

    public boolean isUploadListEmpty()
    {
        return this.readyUploadItems.isEmpty();
    }
    public boolean isHistoryEmpty()
    {
        return this.historyItems.isEmpty();
    }
    @Override
    protected Context getDialogContext()
    {
        return this.context;
    }
}
