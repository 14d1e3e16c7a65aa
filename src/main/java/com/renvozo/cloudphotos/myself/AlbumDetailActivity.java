/*
 * Shows one album's media in a three-column grid, loads it from the server page by page, and lets
 * the user select items to download, delete, share or send to cloud beautify. onCreate reads the
 * intent, builds the bar and views, and then starts the first request through cancelPendingTasks;
 * cursor, loading and pageEnded decide whether later requests go out. Selection state is spread
 * over each item's selected flag, selectedCount, checkedPhotos and selectedItems. New media for
 * this album come in through EventBus and wait in pendingMedia until the grid is scrolled to the
 * top. The static accessors at the end let the helper listeners, tasks and runnables, which are
 * built with this activity, reach its private fields.
 */
package com.renvozo.cloudphotos.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.BaseShareActivity;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.cloudBeauty.CloudBeautifyActivity;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;
import com.renvozo.cloudphotos.widget.ScrollDetectRefreshLayout;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.MediaListTypeToken;
import unnamed.AlbumDeleteConfirmListener;
import unnamed.AlbumDeleteRequestCallback;
import unnamed.AlbumRefreshStartRunnable;
import unnamed.AlbumRefreshStopRunnable;
import unnamed.AlbumLocalLoadTask;
import unnamed.AlbumReloadRunnable;
import unnamed.AlbumReloadCallback;
import unnamed.AlbumSelectionListener;
import unnamed.AlbumRefreshListener;
import unnamed.AlbumLoadMoreListener;
import unnamed.AlbumRemoteRequestCallback;
import unnamed.AlbumRemoteLoadTask;
import unnamed.AlbumItemActionCallback;
import unnamed.AlbumConfirmClickListener;
import unnamed.AlbumItemClickListener;
import unnamed.AlbumItemLongClickListener;
import unnamed.AlbumDetailScrollListener;
import unnamed.MediaListAdapter;
import unnamed.SearchTagApi;
import unnamed.TokenAwareHandler;
import unnamed.ShareUtils;
import unnamed.ClickThrottle;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import unnamed.DownloadUtils;
import unnamed.EventReporter;
import unnamed.StatReporter;
import unnamed.GridDragSelectListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseResponseHandler;
import unnamed.AlertDialogBuilder;
import unnamed.BeautifyIntentHelper;
import unnamed.PhotoSyncCache;

public class AlbumDetailActivity extends BaseShareActivity implements View.OnClickListener {
    /**
     * Intent keys read in readIntentExtras. EXTRA_DELETE_MEDIA is read instead from the result
     * intent for request code 14 in onActivityResult.
     */
    public static String EXTRA_ALBUM_ID = "albumId";
    public static String EXTRA_ALBUM_NAME = "albumName";
    public static String EXTRA_FROM_SELECT_ALBUM = "fromSelectALbum";
    public static String EXTRA_FROM_CLOUD_BEAUTY = "fromCloudBeauty";
    public static String EXTRA_ALBUM_TYPE = "albumType";
    public static String EXTRA_DELETE_MEDIA = "deleteMedia";

    private boolean fromSelectAlbum;
    private boolean fromCloudBeauty;
    /**
     * -1 means the extra was absent, and updateButtonStates then skips all beautify handling. The
     * value 3 hides the upload button, tags outgoing intents in startActivityWithBeautify and
     * triggers the reload in onStart.
     */
    private int albumType = -1;

