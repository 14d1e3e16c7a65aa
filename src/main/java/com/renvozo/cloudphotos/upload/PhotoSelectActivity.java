/*
 * Lets the user pick local media files in a three-column grid, choose a target cloud album and
 * queue the picks for upload. Folder buckets and media items are held in bucketModels and
 * mediaModels, which the listener, task and callback objects built here reach through the static
 * accessors at the end. The current selection lives in the grid adapter's map keyed by media id.
 * The album comes from a network request, and upload is refused until setAlbum has stored one.
 * Pressing upload runs the queue-size limit, the album check, the oversized-video check and the
 * capacity check, in that order, before the paths go to UploadDispatcher and the screen finishes.
 */
package com.renvozo.cloudphotos.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.Album;
import com.renvozo.cloudphotos.bean.BucketModel;
import com.renvozo.cloudphotos.bean.Capacity;
import com.renvozo.cloudphotos.bean.MediaModel;
import com.renvozo.cloudphotos.upload.activity.PhotoPreviewActivity;
import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import unnamed.ApiRequests;
import unnamed.TokenAwareHandler;
import unnamed.SelectionListenerAdapter;
import unnamed.ConfirmClickListener;
import unnamed.ListAnimationEndListener;
import unnamed.ActivityAnimationListener;
import unnamed.BucketLoadTask;
import unnamed.CheckedChangeListener;
import unnamed.RangeSelectionListener;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.BucketItemClickListener;
import unnamed.AlbumRequestCallback;
import unnamed.ExitDialogListener;
import unnamed.CapacityDialogListener;
import unnamed.MediaGridAdapter;
import unnamed.SelectionListener;
import unnamed.FolderListAdapter;
import unnamed.NetworkUtils;
import unnamed.AppPrefs;
import unnamed.ToastUtils;
import unnamed.GsonHolder;
import unnamed.EventReporter;
import unnamed.StatReporter;
import unnamed.UploadDispatcher;
import unnamed.GridDragSelectListener;
import unnamed.DensityUtil;
import unnamed.BaseResponseHandler;
import unnamed.AlertDialogBuilder;
import unnamed.MediaState;

public class PhotoSelectActivity extends CpBaseActivity implements View.OnClickListener {
    private MediaGridAdapter selectAdapter;
    private FolderListAdapter albumAdapter;
    private ListView albumPathList;
    private LinearLayout albumListLayout;
    /**
     * Set only in onCreate and onDestroy; loadIfNeeded reads it so a failed album request is not
     * retried after the activity is gone.
     */
    private boolean destroyed;
    private ArrayList<BucketModel> bucketModels = new ArrayList<BucketModel>();
    private RecyclerView selectList;
    private ArrayList<MediaModel> mediaModels = new ArrayList<MediaModel>();
    private LinearLayout emptyView;
    private TextView titleView;
    private TextView leftLabel, rightLabel;//右边的提示信息
    private TextView subTitleView;
    private TextView fileSizeView;
    private TextView emptyText;
    private TextView albumNameView;//相册名称
    private Button uploadButton;
    private SelectionListener selectionListener;
    private CheckBox sourceCheckBox;
    /**
     * Mirrors the right action-bar label: true while it reads "un-select all". updateUploadState
     * recomputes it from counts, and toggleSelectAll flips it by hand.
     */
    private boolean allSelected = false;
    private AdapterView.OnItemClickListener albumItemClickListener;
    /**
     * Stays null until the album request callback calls setAlbum, and is reset to null when
     * another album is picked; onUploadClick refuses to upload while it is null.
     */
    private Album currentAlbum;
    /**
     * An empty id makes loadAlbums ask for the default album instead of a named one.
     */
    private String albumId = "";
    /**
     * Built at construction with this activity, so the same callback instance serves every
     * loadAlbums request.
     */
    private TokenAwareHandler mediaLoadCallback = new AlbumRequestCallback(this);

    /**
     * Builds the upload button text, which may hold markup from the string resources because the
     * caller passes it through Html.fromHtml.
     */
    private String buildUploadLabel(int selectedCount) {
        String baseText;
        // Above 2000 the count goes through the upload_format resource; otherwise it is appended
        // in brackets, so 12 selected gives the begin-upload text followed by "(12)".
        if (selectedCount > 2000) {
            baseText = getString(R.string.cloudphotos_begin_upload) + String.format(getString(R.string.cloudphotos_upload_format), selectedCount);
        } else {
            baseText = getString(R.string.cloudphotos_begin_upload) + "(" + String.valueOf(selectedCount) + ")";
        }
        return baseText;
    }

