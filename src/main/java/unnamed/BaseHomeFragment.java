/*
 * Shows a home timeline as a flat list of PhotoItem rows in a four-column grid, where each row's
 * type decides its role: 0 group headers keyed by a date string, 1 photos, 2 and 4 separators, and
 * 3 extra items placed between photos. Data arrives either as media queued in pendingMedia or as
 * responses routed through the request callbacks. insertGroup, removeGroup and buildGroupedList
 * splice that data into the shared photos list before the adapter is notified. A select mode
 * drives a bottom action panel whose buttons depend on selectedItems. Subclasses fill hook methods
 * such as initHeaderViews, resetSectionState and persistSortKey.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.widget.ScrollDetectRefreshLayout;
import com.renvozo.cloudphotos.widget.gridManager.CustomGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BaseHomeFragment extends PhotoTimelineFragment
{
    protected RecyclerView recyclerView;
    protected TextView leftLabel;
    protected TextView rightLabel;
    protected TextView titleView;
    protected ImageView beautifyButton;
    private View emptyView;
    private TextView downloadButton;
    private TextView deleteButton;
    private TextView shareButton;
    private View selectPanel;

    protected DayPhotoAdapter photoAdapter;
    ScrollDetectRefreshLayout refreshLayout;
    GridDragSelectListener touchListener;

    /**
     * True while the user is picking photos; only toggleSelectMode flips it, and it also clears
     * selectedItems each time.
     */
    boolean selectMode = false;
    /**
     * Items picked in select mode; their count gates the action buttons and the title, and delete
     * accepts at most 20 of them.
     */
    ArrayList<PhotoItem> selectedItems = new ArrayList<>();

    /**
     * Guards loadMore so a second GroupPhotosTask is not started while one is pending.
     */
    protected boolean loadingMore = false;

    private SimpleDateFormat dateFormat = null;

    /**
     * Media queued for the timeline but not yet turned into feeds; loadMore drains it only once
     * the grid sits at the top.
     */
    protected List<Media> pendingMedia = new ArrayList<>();

    /**
     * Shared by the toolbar labels, the beautify button and the three panel buttons;
     * initHeaderViews runs after these are set and may replace some of them.
     */
    private View.OnClickListener clickListener = new ToolbarClickListener(this);

    /**
     * Receives the items built from a home response; HomeRequestCallback passes it to loadPage.
     */
    OnPhotosLoadedListener photosLoadedListener = new PhotoListResultHandler(this);

    protected OnLoadMoreListener loadMoreListener = new LoadMoreListener(this);
    /**
     * Handles the home feed request; on error it stops the spinner and shows the empty state.
     */
    protected TokenAwareHandler requestCallback = new HomeRequestCallback(this);
    TokenAwareHandler syncCallback = new DeleteResultCallback(this);

    /**
     * Static entry points so the separate listener classes can reach these private methods.
     */
    static void shareSelected(BaseHomeFragment fragment) { fragment.shareSelected(); }

    static void updateSelectButtons(BaseHomeFragment fragment) { fragment.updateButtonStates(); }

    private void shareSelected()
    {
        if (NetworkUtils.isNetworkAvailable(this.getContext()))
        {
            ShareUtils.showShareDialog((CpBaseActivity) this.getActivity(), this.selectedItems, new ToggleModeCallback(this));
        }
    }

    // Update button states based on selection count
    private void updateButtonStates()
    {
        // Thresholds: 0 disables all three buttons, 1 to 20 enables all of them, and 21 or more
        // leaves only download on, matching the 20-item limit in deleteSelected. For example, 25
        // selected keeps download on and turns delete and share off.
        int totalCount = selectedItems.size();

        if (totalCount == 0)
        {
            downloadButton.setEnabled(false);
            deleteButton.setEnabled(false);
            shareButton.setEnabled(false);
        }
        else if (totalCount >= 1 && totalCount <= 20)
        {
            downloadButton.setEnabled(true);
            deleteButton.setEnabled(true);
            shareButton.setEnabled(true);
        }
        else if (totalCount >= 21)
        {
            downloadButton.setEnabled(true);
            deleteButton.setEnabled(false);
            shareButton.setEnabled(false);
        }

        // Beautify counts only photo rows (type 1) whose media type is also 1, and needs 1 to 9 of
        // them; for example, 10 such items disable it.
        int count = 0;
        for (PhotoItem item : selectedItems)
        {
            if (item.getFeed() != null && item.getType() == 1
                    && item.getFeed().getMedia().getType() == 1)
                count++;
        }
        if (count > 9 || count <= 0)
        {
            beautifyButton.setEnabled(false);
        }
        else
        {
            beautifyButton.setEnabled(true);
        }
    }

    private void showDeleteDialog()
    {
        // Reports the select-delete action to both reporters, then asks for confirmation in a
        // cancelable dialog that ignores taps outside it.
        StatReporter.reportSelectDelete();
        EventReporter.reportSelectDelete();
        new AlertDialogBuilder(getContext()).setCancelable(true).setCanceledOnTouchOutside(false)
                .setNegativeButton(R.string.cloudphotos_btn_cancel, new DismissClickListener2(this))
                .setPositiveButton(R.string.cloudphotos_btn_delete, new ShareConfirmClickListener(this))
                .setMessage(R.string.cloudphotos_dialog_confirm_to_delete_photo).create().show();
    }

    final String buildSelectedIds()
    {
        // Joins the media ids of all selected items with commas, so ids 7 and 9 give "7,9".
        // Deleting the last char removes the trailing comma, so the selection must not be empty.
        StringBuilder ids = new StringBuilder();
        for (PhotoItem item : selectedItems)
        {
            ids.append(item.getFeed().getMedia().getId());
            ids.append(",");
        }
        ids.deleteCharAt(ids.length() - 1);
        return ids.toString();
    }

    private void syncSelectedFeeds()
    {
        // Copies the feed of each cached updated item onto the matching timeline row; matching
        // uses indexOf, so it rests on PhotoItem equality.
        List<PhotoItem> cacheItems = PhotoSyncCache.getUpdatedItems();
        if (cacheItems != null && !cacheItems.isEmpty())
        {
            for (PhotoItem item : photos)
            {
                int index = cacheItems.indexOf(item);
                if (index != -1)
                {
                    PhotoItem cacheItem = cacheItems.get(index);
                    item.setFeed(cacheItem.getFeed());
                }
            }
        }
    }

    private void setEmptyViewVisible(boolean visible)
    {
        // Acts only when the requested state differs from the current one: it shows the view when
        // it is not already visible and hides it when it is visible.
        if ((!visible || emptyView.getVisibility() != View.VISIBLE)
                && (visible || emptyView.getVisibility() == View.VISIBLE))
        {
            if (visible)
            {
                emptyView.setVisibility(View.VISIBLE);
                // The upload button listener is attached each time the empty view is shown, and
                // the right label is disabled because there is nothing to select.
                emptyView.findViewById(R.id.btnUpload).setOnClickListener(new ActionClickListener(this));
                rightLabel.setEnabled(false);
            }
            else
            {
                emptyView.setVisibility(View.GONE);
                rightLabel.setEnabled(true);
            }
        }
    }

    private void initViews(View root)
    {
        leftLabel = (TextView) root.findViewById(R.id.action_bar_left_label);
        rightLabel = (TextView) root.findViewById(R.id.action_bar_right_label);
        titleView = (TextView) root.findViewById(R.id.main_title);
        beautifyButton = (ImageView) root.findViewById(R.id.cloudBeautify);
        beautifyButton.setOnClickListener(this.clickListener);
        leftLabel.setOnClickListener(this.clickListener);
        titleView.setOnClickListener(this.clickListener);
        rightLabel.setOnClickListener(this.clickListener);
        rightLabel.setText(R.string.cloudphotos_selected);

        // Called after the base listeners are set, so a subclass may replace the listeners on the
        // left label and the title.
        this.initHeaderViews(root);

        selectPanel = root.findViewById(R.id.selectPanel);
        downloadButton = (TextView) root.findViewById(R.id.tvDownload);
        deleteButton = (TextView) root.findViewById(R.id.tvDelete);
        shareButton = (TextView) root.findViewById(R.id.tvShare);
        deleteButton.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        refreshLayout = (ScrollDetectRefreshLayout) root.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.grid_recycler);
        emptyView = root.findViewById(R.id.emptyView);

        refreshLayout.setOnRefreshListener(new RefreshListener2(this));
        refreshLayout.setScrollUpListener(new LoadMoreListener2(this));

        photoAdapter = new DayPhotoAdapter(photos);
        photoAdapter.setOnItemClickListener(new PhotoItemClickListener(this));
        photoAdapter.setOnItemLongClickListener(new PhotoItemLongClickListener(this));

        int dayTitleWidth = getResources().getDimensionPixelSize(R.dimen.cloudphotos_day_title_width);
        // Four columns; the day title width goes to the custom layout manager, and
        // PhotoSpanSizeLookup sets the span of each row.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(this.getContext(), 4, dayTitleWidth);
        layoutManager.setSpanSizeLookup(new PhotoSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnScrollListener(new TopReachedScrollListener(this));

        // Drag-to-select touch handling; toggleSelectMode stops its scroller when select mode
        // ends.
        touchListener = new GridDragSelectListener();
        recyclerView.addOnItemTouchListener(touchListener);
        touchListener.setSelectionListener(new PhotoRangeSelectionListener(this));
    }

    /**
     * Adds a batch of items under dateKey at the top of the list. If the first row already carries
     * that key, its group is cut out, the new items go right after its header, and the group is
     * regrouped back at the same index. Otherwise a new header is made and the batch is prepended.
     * When older rows exist, a separator is appended to the batch first: type 2 for the same year,
     * or type 4 holding the key's first four characters for a new year.
     */
    final void insertGroup(String dateKey, List<PhotoItem> items)
    {
        if (this.isHeaderOf(dateKey))
        {
            List<PhotoItem> existing = new ArrayList<>();
            int headerIndex = this.removeGroup(dateKey, existing);
            // Index 1 places the new items right after the group's header, which removeGroup put
            // first in existing.
            existing.addAll(1, items);
            List<PhotoItem> rebuilt = this.buildGroupedList(existing);
            this.photos.addAll(headerIndex, rebuilt);
        }
        else
        {
            PhotoItem monthHeader = new PhotoItem(0, dateKey);
            monthHeader.setUpdateCitys(true);
            items.add(0, monthHeader);

            if (!this.photos.isEmpty())
            {
                if (this.isSameYear(dateKey))
                {
                    // The separator goes after the new group, so it sits between the group and the
                    // older rows below it.
                    items.add(new PhotoItem(2));
                }
                else
                {
                    String year = dateKey.substring(0, 4);
                    items.add(new PhotoItem(4, year));
                }
            }

            List<PhotoItem> grouped = this.buildGroupedList(items);
            this.photos.addAll(0, grouped);
        }
    }

    /**
     * True only when the first row's message equals dateKey; a null or empty list gives false.
     */
    private boolean isHeaderOf(String dateKey)
    {
        boolean same = false;
        if (this.photos != null && !this.photos.isEmpty())
        {
            String existing = this.photos.get(0).getMessage();
            same = existing.equals(dateKey);
        }
        return same;
    }

    private boolean isSameYear(String dateKey)
    {
        // Compares the first four characters of dateKey with those of the first row's message;
        // insertGroup calls this only when the list is not empty.
        String year = dateKey.substring(0, 4);
        String existingYear = this.photos.get(0).getMessage().substring(0, 4);
        return year.equals(existingYear);
    }

    /**
     * Cuts one group out of photos into cache, from the type-0 row whose message equals dateKey up
     * to, not including, the next type-0 row with another message. For example, [H(a), p1, p2,
     * H(b), p3] with key a fills cache with H(a), p1, p2, leaves [H(b), p3] and returns 0. When no
     * header matches it returns -1 and removes nothing.
     */
    protected int removeGroup(String dateKey, List<PhotoItem> cache)
    {
        // Cleared first so the cache holds only this group.
        cache.clear();
        int index = -1;

        for (int i = 0; i < this.photos.size(); i++)
        {
            PhotoItem item = this.photos.get(i);

            if (item.getType() == 0)
            {
                if (item.getMessage().equals(dateKey))
                {
                    index = i;
                }
                else if (index != -1 && !cache.isEmpty())
                {
                    break;
                }
            }

            if (index != -1)
            {
                cache.add(item);
            }
        }

        this.photos.removeAll(cache);
        return index;
    }

    /**
     * Rebuilds a raw list for display. Headers (0) and separators (2, 4) pass through. Photos (1)
     * are kept, with a type-3 item before the 4th, 7th, 10th photo and so on, counted over the
     * whole input. Any other type, including old type-3 items, is dropped, so rebuilding never
     * doubles them. For example, a header plus five photos gives H, p1, p2, p3, [3], p4, p5.
     */
    protected List<PhotoItem> buildGroupedList(List<PhotoItem> rawItems)
    {
        List<PhotoItem> grouped = null;

        if (rawItems != null && !rawItems.isEmpty())
        {
            grouped = new ArrayList<>();
            int photoCount = 0;

            for (int i = 0; i < rawItems.size(); i++)
            {
                PhotoItem item = rawItems.get(i);

                if (item.getType() != 0 && item.getType() != 2
                        && item.getType() != 4)
                {
                    if (item.getType() == 1)
                    {
                        photoCount++;
                        if (photoCount > 1 && (photoCount % 3) == 1)
                        {
                            grouped.add(new PhotoItem(3));
                        }
                        grouped.add(item);
                    }
                }
                else
                {
                    if (item.getType() == 0)
                    {
                        // Headers are flagged for update each time they are regrouped.
                        item.setUpdateCitys(true);
                    }
                    grouped.add(item);
                }
            }

            // An input with no photos yields null, and separators left adjacent in photos are
            // pruned.
            if (photoCount == 0)
            {
                this.removeEmptyHeaders();
                grouped = null;
            }
        }

        return grouped;
    }

    /**
     * Hooks left empty here; HomeUploadFragment overrides startIntent, initHeaderViews and
     * persistSortKey.
     */
    protected void startIntent(Intent intent)
    {
    }

    protected void initHeaderViews(View root)
    {
    }

    protected void persistSortKey(String dateKey)
    {
    }

    protected void loadFeeds(List<Feed> feeds)
    {
        // Groups the new feeds through GroupPhotosTask, passing true to executeTask.
        executeTask(new GroupPhotosTask(this, feeds), true);
    }

    @Override
    protected boolean isTimelineMode()
    {
        // True while the pull-to-refresh spinner shows; during that time HomeRequestCallback
        // persists the response and tryRefreshOnScroll holds off.
        return this.refreshLayout.isRefreshing();
    }

    protected void resetSectionState()
    {
        // Marks a request as in flight; subclasses call super and then send the request.
        loading = true;
    }

    protected String getSortTitle()
    {
        return getString(R.string.mtdiary_sort_by_video);
    }

    /**
     * Applies pending PhotoSyncCache changes to the timeline, but only when some exist and
     * ClickThrottle.isFastClick(200) returns false. Updated feeds are copied onto matching rows,
     * deleted rows are removed, and each date group that lost a photo is cut out and regrouped. A
     * group left without photos yields null and is not reinserted, which drops its header. The
     * cache itself is left as is here.
     */
    public void clearSelection()
    {
        if(!PhotoSyncCache.hasNoPendingChanges()
                && !ClickThrottle.isFastClick(200))
        {
            this.syncSelectedFeeds();
            List<PhotoItem> deletedItems = PhotoSyncCache.getDeletedItems();
            if (!deletedItems.isEmpty())
            {
                List<PhotoItem> removeItems = new ArrayList<>();

                for (PhotoItem item : deletedItems)
                {
                    int index = this.photos.indexOf(item);
                    if (index != -1)
                    {
                        item = this.photos.remove(index);
                        removeItems.add(item);
                    }
                }

                if (!removeItems.isEmpty())
                {
                    // Each date key is collected once, so every affected group is regrouped a
                    // single time; only photo rows (type 1) contribute keys.
                    List<String> dateKeys = new ArrayList<>();

                    for (PhotoItem item : removeItems)
                    {
                        if (item.getType() == 1)
                        {
                            String key = item.getMessage();
                            if (!dateKeys.contains(key))
                            {
                                dateKeys.add(key);
                            }
                        }
                    }

                    for (String dateKey : dateKeys)
                    {
                        List<PhotoItem> grouped = new ArrayList<>();
                        int index = this.removeGroup(dateKey, grouped);
                        if (index != -1 && !grouped.isEmpty())
                        {
                            List<PhotoItem> rebuilt = this.buildGroupedList(grouped);
                            if (rebuilt != null && !rebuilt.isEmpty())
                            {
                                this.photos.addAll(index, rebuilt);
                            }
                        }
                    }
                }
            }

            // The adapter refresh, leaving select mode and the empty-view check run even when
            // nothing was deleted.
            this.photoAdapter.notifyDataSetChanged();
            if (this.isSelectMode())
            {
                this.toggleSelectMode();
            }
            this.updateEmptyView();
        }
    }

    protected boolean hasTitleIcon()
    {
        return true;
    }

    protected void updateEmptyView()
    {
        if (this.photos != null && !this.photos.isEmpty())
        {
            this.setEmptyViewVisible(false);
        }
        else
        {
            this.setEmptyViewVisible(true);
        }
    }

    protected void updateSelectMode()
    {
        // Shows the bottom panel and the beautify button in select mode; beautify starts disabled,
        // and updateButtonStates enables it by count.
        if (this.isSelectMode())
        {
            selectPanel.setVisibility(View.VISIBLE);
            beautifyButton.setVisibility(View.VISIBLE);
            beautifyButton.setEnabled(false);
            this.updateButtonStates();
        }
        else
        {
            selectPanel.setVisibility(View.GONE);
            beautifyButton.setVisibility(View.GONE);
        }
    }

    protected int getPageType()
    {
        return -1;
    }

    /**
     * Drops queued media first. With a network it resets paging, shows the spinner and sends the
     * first request through resetSectionState; without one it hides the spinner and shows the
     * empty state if the list is empty.
     */
    protected void reloadData()
    {
        pendingMedia.clear();

        if (NetworkUtils.isNetworkAvailable(this.getContext(), true))
        {
            this.reset();
            this.startRefresh();
            this.resetSectionState();
        }
        else
        {
            this.stopRefresh();
            this.updateEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // photos must exist before reset() runs and before initViews hands it to the adapter.
        photos = new ArrayList<>();
        this.reset();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.mtdiary_home_general_fragment, container, false);
    }

    @Override
    public void onDestroy()
    {
        this.pendingMedia.clear();
        this.photos.clear();
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Retries loadMore on resume, since loadMore refuses to run while the fragment is not
        // resumed.
        ThreadUtils.runOnMainThread(new LoadMoreRunnable(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.initViews(view);
    }

    protected void tryRefreshOnScroll()
    {
        // Requests the next section only when none is in flight, the end is not reached, no
        // refresh is running and a network is present.
        if (!loading && !reachedEnd && !isTimelineMode() && NetworkUtils.isNetworkAvailable(this.getContext(), false))
        {
            this.resetSectionState();
        }
    }

    public void startRefresh()
    {
        // Posted rather than set directly, and skipped when the spinner already shows.
        if (this.refreshLayout != null && !this.refreshLayout.isRefreshing())
        {
            this.refreshLayout.post(new ShowRefreshRunnable(this));
        }
    }

    public void stopRefresh()
    {
        // Posted the way startRefresh posts, so it runs after a ShowRefreshRunnable still pending
        // (which isRefreshing() does not see yet) and the spinner cannot stay on.
        if (this.refreshLayout != null)
        {
            this.refreshLayout.post(new HideRefreshRunnable(this));
        }
    }

    public void updateTitleCount()
    {
        // Shows the selected count, or the prompt text when nothing is selected.
        if (this.selectedItems.size() > 0)
        {
            this.titleView.setText(getString(R.string.cloudphotos_home_select_number, this.selectedItems.size()));
        }
        else
        {
            this.titleView.setText(R.string.cloudphotos_home_select_photo);
        }
    }

    public boolean isSelectMode()
    {
        return selectMode;
    }

    /**
     * Leaving select mode restores the title, its icon and the left label and deselects the items;
     * entering does nothing on an empty timeline. selectedItems is cleared in both directions
     * before the panel is updated.
     */
    public void toggleSelectMode()
    {
        if (this.selectMode)
        {
            this.touchListener.stopScroller();
            this.titleView.setText(this.getSortTitle());
            if (this.hasTitleIcon())
            {
                this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cloudphotos_home_title_icon, 0);
            }
            this.leftLabel.setVisibility(View.VISIBLE);
            this.rightLabel.setText(R.string.cloudphotos_selected);
            if (!this.selectedItems.isEmpty())
            {
                for (PhotoItem item : this.selectedItems)
                {
                    item.setSelected(false);
                }
                this.photoAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            if (this.photos == null || this.photos.isEmpty())
            {
                return;
            }

            this.titleView.setText(R.string.cloudphotos_home_select_photo);
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.leftLabel.setVisibility(View.INVISIBLE);
            this.rightLabel.setText(R.string.cloudphotos_cancel);
        }

        // Uses the flag before it flips: entering disables pull-to-refresh and leaving enables it
        // again.
        this.refreshLayout.setEnabled(this.selectMode);
        this.selectMode = !this.selectMode;
        this.selectedItems.clear();
        this.updateSelectMode();
    }

    /**
     * Collects the media of selected photo rows and leaves select mode only when DownloadUtils
     * accepts the batch; an empty selection or no network returns early.
     */
    public void downloadSelected()
    {
        if (this.selectedItems.isEmpty() || !NetworkUtils.isNetworkAvailable(this.getContext()))
        {
            return;
        }
        ArrayList<Media> medias = new ArrayList<>();

        for (PhotoItem item : this.selectedItems)
        {
            if (item.isSelected() && item.getType() == 1)
            {
                medias.add(item.getFeed().getMedia());
            }
        }

        if (DownloadUtils.enqueueMedias(this.getContext(), medias))
        {
            this.toggleSelectMode();
        }
    }

    public void deleteSelected()
    {
        if (this.selectedItems.isEmpty())
        {
            return;
        }

        // More than 20 items are rejected with a toast, the same limit that disables the delete
        // button; confirmation is asked only when a network is present.
        if (this.selectedItems.size() > 20)
        {
            ToastUtils.showShortToast(R.string.cloudphotos_delete_limit);
            return;
        }

        if (NetworkUtils.isNetworkAvailable(this.getContext()))
        {
            this.showDeleteDialog();
        }
    }

    protected void loadPhotos()
    {
        // Posts the sync check to the main thread through ThreadUtils.
        ThreadUtils.runOnMainThread(new SyncCheckRunnable(this));
    }

    // Of two adjacent separator items, one is dropped
    protected void removeEmptyHeaders()
    {
        if (this.photos != null && !this.photos.isEmpty())
        {
            List<Integer> indexes = new ArrayList<>();
            int emptyIndex = -1;
            PhotoItem lastHeader = null;

            for (int i = 0; i < this.photos.size(); i++)
            {
                int type = this.photos.get(i).getType();

                // Within a run of adjacent separators, a type-4 row is kept over a type-2 one, and
                // of two type-2 rows the earlier is dropped. For example, [2, 4] and [4, 2] both
                // lose the 2, and [4, 4] loses the second row.
                if (type == 4 || type == 2)
                {
                    if (emptyIndex == -1)
                    {
                        lastHeader = this.photos.get(i);
                        emptyIndex = i;
                    }
                    else
                    {
                        if (lastHeader.getType() == 2)
                        {
                            indexes.add(emptyIndex);
                        }
                        else
                        {
                            indexes.add(i);
                        }
                        lastHeader = this.photos.get(i);
                        emptyIndex = i;
                    }
                }
                else if (emptyIndex != -1)
                {
                    // Any other row type ends the run.
                    emptyIndex = -1;
                    lastHeader = null;
                }
            }

            if (!indexes.isEmpty())
            {
                List<PhotoItem> emptyItems = new ArrayList<>();

                for (Integer index : indexes)
                {
                    emptyItems.add(this.photos.get(index));
                }

                // Rows are collected during the scan and removed afterwards, so the indexes stay
                // valid while collecting.
                this.photos.removeAll(emptyItems);
            }
        }
    }

    /**
     * Drains pendingMedia into new feeds only when no load is running, the fragment is resumed,
     * select mode is off and the grid cannot scroll further up. Otherwise the media stays queued
     * for a later call.
     */
    protected void loadMore()
    {
        if (!this.loadingMore && !this.pendingMedia.isEmpty()
                && this.isResumed() && !this.isSelectMode()
                && !ViewCompat.canScrollVertically(this.recyclerView, -1))
        {
            // Set before the task starts, so repeated calls in the meantime return early.
            this.loadingMore = true;
            List<Feed> feeds = new ArrayList<>();

            for (Media media : this.pendingMedia)
            {
                Feed feed = new Feed(media);
                feeds.add(feed);
            }

            // Cleared before loading so the same media is not grouped twice.
            this.pendingMedia.clear();
            this.loadFeeds(feeds);
        }
    }
}