    /**
     * Page cursor sent with each list request. reloadAlbum resets it to "0" so the next request
     * starts from the first page.
     */
    public String cursor = "0";
    public String albumId;
    public String albumName;
    public TextView titleView;
    public TextView leftLabel;
    private TextView rightLabel;
    private View emptyView;
    private View selectPanel;
    private TextView downloadButton;
    private TextView deleteButton;
    private TextView shareButton;
    /**
     * Together with loading, this blocks tryAutoRefresh. loading is set to true by
     * cancelPendingTasks just before each request.
     */
    public boolean pageEnded;
    public boolean loading;
    /**
     * The adapter is built on this same list, so any change to it must be followed by
     * notifyDataSetChanged.
     */
    public List<PhotoItem> photoItems = new ArrayList<>();
    /**
     * Items queued for deletion, filled by deleteSelected or onActivityResult. buildSelectedIds
     * and removeDeletedItems read it, and removeDeletedItems empties it.
     */
    private List<PhotoItem> selectedItems = new ArrayList<>();
    private ScrollDetectRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    public MediaListAdapter adapter;
    public DateScroller dateScroller;
    /**
     * Created while the activity is constructed, so its posted runnables run on the main thread.
     */
    private Handler handler = new Handler();
    public Gson gson = new Gson();
    private Type mediaListType = new MediaListTypeToken(this).getType();
    private GridDragSelectListener itemTouchListener;
    public boolean selectMode;
    /**
     * Changed by the helpers through the static increment, decrement and set accessors. It decides
     * the button states and the title count.
     */
    private int selectedCount = 0;
    protected ImageView cloudBeautifyButton;
    /**
     * Built lazily by initDateFormat on first use.
     */
    private SimpleDateFormat dateFormat = null;
    /**
     * The photos ticked in select mode. They are handed to share and beautify and counted for the
     * beautify button, and the list is cleared on every toggleSelectMode.
     */
    private ArrayList<PhotoItem> checkedPhotos = new ArrayList<>();
    /**
     * Media received from EventBus that are not yet shown. loadPendingMedia drains them as one
     * batch.
     */
    protected List<Media> pendingMedia = new ArrayList();
    /**
     * Set to true when a batch is handed to appendMedia. While it stays true, loadPendingMedia
     * keeps buffering instead of loading.
     */
    public boolean pendingLoad = false;

    public TokenAwareHandler requestCallback = new AlbumRemoteRequestCallback(this);
    private TokenAwareHandler mediaCallback = new AlbumDeleteRequestCallback(this);

    /**
     * The hasExtra checks keep the defaults (false, false, -1) when a key is absent. albumName
     * must be present, because initActionBar calls length() on it.
     */
    private void readIntentExtras() {
        albumId = getIntent().getStringExtra(EXTRA_ALBUM_ID);
        albumName = getIntent().getStringExtra(EXTRA_ALBUM_NAME);
        if (getIntent().hasExtra(EXTRA_FROM_SELECT_ALBUM)) {
            fromSelectAlbum = getIntent().getBooleanExtra(EXTRA_FROM_SELECT_ALBUM, false);
        }
        if (getIntent().hasExtra(EXTRA_FROM_CLOUD_BEAUTY)) {
            fromCloudBeauty = getIntent().getBooleanExtra(EXTRA_FROM_CLOUD_BEAUTY, false);
        }
        if (getIntent().hasExtra(EXTRA_ALBUM_TYPE)) {
            albumType = getIntent().getIntExtra(EXTRA_ALBUM_TYPE, -1);
        }
    }