    /**
     * Called through refreshStatus whenever the selection changes. It redraws the subtitle, the
     * upload button, the select-all label and the size text from three counts.
     */
    private void updateUploadState(int selectedCount, int checkedCount, int totalCount) {
        if (subTitleView != null) {
            String format = getString(R.string.cloudphotos_percent_format);
            String text = String.format(format, checkedCount, totalCount);
            subTitleView.setText(text);
        }

        // Rebuilt even when the count is 0, so the label always shows the current number.
        uploadButton.setText(Html.fromHtml(buildUploadLabel(selectedCount)));

        if (selectedCount > 0) {
            uploadButton.setEnabled(true);
        } else {
            uploadButton.setEnabled(false);
        }

        // When all items are checked the label switches to un-select all. For example, 5 of 5
        // gives un-select all with allSelected true, while 0 of 0 stays on select all because
        // totalCount must be positive.
        if (checkedCount == totalCount && totalCount > 0) {
            rightLabel.setText(R.string.cloudphotos_btn_un_select_all);
            allSelected = true;
        } else {
            rightLabel.setText(R.string.cloudphotos_btn_select_all);
            allSelected = false;
        }
        // With nothing listed, both select-all and the original-quality box are disabled, so
        // neither can act on an empty grid.
        if (totalCount == 0) {
            rightLabel.setEnabled(false);
            sourceCheckBox.setEnabled(false);
        } else {
            sourceCheckBox.setEnabled(true);
            rightLabel.setEnabled(true);
        }
        // The size text is only refreshed while original quality is checked. buildFileSizeText
        // returns null for an empty selection, and that clears the view.
        if (sourceCheckBox.isChecked()) {
            String formatSizeToCopy = buildFileSizeText();
            if (TextUtils.isEmpty(formatSizeToCopy)) {
                fileSizeView.setText("");
            } else {
                fileSizeView.setText(Html.fromHtml(formatSizeToCopy));
            }
        }
    }

    /**
     * Picks the request by albumId. Both replies go to mediaLoadCallback, which holds this
     * activity. The flag only controls whether a loading dialog is shown first.
     */
    private void loadAlbums(boolean requiresRefresh) {
        if (requiresRefresh) showLoadingDialog();
        if (TextUtils.isEmpty(albumId)) {
            ApiRequests.showDefaultAlbum(hostContext, (BaseResponseHandler) mediaLoadCallback);
        } else {
            ApiRequests.showAlbum(hostContext, albumId, (BaseResponseHandler) mediaLoadCallback);
        }
    }

    /**
     * A path counts as valid only when it is non-empty, its lower-cased text ends in jpg, png or
     * mp4, and the file exists. "A.JPG" passes; "a.jpeg" or a missing file is invalid.
     */
    private boolean isInvalidMedia(String path) {
        boolean invalid = true;
        if (!TextUtils.isEmpty(path)) {
            String lowered = path.toLowerCase();
            // The test is on the trailing characters only, with no dot required.
            boolean validExt = lowered.endsWith("jpg") || lowered.endsWith("png") || lowered.endsWith("mp4");
            if (validExt) {
                File f = new File(path);
                if (f.exists()) {
                    invalid = false;
                }
            }
        }
        return invalid;
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.main_title);
        titleView.setOnClickListener(this);