    private void initActionBar() {
        leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
        if (fromCloudBeauty) {
            leftLabel.setText(R.string.cloudphotos_back);
        } else {
            leftLabel.setText(R.string.cloudphotos_btn_album_list);
        }
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        ((RelativeLayout.LayoutParams) leftLabel.getLayoutParams()).setMargins(0, 0, 0, 0);
        rightLabel = (TextView) findViewById(R.id.action_bar_right_label);
        rightLabel.setText(R.string.cloudphotos_selected);
        if (fromSelectAlbum) {
            rightLabel.setVisibility(View.GONE);
        }
        // Names longer than 7 characters use the long-title view. For example, an 8-character name
        // goes to main_title_long and a 7-character name to main_title.
        if (albumName.length() > 7) {
            titleView = (TextView) findViewById(R.id.main_title_long);
        } else {
            titleView = (TextView) findViewById(R.id.main_title);
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(albumName);
        rightLabel.setOnClickListener(this);
        leftLabel.setOnClickListener(this);
    }

    /**
     * Requests the next page only when no request is in flight, the last page has not been
     * reached, no pull-to-refresh is running and the network is up.
     */
    private void tryAutoRefresh() {
        if (!loading && !pageEnded && !isRefreshing() && NetworkUtils.isNetworkAvailable(this)) {
            cancelPendingTasks();
        }
    }

    /**
     * created_at is a string of seconds since the epoch, scaled to milliseconds for Date. For
     * example, "86400" becomes 1970-01-02 00:00 UTC, which formats as "1970-01-02". A value that
     * is not numeric makes Long.valueOf throw NumberFormatException.
     */
    public String formatCreatedAt(Media media) {
        String createdAt = media.getCreated_at();
        Date date = new Date();
        date.setTime(Long.valueOf(createdAt) * 1000L);
        initDateFormat();
        return dateFormat.format(date);
    }

    private void initDateFormat() {
        if (dateFormat == null) {
            // The zone is fixed at GMT+08:00, so dates are those of UTC+8 whatever the device
            // zone.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        }
    }

    private void shareSelected() {
        // Passes the live checkedPhotos list itself, not a copy.
        ShareUtils.showShareDialog(this, getCheckedPhotosList(), new AlbumItemActionCallback(this));
    }

    private List<PhotoItem> getCheckedPhotosList() {
        return checkedPhotos;
    }

    private void showDeleteDialog() {
        StatReporter.reportSelectDelete();
        // The positive delete button goes to AlbumConfirmClickListener and the negative cancel
        // button to AlbumDeleteConfirmListener.
        new AlertDialogBuilder(this).setCancelable(true).setCanceledOnTouchOutside(false).setNegativeButton(R.string.cloudphotos_btn_cancel, new AlbumDeleteConfirmListener(this)).setPositiveButton(R.string.cloudphotos_btn_delete, new AlbumConfirmClickListener(this)).setMessage(R.string.cloudphotos_dialog_confirm_to_delete_photo).create().show();
    }

    public void cancelPendingTasks() {
        // loading is set before the request goes out, so tryAutoRefresh will not send a second one
        // while this one is pending.
        loading = true;
        SearchTagApi.listAlbumMedias((Context) this, albumId, cursor, (BaseResponseHandler) requestCallback);
    }

    protected void startActivityWithBeautify(Intent intent) {
        // Only type-3 albums mark the intent as coming from cloud beauty.
        if(this.albumType == 3) {
            intent.putExtra(CloudBeautifyActivity.EXTRA_FROM_CLOUD_BEAUTY, true);
        }

        this.startActivity(intent);
    }

    public void removeMediaById(String mediaId) {
        executeTask(new AlbumRemoteLoadTask(this, mediaId), true);
    }

    protected void appendMedia(List<Media> medias) {
        executeTask(new AlbumLocalLoadTask(this, medias), true);
    }

    public void setEmptyViewVisible(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE. The view changes only when its state differs from
        // the request. While the album is empty, the right label that enters select mode is
        // disabled.
        if (visible && this.emptyView.getVisibility() != 0 || !visible && this.emptyView.getVisibility() == 0) {
            if (visible) {
                this.emptyView.setVisibility(0);
                this.rightLabel.setEnabled(false);
            } else {
                this.emptyView.setVisibility(8);
                this.rightLabel.setEnabled(true);
            }
        }
    }

    /**
     * Joins the selected media ids with commas and drops the trailing comma. For example, ids a
     * and b give "a,b". selectedItems must not be empty, because deleteCharAt(-1) would throw.
     */
    private String buildSelectedIds() {
        StringBuilder builder = new StringBuilder();

        for (PhotoItem item : this.selectedItems) {
            builder.append(item.getFeed().getMedia().getId());
            builder.append(",");
        }

        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Leaving select mode stops the drag scroller, restores the title and clears every selected
     * flag. Entering it is refused when the list is empty.
     */
    public void toggleSelectMode() {
        if (selectMode) {
            itemTouchListener.stopScroller();
            titleView.setText(albumName);
            leftLabel.setVisibility(View.VISIBLE);
            rightLabel.setText(R.string.cloudphotos_selected);
            if (selectedCount > 0) {
                for (PhotoItem item : photoItems) {
                    if (item.isSelected()) {
                        item.setSelected(false);
                    }
                }

                adapter.notifyDataSetChanged();
                selectedCount = 0;
            }
        } else {
            if (photoItems.isEmpty()) {
                return;
            }
            titleView.setText(R.string.cloudphotos_home_select_photo);
            leftLabel.setVisibility(View.INVISIBLE);
            rightLabel.setText(R.string.cloudphotos_cancel);
        }
        // This runs before the flip, so it uses the old mode: leaving select mode turns
        // pull-to-refresh back on and entering turns it off.
        refreshLayout.setEnabled(selectMode);
        selectMode = !selectMode;
        // Runs after the flip, so the panel and buttons match the new mode.
        updateButtonStates();
        checkedPhotos.clear();
    }

    /**
     * With 0 selected the panel is shown and all three buttons are disabled. With 1 to 20 all are
     * enabled. With 21 or more only download stays enabled, matching the 20-item delete limit. The
     * panel is made visible only in the zero case, which is the state right after entering,
     * because leaving resets the count.
     */
    private void updateButtonStates() {
        if (selectMode) {
            if (selectedCount == 0) {
                selectPanel.setVisibility(View.VISIBLE);
                downloadButton.setEnabled(false);
                deleteButton.setEnabled(false);
                shareButton.setEnabled(false);
            } else if (selectedCount >= 1 && selectedCount <= 20) {
                downloadButton.setEnabled(true);
                deleteButton.setEnabled(true);
                shareButton.setEnabled(true);
            } else if (selectedCount >= 21) {
                downloadButton.setEnabled(true);
                deleteButton.setEnabled(false);
                shareButton.setEnabled(false);
            }
        } else {
            selectPanel.setVisibility(View.GONE);
        }

        if (albumType != -1) {
            if (this.selectMode) {
                // Only checked photos of media type 1 can be beautified.
                int beautifyCount = 0;
                for (PhotoItem item : this.checkedPhotos) {
                    if (item.getFeed() != null && item.getType() == 1 && item.getFeed().getMedia().getType() == 1) {
                        beautifyCount++;
                    }
                }

                this.cloudBeautifyButton.setVisibility(0);
                // Enabled only for 1 to 9 eligible photos. For example, 10 eligible or 0 eligible
                // leaves the button disabled.
                if (beautifyCount <= 9 && beautifyCount > 0) {
                    this.cloudBeautifyButton.setEnabled(true);
                } else {
                    this.cloudBeautifyButton.setEnabled(false);
                }
            } else {
                this.cloudBeautifyButton.setVisibility(8);
            }
        }

    }

    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rvAlbumDetail);
        // 3 columns, with orientation 1 meaning vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, 1, false);
        gridLayoutManager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MediaListAdapter(this, photoItems);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new AlbumReloadCallback(this));
        adapter.setItemClickListener(new AlbumItemClickListener(this, null));
        adapter.setItemLongClickListener(new AlbumItemLongClickListener(this, null));
        recyclerView.addOnScrollListener(new AlbumDetailScrollListener(this, null));
        dateScroller = (DateScroller) findViewById(R.id.dateScroller);
        dateScroller.setRecyclerView(recyclerView);
        itemTouchListener = new GridDragSelectListener();
        recyclerView.addOnItemTouchListener(itemTouchListener);
        itemTouchListener.setSelectionListener(new AlbumSelectionListener(this));
        refreshLayout = (ScrollDetectRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.main_purple);
        refreshLayout.setOnRefreshListener(new AlbumRefreshListener(this));
        refreshLayout.setScrollUpListener(new AlbumLoadMoreListener(this));
        emptyView = findViewById(R.id.emptyView);

        // Upload is offered only when the screen is not opened to pick an album and the album is
        // not type 3.
        if (!fromSelectAlbum && albumType != 3) {
            findViewById(R.id.btnUpload).setVisibility(View.VISIBLE);
            findViewById(R.id.btnUpload).setOnClickListener(this);
        } else {
            findViewById(R.id.btnUpload).setVisibility(View.GONE);
        }

        selectPanel = findViewById(R.id.selectPanel);
        downloadButton = (TextView) findViewById(R.id.tvDownload);
        deleteButton = (TextView) findViewById(R.id.tvDelete);
        shareButton = (TextView) findViewById(R.id.tvShare);
        deleteButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        cloudBeautifyButton = (ImageView) findViewById(R.id.cloudBeautify);
        cloudBeautifyButton.setOnClickListener(this);
    }