        Drawable drawable = getResources().getDrawable(R.drawable.cloudphotos_more_normal_selector);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // A fully transparent drawable as wide as the title's arrow but half its height. It is
        // placed on the subtitle's right so both lines reserve the same right-hand space.
        Drawable subDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
        subDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() / 2);
        titleView.setCompoundDrawables(null, null, drawable, null);
        titleView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleView.setText(R.string.cloudphotos_DCIM_NAME);

        leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
        leftLabel.setOnClickListener(this);
        leftLabel.setText(R.string.cloudphotos_cancel);
        leftLabel.setPadding(DensityUtil.dpToPx(10.0F), 0, 0, 0);

        rightLabel = (TextView) findViewById(R.id.action_bar_right_label);
        rightLabel.setOnClickListener(this);
        rightLabel.setText(R.string.cloudphotos_btn_select_all);
        rightLabel.setPadding(0, 0, DensityUtil.dpToPx(5.0F), 0);

        subTitleView = (TextView) findViewById(R.id.sub_title);
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.setCompoundDrawables(null, null, subDrawable, null);
        subTitleView.setText("");

        // The extra view with id temp opens the folder panel like the title does; see the shared
        // branch in onClick.
        findViewById(R.id.temp).setOnClickListener(this);
    }

    /**
     * st is true when the cloud space is already full. That case gets the capacity_dialog_title
     * heading and cannot be dismissed with back. Otherwise the not-enough title is used and the
     * dialog is cancelable. Both buttons receive st so their listeners can tell the cases apart.
     */
    private void showCapacityDialog(boolean st) {
        AlertDialogBuilder builder = new AlertDialogBuilder(hostContext);
        builder.setTitle(st ? R.string.capacity_dialog_title : R.string.capacity_dialog_not_enough_title);
        builder.setMessage(R.string.capacity_dialog_not_enough_message);
        builder.setPositiveButton(R.string.capacity_dialog_ok, new CapacityDialogListener(this, st));
        builder.setNegativeButton(R.string.cloudphotos_update_cancel, new ExitDialogListener(this, st));
        builder.setCancelable(!st);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    /**
     * Must run before initListViews, because the selectionListener created here is handed to the
     * grid adapter there.
     */
    private void initUploadViews() {
        uploadButton = (Button) findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(this);
        // Starts disabled; updateUploadState enables it once at least one item is selected.
        uploadButton.setEnabled(false);
        selectionListener = new SelectionListenerAdapter(this);

        albumNameView = (TextView) findViewById(R.id.album_name);
        albumNameView.setText("");
        findViewById(R.id.select_album_rlayout).setOnClickListener(this);

        sourceCheckBox = (CheckBox) findViewById(R.id.btn_source);
        sourceCheckBox.setChecked(false);
        fileSizeView = (TextView) findViewById(R.id.file_size);

        // The whole row around the checkbox forwards to it via performClick in onClick.
        findViewById(R.id.check_btn_layout).setOnClickListener(this);
        findViewById(R.id.btn_preview).setOnClickListener(this);
        sourceCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    /**
     * Retries the album request quietly, with no loading dialog, only while no album has arrived
     * and the activity is alive. It is reached through onAlbumRequestFailed.
     */
    private void loadIfNeeded() {
        if (currentAlbum == null && !destroyed) {
            loadAlbums(false);
        }
    }

    private void initListViews() {
        selectList = (RecyclerView) findViewById(R.id.selectList);
        selectAdapter = new MediaGridAdapter(this, mediaModels);
        // The grid always shows three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        selectList.setLayoutManager(gridLayoutManager);
        selectList.setAdapter(selectAdapter);
        selectAdapter.setSelectionCallback(selectionListener);

        // A touch listener on the grid for drag selection. A long click on an item is given the
        // same drag listener, and ranges come back through RangeSelectionListener.
        GridDragSelectListener dragListener = new GridDragSelectListener();
        selectList.addOnItemTouchListener(dragListener);
        dragListener.setSelectionListener(new RangeSelectionListener(this));

        selectAdapter.setClickListener(new ItemClickListener(this));
        selectAdapter.setLongClickListener(new ItemLongClickListener(this, dragListener));

        albumPathList = (ListView) findViewById(R.id.album_path_list);
        albumAdapter = new FolderListAdapter(this, bucketModels);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyText.setText(R.string.cloudphotos_waiting);
        emptyView.setVisibility(View.GONE);
        albumPathList.setAdapter(albumAdapter);
        albumListLayout = (LinearLayout) findViewById(R.id.llayout_list);
        // The folder panel starts hidden and is shown by toggleAlbumListAnimated. A tap on its own
        // background also closes it through onClick.
        albumListLayout.setVisibility(View.GONE);
        albumListLayout.setOnClickListener(this);

        albumItemClickListener = new BucketItemClickListener(this);
    }

    /**
     * Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as not mounted.
     */
    private boolean isSdCardMounted() {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Sums the on-disk sizes of the selected files and formats the total in brackets. It shrinks
     * the size view's font until the text fits, and returns null when nothing is selected.
     */
    private String buildFileSizeText() {
        ArrayList<MediaModel> selected = new ArrayList<MediaModel>(selectAdapter.getSelectedMedia().values());
        long copyTotal = 0;
        if (!selected.isEmpty()) {
            for (MediaModel model : selected) {
                File file = new File(model.getPath());
                // File.length() gives 0 for a missing file, so such an entry adds nothing to the
                // total.
                long size = file.length();
                copyTotal += size;
            }
            final String formatSizeToCopy = Capacity.getRealSzie(getApplicationContext(), copyTotal);
            // dynamically shrink text size if it doesn't fit into measured frame
            int paddingH = fileSizeView.getPaddingLeft() + fileSizeView.getPaddingRight();
            // getWidth() is 0 before the view has been laid out. In that case nothing fits and the
            // loop shrinks to its smallest step.
            int availableWidth = fileSizeView.getWidth() - paddingH;
            float currentSize = DensityUtil.dpToPx(14.0F);
            float minSize = DensityUtil.dpToPx(12.0F);
            float step = 0.5f;
            // Steps down from 14dp toward 12dp in 0.5px steps, stopping at the first size that
            // fits. At density 3 that is 42px, 41.5px and so on, reaching 36.5px at most. The loop
            // exits before setting 36px itself.
            while (currentSize > minSize) {
                fileSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
                String withBrackets = "(" + formatSizeToCopy + ")";
                float measured = fileSizeView.getPaint().measureText(withBrackets);
                if (measured <= availableWidth) {
                    break;
                }
                currentSize -= step;
            }

            // The measured text is not trimmed, but the returned text is.
            return "(" + formatSizeToCopy.trim() + ")";
        }
        return null;
    }

    /**
     * Keeps the upload queue at 2000 items at most. With 1990 items already queued, 10 new picks
     * are allowed and 11 are refused with a toast.
     */
    private boolean checkTaskLimit() {
        boolean allowed = true;
        if (DBHelperUpload.getTotalReadyUploadItemCount() + selectAdapter.getSelectedMedia().size() > 2000) {
            ToastUtils.showShortToast(R.string.cloudphotos_too_many_task_in_list);
            allowed = false;
        }
        return allowed;
    }

    /**
     * Shows the too-big dialog itself and returns true when any selected item of type 1 exceeds
     * 524288000 bytes (500 × 1024 × 1024). The caller then simply stops.
     */
    private boolean hasOversizedVideo() {
        ArrayList<MediaModel> selected = new ArrayList<MediaModel>(selectAdapter.getSelectedMedia().values());
        boolean detectedOversized = false;
        for (MediaModel model : selected) {
            File file = new File(model.getPath());
            long size = file.length();
            if (model.getType() == 1 && size > 524288000L) {
                detectedOversized = true;
                break;
            }
        }
        if (detectedOversized) {
            showVideoTooBigDialog();
            return true;
        }
        return false;
    }

    /**
     * Closes an open folder panel first. With an empty grid nothing else happens; otherwise the
     * flag is flipped and the adapter is told to select or clear everything.
     */
    private void toggleSelectAll() {
        if (albumListLayout.getVisibility() == View.VISIBLE) {
            toggleAlbumListAnimated();
        }
        if (!mediaModels.isEmpty()) {
            if (allSelected) {
                rightLabel.setText(R.string.cloudphotos_btn_select_all);
                allSelected = false;
                StatReporter.reportUploadPageUnselectAll();
                EventReporter.reportUploadPageDeselectAll();//上传页 取消全选
            } else {
                rightLabel.setText(R.string.cloudphotos_btn_un_select_all);
                allSelected = true;
                StatReporter.reportUploadPageSelectAll();
                EventReporter.reportUploadPageSelectAll();//上传页 全选
            }
            selectAdapter.setAllSelected(allSelected);
        }
    }

    private void openAlbumPicker() {
        Intent intent = new Intent();
        intent.setClass(this, UpAlbumActivity.class);
        // The picker receives the current album id under "CurrentPosition" and returns the chosen
        // one under the same key, read in onActivityResult case 2.
        intent.putExtra("CurrentPosition", albumId);
        startActivityForResult(intent, 2);
    }

    /**
     * Opens the picks full screen. The preview reads them from MediaState and hands its changes back
     * there under request code 1, which onActivityResult handles.
     */
    private void openPreview() {
        // Nothing happens with an empty selection, so MediaState is never replaced with an empty
        // list.
        ArrayList<MediaModel> selected = new ArrayList<MediaModel>(selectAdapter.getSelectedMedia().values());
        if (selected.isEmpty()) {
            return;
        }
        // MediaState holds the selected models and their ids as strings. The list set here is the
        // same object onActivityResult later copies and then clears.
        MediaState.mediaModels = selected;
        MediaState.paths = new ArrayList<String>();
        for (MediaModel model : selected) {
            MediaState.paths.add(String.valueOf(model.getId()));
        }
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        // The preview opens at the id of the first item in the selection map's iteration order.
        intent.putExtra("index", selected.get(0).getId());
        startActivityForResult(intent, 1);
    }

    /**
     * The checks run in a fixed order and each one can stop the upload: the queue limit, then a
     * loaded album, then oversized videos, then cloud capacity. checkCapacity then decides between
     * a dialog and submitUpload.
     */
    private void onUploadClick() {
        if (!checkTaskLimit()) {
            return;
        }
        if (currentAlbum == null) {
            // load failure or data not ready
            ToastUtils.showShortToast(R.string.cloudphotos_album_load_failure);
            return;
        }
        if (hasOversizedVideo()) {
            return;
        }

        StatReporter.reportUploadPageUpload();
        checkCapacity();
    }

    /**
     * With no stored capacity, or JSON that parses to null, the upload goes ahead unchecked.
     */
    private void checkCapacity() {
        String capacity = AppPrefs.getCapacity();
        if (TextUtils.isEmpty(capacity)) {
            submitUpload();
            return;
        }
        Capacity cap = GsonHolder.getGson().fromJson(capacity, Capacity.class);
        if (cap == null) {
            submitUpload();
            return;
        }
        // A dialog appears when less than 524288000 bytes remain. For example, with a limit of
        // 1,000,000,000 and 600,000,000 used, 400,000,000 remain, so the dialog shows with full
        // false; once used reaches the limit, full is true.
        if ((cap.getLimit_bytes() - cap.getUsed_bytes()) < 524288000L) {
            boolean full = cap.getUsed_bytes() >= cap.getLimit_bytes();
            showCapacityDialog(full);
            return;
        }
        submitUpload();
    }

    /**
     * Runs on every onStart, so the blocking full-space dialog reappears each time the screen
     * becomes visible while used bytes are at or over the limit.
     */
    private void checkCapacityOnStart() {
        String capacity = AppPrefs.getCapacity();
        if (!TextUtils.isEmpty(capacity)) {
            Capacity cap = GsonHolder.getGson().fromJson(capacity, Capacity.class);
            if (cap.getUsed_bytes() >= cap.getLimit_bytes()) {
                showCapacityDialog(true);
            }
        }
    }

    private void showVideoTooBigDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(hostContext);
        builder.setMessage(R.string.cloudphotos_single_video_too_big);
        builder.setPositiveButton(R.string.cloudphotos_ok, new ConfirmClickListener(this));
        builder.setSingleButton(true);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    /**
     * Drops every selected item whose file is over 524288000 bytes, whatever its type. It is
     * reached through onConfirm.
     */
    private void removeOversizedItems() {
        Iterator<Map.Entry<Long, MediaModel>> it = selectAdapter.getSelectedMedia().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, MediaModel> entry = it.next();
            MediaModel model = entry.getValue();
            File file = new File(model.getPath());
            long size = file.length();
            if (size > 524288000L) {
                // Removing through the iterator lets entries be deleted from the adapter's map
                // during the loop without a ConcurrentModificationException.
                it.remove();
            }
        }
        // Both notifications are needed: one redraws the cells, the other updates the counts and
        // labels through the selection callback.
        selectAdapter.notifyDataSetChanged();
        selectAdapter.notifySelectionChanged();
    }

    /**
     * Slides the folder panel out when it is visible and in when it is hidden, and swaps the title
     * arrow between its normal and selected drawables to match.
     */
    private void toggleAlbumListAnimated() {
        if (albumListLayout.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.cloudphotos_slide_out_to_top);
            anim.setAnimationListener(new ListAnimationEndListener(this));
            albumPathList.startAnimation(anim);

            Drawable dr = getResources().getDrawable(R.drawable.cloudphotos_more_normal_selector);
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            Drawable sub = new ColorDrawable(Color.argb(0, 0, 0, 0));
            sub.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            titleView.setCompoundDrawables(null, null, dr, null);
        } else {
            // report user open folder list event
            StatReporter.reportUploadPageDropDown();

            // Each open starts at the first folder.
            albumPathList.smoothScrollToPosition(0);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.cloudphotos_slide_in_from_top);
            // Made visible before the animation starts, otherwise the slide-in would play on a
            // hidden view.
            albumListLayout.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new ActivityAnimationListener(this));
            albumPathList.startAnimation(anim);

            Drawable dr = getResources().getDrawable(R.drawable.cloudphotos_more_selected_selector);
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            Drawable sub = new ColorDrawable(Color.argb(0, 0, 0, 0));
            sub.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            titleView.setCompoundDrawables(null, null, dr, null);

            EventReporter.reportUploadPageAlbumDropdown();//上传页 切换相册
        }
    }

    /**
     * Hands every selected path to UploadDispatcher with the chosen album id and name. It is also
     * reached directly from the capacity dialog through handleDialogAction, which skips the
     * earlier checks.
     */
    private void submitUpload() {
        ArrayList<MediaModel> selected = new ArrayList<MediaModel>(selectAdapter.getSelectedMedia().values());
        ArrayList<String> paths = new ArrayList<String>();
        for (MediaModel model : selected) {
            paths.add(model.getPath());
        }
        // Compression is requested only when original quality is unchecked and the video-compress
        // preference is on. The album name falls back to "" when it is unknown.
        UploadDispatcher.enqueueFiles(hostContext, paths,
                !sourceCheckBox.isChecked() && AppPrefs.isVideoCompressEnabled(),
                albumId, currentAlbum != null && !TextUtils.isEmpty(currentAlbum.getName()) ? currentAlbum.getName() : "");
        // RESULT_OK tells the caller that files were queued; the back path sets RESULT_CANCELED
        // instead.
        setResult(RESULT_OK);
        finish();
    }


    private void loadAlbumsInitially() {
        // Starts the folder scan as a BucketLoadTask holding this activity; it runs beside the
        // album request from loadAlbums.
        executeTask(new BucketLoadTask(this), true);
    }

    /**
     * Chooses the checkbox wording from the listed items. When no item has type 0 the
     * original-quality string is used, otherwise the source-picture string. An empty list leaves
     * the text as it was.
     */
    private void updateSourceCheckText() {
        if (!mediaModels.isEmpty()) {
            boolean noPhotos = true;
            for (MediaModel m : mediaModels) {
                if (m.getType() == 0) {
                    noPhotos = false;
                    break;
                }
            }
            sourceCheckBox.setText(noPhotos ? R.string.mtdiay_upload_original_quality : R.string.cloudphotos_source_pic);
        }
    }

    /**
     * Sizes the folder list to its contents: 55dp per row plus 10dp, capped at 307.5dp. At density
     * 2 with 4 folders that gives 4 × 110 + 20 = 460px; 6 folders would give 680px, which is
     * capped to 615px.
     */
    public void cancelPendingTasks() {
        int count = albumAdapter.getCount();
        // A white background only when there are rows, so an empty list shows nothing.
        if (count > 0) {
            albumPathList.setBackgroundColor(Color.rgb(255, 255, 255));
        } else {
            albumPathList.setBackgroundColor(Color.TRANSPARENT);
        }
        int itemH = DensityUtil.dpToPx(55.0F);
        if (itemH > 0) {
        } else {
            itemH = 0;
        }

        int totalHeight = itemH * count + DensityUtil.dpToPx(10.0F);
        if (totalHeight > DensityUtil.dpToPx(307.5F)) {
            totalHeight = DensityUtil.dpToPx(307.5F);
        }

        android.view.ViewGroup.LayoutParams lp = albumPathList.getLayoutParams();
        lp.height = totalHeight;
        albumPathList.requestLayout();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.cloudphotos_slide_out_to_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Returning from the album picker. A non-empty id replaces albumId and clears
                // currentAlbum, so upload stays blocked until the new album arrives. An empty id
                // keeps the old album but still reloads it.
                case 2: {
                    String tag = data.getExtras().getString("CurrentPosition");
                    if (!TextUtils.isEmpty(tag)) {
                        albumId = tag;
                        currentAlbum = null;
                    }
                    showLoadingDialog();
                    loadAlbums(true);
                    break;
                }
                // Returning from the preview when it reports a change under "isChange". The
                // selection is reconciled with the ids the preview left in MediaState.
                case 1: {
                    boolean isEmpty = data.getExtras().getBoolean("isChange");
                    if (isEmpty) {
                        // Both shared lists are copied before being cleared, so the work below
                        // uses the snapshot and MediaState is left empty for the next preview.
                        ArrayList<MediaModel> before = new ArrayList<MediaModel>(MediaState.mediaModels);
                        ArrayList<String> paths = new ArrayList<String>(MediaState.paths);
                        MediaState.paths.clear();
                        MediaState.mediaModels.clear();
                        ArrayMap<Long, MediaModel> current = selectAdapter.getSelectedMedia();

                        // Drops each selected id that is missing from the returned paths, and
                        // removes each id it finds from the copy. Afterwards the copy holds only
                        // ids that are new. For example, selection {1,2,3} and paths ["1","3","4"]
                        // leave selection {1,3} and paths ["4"].
                        for (Iterator<Map.Entry<Long, MediaModel>> iterator = current.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<Long, MediaModel> entry = iterator.next();
                            long id = entry.getKey();
                            boolean found = false;
                            for (int idx = paths.size() - 1; idx >= 0; idx--) {
                                if (paths.get(idx).equals(String.valueOf(id))) {
                                    paths.remove(idx);
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                iterator.remove();
                            }
                        }

                        // Adds back each remaining id whose model is in the snapshot. Continuing
                        // the example, id 4 is added only if the snapshot contains a model with id
                        // 4.
                        for (int i = 0; i < paths.size(); i++) {
                            long key = Long.valueOf(paths.get(i));
                            for (MediaModel m : before) {
                                if (key == m.getId()) {
                                    current.put(key, m);
                                    break;
                                }
                            }
                        }
                        selectAdapter.notifyDataSetChanged();
                        selectAdapter.notifySelectionChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder panel and only leaves the screen when the panel is
        // hidden.
        if (albumListLayout.getVisibility() == View.VISIBLE) {
            toggleAlbumListAnimated();
        } else {
            setResult(RESULT_CANCELED);
            StatReporter.reportUploadPageCancel();
            EventReporter.reportUploadPageCancelExit();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while isFastClick(500L) is true, and that covers upload, preview
        // and the panel toggles alike.
        if (isFastClick(500L)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.action_bar_right_label) {
            toggleSelectAll();
        } else if (id == R.id.btn_upload) {
            onUploadClick();
            EventReporter.reportUploadPageStart();//上传页 开始上传
        } else if (id == R.id.main_title || id == R.id.temp || id == R.id.llayout_list) {
            // The panel is toggled only once at least one folder is loaded.
            if (bucketModels != null && !bucketModels.isEmpty()) {
                toggleAlbumListAnimated();
            }
        } else if (id == R.id.btn_start_upload) {

        } else if (id == R.id.select_album_rlayout) {
            openAlbumPicker();
            EventReporter.reportUploadPageUploadTo();//上传页 选择上传至
        } else if (id == R.id.btn_preview) {
            openPreview();
        } else if (id == R.id.check_btn_layout) {
            sourceCheckBox.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;

        setContentView(R.layout.cloudphotos_activity_photo_select);

        // An "album_id" extra takes priority; otherwise the most recently used album id from
        // AppPrefs is used.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("album_id") != null) {
            albumId = getIntent().getExtras().getString("album_id");
        } else {
            albumId = AppPrefs.getLatestAlbumId();
        }

        // The storage check comes before any view setup, so an unmounted card ends the screen with
        // no views initialised.
        if (!isSdCardMounted()) {
            ToastUtils.showShortToast(R.string.cloudphotos_no_sdcard);
            finish();
        } else {
            // The init calls must stay in this order: initUploadViews creates the selection
            // listener that initListViews installs, and both must run before the scan and the
            // album request.
            initTitleBar();
            initUploadViews();
            initListViews();
            loadAlbumsInitially();
            loadAlbums(true);

            // report page open event
            StatReporter.reportUploadPage();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Storage is checked again on every resume, since the card can be removed while the screen
        // is in the background.
        if (!isSdCardMounted()) {
            ToastUtils.showShortToast(R.string.cloudphotos_no_sdcard);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        checkCapacityOnStart();
    }

    // accessors used by the listeners and tasks of this screen
    public static ArrayList<BucketModel> getBuckets(PhotoSelectActivity activity) {
        return activity.bucketModels;
    }

    public static ArrayList<MediaModel> getMediaModels(PhotoSelectActivity activity) {
        return activity.mediaModels;
    }

    public static MediaGridAdapter getSelectAdapter(PhotoSelectActivity activity) {
        return activity.selectAdapter;
    }

    public static RecyclerView getSelectList(PhotoSelectActivity activity) {
        return activity.selectList;
    }

    public static FolderListAdapter getBucketAdapter(PhotoSelectActivity activity) {
        return activity.albumAdapter;
    }

    public static ListView getBucketListView(PhotoSelectActivity activity) {
        return activity.albumPathList;
    }

    public static AdapterView.OnItemClickListener getBucketClickListener(PhotoSelectActivity activity) {
        return activity.albumItemClickListener;
    }

    public static LinearLayout getBucketPanel(PhotoSelectActivity activity) {
        return activity.albumListLayout;
    }

    public static void closeBucketPanel(PhotoSelectActivity activity) {
        activity.toggleAlbumListAnimated();
    }

    public static TextView getFolderNameView(PhotoSelectActivity activity) {
        return activity.titleView;
    }

    public static View getToolbarView(PhotoSelectActivity activity) {
        return activity.findViewById(R.id.top_bar);
    }

    public static View getBottomBarView(PhotoSelectActivity activity) {
        return activity.findViewById(R.id.bottom_bar);
    }

    public static LinearLayout getEmptyView(PhotoSelectActivity activity) {
        return activity.emptyView;
    }

    public static TextView getEmptyText(PhotoSelectActivity activity) {
        return activity.emptyText;
    }

    public static TextView getFileSizeView(PhotoSelectActivity activity) {
        return activity.fileSizeView;
    }

    public static String getFileSizeText(PhotoSelectActivity activity) {
        return activity.buildFileSizeText();
    }

    public static boolean isInvalidMediaOf(PhotoSelectActivity activity, String path) {
        return activity.isInvalidMedia(path);
    }

    /**
     * The way other classes trigger updateUploadState with the selected, checked and total counts.
     */
    public static void refreshStatus(PhotoSelectActivity activity, int selectedCount, int checkedCount, int totalCount) {
        activity.updateUploadState(selectedCount, checkedCount, totalCount);
    }

    public static void refreshSourceTextOf(PhotoSelectActivity activity) {
        activity.updateSourceCheckText();
    }

    /**
     * Submits straight away, without the limit, album or size checks that onUploadClick performs.
     */
    public static void handleDialogAction(PhotoSelectActivity activity) {
        activity.submitUpload();
    }

    /**
     * Removes every selected file larger than 524288000 bytes and refreshes the grid.
     */
    public static void onConfirm(PhotoSelectActivity activity) {
        activity.removeOversizedItems();
    }

    public static void setAlbumId(PhotoSelectActivity activity, String albumId) {
        activity.albumId = albumId;
    }

    /**
     * Storing a non-null album here is what allows onUploadClick to proceed.
     */
    public static void setAlbum(PhotoSelectActivity activity, Album album) {
        activity.currentAlbum = album;
    }

    public static TextView getAlbumNameView(PhotoSelectActivity activity) {
        return activity.albumNameView;
    }

    /**
     * Retries the album request unless an album already arrived or the activity is destroyed.
     */
    public static void onAlbumRequestFailed(PhotoSelectActivity activity) {
        activity.loadIfNeeded();
    }
}