    /**
     * Unlike tryAutoRefresh, this does not check loading or the refresh state before requesting.
     */
    public void reloadAlbum() {
        cursor = "0";
        pageEnded = false;
        cancelPendingTasks();
    }

    /**
     * Only selected items of type 1 are collected. The screen leaves select mode only if
     * DownloadUtils reports that the media were queued.
     */
    public void downloadSelected() {
        if (selectedCount >= 1 && NetworkUtils.isNetworkAvailable(this)) {
            List<Media> medias = new ArrayList<>();
            for (PhotoItem item : photoItems) {
                if (item.isSelected() && item.getType() == 1) {
                    medias.add(item.getFeed().getMedia());
                }
            }

            if (DownloadUtils.enqueueMedias(hostContext, medias)) {
                toggleSelectMode();
            }
        }

    }

    /**
     * Rebuilds selectedItems from the items' selected flags. More than 20 shows the limit toast,
     * and the confirm dialog appears only when the network is up.
     */
    public void deleteSelected() {
        selectedItems.clear();
        for (PhotoItem item : photoItems) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }

        if (!selectedItems.isEmpty()) {
            if (selectedItems.size() > 20) {
                ToastUtils.showShortToast(R.string.cloudphotos_delete_limit);
            } else if (NetworkUtils.isNetworkAvailable(this)) {
                showDeleteDialog();
                EventReporter.reportSelectDelete();
            }
        }
    }

    public void removeDeletedItems() {
        if (!selectedItems.isEmpty()) {
            // removeAll relies on PhotoItem.equals. Items added in onActivityResult are new
            // objects, so they match list entries only if equals compares content.
            photoItems.removeAll(selectedItems);
            adapter.notifyDataSetChanged();
            if (selectMode) {
                toggleSelectMode();
            }

            if (photoItems.isEmpty()) {
                setEmptyViewVisible(true);
            }

            selectedItems.clear();
        }
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public void scheduleRefresh() {
        // The start is delayed 50 ms and is posted only when no refresh is already showing.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            handler.postDelayed(new AlbumRefreshStartRunnable(this), 50L);
        }
    }

    public void stopRefreshDelayed() {
        // Also posted while a start from scheduleRefresh is still pending (isRefreshing() does not
        // see it yet): it runs after that start, so the spinner cannot stay on.
        if (refreshLayout != null) {
            handler.postDelayed(new AlbumRefreshStopRunnable(this), 100L);
        }

    }

    public void updateSelectTitle() {
        if (this.selectedCount > 0) {
            // A count of 3, for example, fills the select-number string with 3. At zero the plain
            // prompt is shown. Buttons are updated in both cases.
            this.titleView.setText(this.getString(R.string.cloudphotos_home_select_number, new Object[]{Integer.valueOf(this.selectedCount)}));
        } else {
            this.titleView.setText(R.string.cloudphotos_home_select_photo);
        }

        this.updateButtonStates();
    }

    public void loadPendingMedia() {
        if (!this.pendingLoad && !this.pendingMedia.isEmpty() && !this.selectMode) {
            // Loads only when the grid cannot scroll further up, that is when it is at the top.
            // Otherwise media stay buffered so the visible rows do not shift.
            if (!ViewCompat.canScrollVertically(this.recyclerView, -1)) {
                this.pendingLoad = true;
                // Copies the batch before clearing, so the task gets its own list while new events
                // refill pendingMedia.
                ArrayList<Media> medias = new ArrayList<>(this.pendingMedia);
                this.pendingMedia.clear();
                this.appendMedia(medias);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. The deleted media become PhotoItems in selectedItems, and the
        // reload runnable is posted rather than run inline.
        if (requestCode == 14 && resultCode == -1 && intent != null && intent.hasExtra(EXTRA_DELETE_MEDIA)) {
            List deletedMedias = intent.getParcelableArrayListExtra(EXTRA_DELETE_MEDIA);
            if (deletedMedias != null && !deletedMedias.isEmpty()) {
                for (Media media : (List<Media>) deletedMedias) {
                    this.selectedItems.add(new PhotoItem(media, this.formatCreatedAt(media)));
                }
            }

            handler.post(new AlbumReloadRunnable(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves select mode first and only exits the screen when select mode is already off.
        if (selectMode) {
            toggleSelectMode();
            StatReporter.reportSelectCancel();
            EventReporter.reportSelectCancel();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickThrottle judges too fast are ignored.
        if (!ClickThrottle.isFastClick()) {
            int viewId = view.getId();
            if (viewId == R.id.action_bar_left_label) {
                onBackPressed();
            } else if (viewId == R.id.action_bar_right_label) {
                // Entering select mode is blocked while a refresh runs. Cancelling select mode is
                // always allowed.
                if (!selectMode && isRefreshing()) {
                    ToastUtils.showShortToast(R.string.mtdiary_home_rfresh_wait);
                } else {
                    if (selectMode) {
                        EventReporter.reportSelectCancel();
                        StatReporter.reportSelectCancel();
                    }

                    toggleSelectMode();
                }
            } else if (viewId == R.id.tvDelete) {
                deleteSelected();
            } else if (viewId == R.id.tvDownload) {
                downloadSelected();
                StatReporter.reportSelectDownload();
            } else if (viewId == R.id.tvShare) {
                shareSelected();
            } else if (viewId == R.id.btnUpload) {
                Bundle bundle = new Bundle();
                // PhotoSelectActivity receives the album id under "album_id", not EXTRA_ALBUM_ID.
                bundle.putString("album_id", albumId);
                openActivityWithExtras(PhotoSelectActivity.class, bundle);
                overridePendingTransition(R.anim.cloudphotos_slide_in_from_bottom, R.anim.mtdiary_slide_stand_still);
            } else if (view.getId() == R.id.cloudBeautify) {
                Intent beautifyIntent = BeautifyIntentHelper.buildBeautifyIntent(hostContext, checkedPhotos);
                // A null intent keeps select mode on, so the selection is kept.
                if (beautifyIntent != null) {
                    startActivityWithBeautify(beautifyIntent);
                    toggleSelectMode();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtdiary_myself_album_detail_activity);
        readIntentExtras();
        initActionBar();
        initViews();
        // With a network the spinner is scheduled and the first page is requested. Offline, only
        // the empty view is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            scheduleRefresh();
            tryAutoRefresh();
        } else {
            setEmptyViewVisible(true);
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration at the end of
        // onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Media media) {
        // Only media for this album are buffered. getAlbum_id() must not be null, or equals
        // throws.
        if (media != null && media.getAlbum_id().equals(albumId)) {
            pendingMedia.add(media);
            this.loadPendingMedia();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The busy flag is cleared before reloading, so one pending sync causes only one reload
        // from the first page.
        if (albumType == 3 && PhotoSyncCache.isBusy()) {
            PhotoSyncCache.setBusy(false);
            if (NetworkUtils.isNetworkAvailable(hostContext)) {
                scheduleRefresh();
                this.reloadAlbum();
            }
        }

    }

    // accessors used by the listeners, tasks and runnables of this screen
    public static RecyclerView getRecyclerView(AlbumDetailActivity activity) {
        return activity.recyclerView;
    }

    public static ScrollDetectRefreshLayout getRefreshLayout(AlbumDetailActivity activity) {
        return activity.refreshLayout;
    }

    public static ArrayList<PhotoItem> getCheckedPhotos(AlbumDetailActivity activity) {
        return activity.checkedPhotos;
    }

    public static void incrementSelectedCount(AlbumDetailActivity activity) {
        activity.selectedCount++;
    }

    public static void decrementSelectedCount(AlbumDetailActivity activity) {
        activity.selectedCount--;
    }

    public static void setSelectedCount(AlbumDetailActivity activity, int count) {
        activity.selectedCount = count;
    }

    public static boolean isFromSelectAlbum(AlbumDetailActivity activity) {
        return activity.fromSelectAlbum;
    }

    public static GridDragSelectListener getSelectionListener(AlbumDetailActivity activity) {
        return activity.itemTouchListener;
    }

    public static void autoRefresh(AlbumDetailActivity activity) {
        // Runs the same guarded next-page request as tryAutoRefresh.
        activity.tryAutoRefresh();
    }

    public static void initDate(AlbumDetailActivity activity) {
        activity.initDateFormat();
    }

    public static SimpleDateFormat getDateFormat(AlbumDetailActivity activity) {
        // Returns null until initDate or formatCreatedAt has created the format.
        return activity.dateFormat;
    }

    public static Type getListType(AlbumDetailActivity activity) {
        return activity.mediaListType;
    }

    public static String getSelectedIds(AlbumDetailActivity activity) {
        // selectedItems must not be empty here, for the same reason as in buildSelectedIds.
        return activity.buildSelectedIds();
    }

    public static TokenAwareHandler getMediaCallback(AlbumDetailActivity activity) {
        return activity.mediaCallback;
    }

}
