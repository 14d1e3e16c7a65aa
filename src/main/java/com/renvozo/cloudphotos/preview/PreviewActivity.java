/*
 * Shows a swipeable full-screen preview of the photo list taken from PhotoItemHolder, with an
 * "n/total" title and download, share and delete actions for the page on screen. onCreate takes
 * the list, drops every item whose type is not 1 while shifting the start index to match, then
 * builds the pager, the delete dialog and the top and bottom bars. A delete removes the item from
 * photoItems in place, then re-syncs the adapter, the pager position and the title. The public
 * static helpers at the end let the listener and callback objects created here reach private state
 * and steps.
 */
package com.renvozo.cloudphotos.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.BaseShareActivity;
import com.renvozo.cloudphotos.bean.DeleteResponseBean;
import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.TokenAwareHandler;
import unnamed.PhotoItemHolder;
import unnamed.PreviewDismissListener;
import unnamed.PreviewConfirmListener;
import unnamed.PreviewDeleteCallback;
import unnamed.PreviewAutoScroller;
import unnamed.PreviewPagerAdapter;
import unnamed.MediaPreviewFragment;
import unnamed.ShareUtils;
import unnamed.NetworkUtils;
import unnamed.DownloadUtils;
import unnamed.GsonHolder;
import unnamed.EventReporter;
import unnamed.StatReporter;
import unnamed.NetworkUtil;
import unnamed.AlertDialogBuilder;
import unnamed.PhotoSyncCache;

public class PreviewActivity extends BaseShareActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    //返回刷新的标识
    public static final int RESULT_REFRESH = -1;
    //按钮
    private TextView leftLabel;
    private TextView rightLabel;
    private TextView downloadView;
    private TextView shareView;
    private TextView deleteView;
    //标题
    private TextView titleView;
    private View topBar;

    //content
    private ViewPager viewPager;

    //bottom select panel
    private View selectPanel;
    private AlertDialogBuilder deleteDialog;
    /**
     * Set to false when opened from album selection; toggleBars then does nothing.
     */
    private boolean panelToggleEnabled = true;
    /**
     * Not kept in step with swipes; the delete paths reload it from viewPager.getCurrentItem()
     * before removing at it.
     */
    private int currentIndex;//当前显示的图片索引
    private List<PhotoItem> photoItems;
    public static final String TYPE_SELECTED = "selected";//当前选中
    public static final String TYPE_MODE = "type";//浏览模式,依据不同的模式展示不同的选项
    private int mode;//浏览的类型
    private PreviewPagerAdapter pagerAdapter;
    /**
     * This class only reads it, in onBackPressed for mode 2; other code reaches it through
     * getSelectedMediaList.
     */
    private ArrayList<Media> selectedMedia = new ArrayList<>();//已删除的图片

    /**
     * Receives the result of the destroyMedia request sent by deleteCurrent.
     */
    private TokenAwareHandler deleteCallback = new PreviewDeleteCallback(this);

    //动画
    private Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Flipped by toggleBars as soon as the animation starts, not when it ends.
     */
    private boolean barsVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtdiary_preview_activity);
        photoItems = PhotoItemHolder.getPhotoItems();
        // A null or empty list leaves nothing to preview, so the screen closes before any view is
        // set up.
        if (photoItems == null || photoItems.isEmpty()) {
            finish();
            return;
        }
        readIntentExtras();
        // Checked again because the filter can remove every item, for example when all of them are
        // videos.
        if (photoItems.isEmpty()) {
            finish();
            return;
        }
        initContent();
        initTopBar();
        StatReporter.reportMediasItem();
    }

    private void readIntentExtras() {
        currentIndex = getIntent().getIntExtra(TYPE_SELECTED, 0);
        // Defaults to 1. In mode 2, a delete removes the item without reading the server reply.
        mode = getIntent().getIntExtra(TYPE_MODE, 1);
        removeNonImageItems();
    }

    /**
     * 删除非图片的类型
     */
    private void removeNonImageItems() {
        // Counts the removed items before the current position so the index keeps pointing at the
        // same item. Example: types [1,2,1,1] with currentIndex 2 leave three items and an index
        // of 1, still the same photo. If the current item is itself removed, the index lands on
        // the next image. An index past the end stays past the end; initContent guards against
        // that.
        List<PhotoItem> removed = new ArrayList<>();
        int removedBeforeCurrent = 0;
        for (int i = 0; i < photoItems.size(); i++) {
            PhotoItem item = photoItems.get(i);
            if (item.getType() != 1) {
                removed.add(item);
                if (i < currentIndex) removedBeforeCurrent++;
            }
        }
        if (!removed.isEmpty()) {
            photoItems.removeAll(removed);
            currentIndex -= removedBeforeCurrent;
        }
    }

    /**
     * 初始化顶部导航栏
     */
    private void initTopBar() {
        leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
        leftLabel.setOnClickListener(this);
        leftLabel.setText(R.string.cloudphotos_back);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        ((RelativeLayout.LayoutParams) leftLabel.getLayoutParams()).setMargins(0, 0, 0, 0);

        rightLabel = (TextView) findViewById(R.id.action_bar_right_label);
        rightLabel.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.main_title);
        // For index 2 of 5 items this shows "3/5".
        titleView.setText(String.format("%d/%d", currentIndex + 1, photoItems.size()));
        topBar = findViewById(R.id.top_bar);
        topBar.setBackgroundColor(getResources().getColor(R.color.white95));
        topBar.setOnClickListener(this);
    }

    /**
     * 初始化中间内容viewpager及底部bar
     */
    private void initContent() {
        viewPager = (ViewPager) findViewById(R.id.mainViewPager);
        // The adapter gets the same list object, so later removals from photoItems change what it
        // shows once notifyDataSetChanged is called.
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), this, photoItems, mode);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        deleteDialog = new AlertDialogBuilder(this);
        deleteDialog.setMessage(R.string.cloudphotos_dialog_confirm_to_delete_photo);
        deleteDialog.setCancelable(false);
        deleteDialog.setNegativeButton(R.string.cloudphotos_btn_cancel, new PreviewDismissListener(this));
        deleteDialog.setPositiveButton(R.string.cloudphotos_btn_delete, new PreviewConfirmListener(this));

        // An out-of-range index leaves the pager on its first page.
        if (currentIndex < photoItems.size()) {
            viewPager.setCurrentItem(currentIndex);
        }
        downloadView = (TextView) findViewById(R.id.tvDownload);
        downloadView.setOnClickListener(this);
        shareView = (TextView) findViewById(R.id.tvShare);
        shareView.setOnClickListener(this);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        deleteView.setOnClickListener(this);

        selectPanel = findViewById(R.id.selectPanel);
        selectPanel.setVisibility(View.VISIBLE);
        selectPanel.setBackgroundColor(getResources().getColor(R.color.white95));

        // When opened from album selection, the bottom panel is hidden and panelToggleEnabled
        // blocks toggleBars from showing it again.
        if (getIntent().hasExtra(AlbumDetailActivity.EXTRA_FROM_SELECT_ALBUM) && getIntent().getBooleanExtra(AlbumDetailActivity.EXTRA_FROM_SELECT_ALBUM, false)) {
            panelToggleEnabled = false;
            selectPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 左上返回键返回上一个界面
     */
    private void goBack() {
        onBackPressed();
    }

    /**
     * 根据当前显示的item来更改标题
     */
    private void updateTitle() {
        // Reads the pager rather than currentIndex, so it stays right after swipes.
        titleView.setText(String.format("%d/%d", viewPager.getCurrentItem() + 1, photoItems.size()));
    }

    /**
     * 删除当前显示的item
     */
    private void removeCurrentItem() {
        // Expects currentIndex to be a valid position, which both callers set from the pager
        // first. Example: deleting index 4 of 5 leaves 4 items and clamps the index to 3. Deleting
        // the only item gives -1 and an empty list, so the screen closes.
        photoItems.remove(currentIndex);
        if (currentIndex >= photoItems.size()) {
            currentIndex = photoItems.size() - 1;
        }
        if (currentIndex >= 0 && !photoItems.isEmpty()) {
            // The adapter is told about the new count before the pager is moved to the clamped
            // index.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentIndex, false);
            updateTitle();
        } else {
            onBackPressed();
        }
    }

    /**
     * 删除当前item
     */
    private void deleteCurrent() {
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            showLoadingDialog();
            // Captured before the request because the reply handler removes at currentIndex, even
            // if the user swipes while it is pending.
            currentIndex = viewPager.getCurrentItem();
            // Assumes the page on screen is a MediaPreviewFragment; currentFragment returns null
            // otherwise.
            String deleteId = currentFragment().getMedia().getId();
            ApiRequests.destroyMedia(hostContext, deleteId, deleteCallback);
        } else {
            // Without a network nothing is sent and the loading dialog is not shown.
            showNetworkError();
        }
    }

    /**
     * 删除照片或视频成功的回调方法
     */
    private void parseDeleteResponse(String result) {
        // Mode 2 removes the item without parsing result. Other modes read the "response" field;
        // if it is empty, nothing changes.
        if (mode == 2) {
            removeCurrentItem();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String response = jsonObject.optString("response");
                if (TextUtils.isEmpty(response)) return;

                DeleteResponseBean deleteResponse = GsonHolder.getGson().fromJson(response, DeleteResponseBean.class);
                List<Feed> updated_feed_data = deleteResponse.getUpdated_feed_data();

                // No updated feed means the item is removed. Otherwise its feed still exists, so
                // the item stays and its feed is swapped for the first updated feed.
                if (updated_feed_data == null || updated_feed_data.isEmpty()) {
                    removeCurrentItem();
                } else {
                    Feed newFeed = updated_feed_data.get(0);
                    int currentItem = viewPager.getCurrentItem();
                    Feed oldFeed = photoItems.get(currentItem).getFeed();
                    // Drops the adapter's media cached under the old feed before the item is given
                    // the new one.
                    pagerAdapter.removeMedia(oldFeed);
                    photoItems.get(currentItem).setFeed(newFeed);
                    // The adapter refresh and the delayed PreviewAutoScroller (500 ms) are skipped
                    // while the current fragment is still loading data.
                    if (!currentFragment().isDataLoading()) {
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.postDelayed(new PreviewAutoScroller(this), 500L);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the adapter has no MediaPreviewFragment at the current position;
     * shareCurrent, downloadCurrent and deleteCurrent use the result without a null check.
     */
    private MediaPreviewFragment currentFragment() {
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        return fragment instanceof MediaPreviewFragment ? (MediaPreviewFragment) fragment : null;
    }

    /**
     * 显示删除对话框操作
     */
    public void showDeleteDialog() {
        // Without a network the dialog is not shown and no message appears.
        if (NetworkUtils.isNetworkAvailable(this)) {
            deleteDialog.create().show();
            StatReporter.reportSelectDelete();
            EventReporter.reportSelectDelete();
        }
    }

    /**
     * 切换顶部和底部导航栏是否显示
     */
    public void toggleBars() {
        // Hides by moving the top bar up and the panel down by their own heights over 250 ms, and
        // shows by moving both back to 0.
        if (panelToggleEnabled) {
            if (!barsVisible) {
                ViewCompat.animate(topBar).translationY(0).setInterpolator(interpolator).setDuration(250).start();
                ViewCompat.animate(selectPanel).translationY(0).setInterpolator(interpolator).setDuration(250).start();
            } else {
                ViewCompat.animate(topBar).translationY(-topBar.getHeight()).setInterpolator(interpolator).setDuration(250).start();
                ViewCompat.animate(selectPanel).translationY(selectPanel.getHeight()).setInterpolator(interpolator).setDuration(250).start();
            }
            barsVisible = !barsVisible;
        }
    }

    /**
     * 底部导航栏是否显示
     */
    public boolean isBarsVisible() {
        return barsVisible;
    }

    /**
     * 确定删除的回调
     */
    public void onDeleteConfirmed() {
        // Reloads the index from the pager so the page on screen is the one removed.
        currentIndex = viewPager.getCurrentItem();
        removeCurrentItem();
        dismissLoadingDialog();
    }

    /**
     * 设置显示loading动画
     */
    @Override
    public void showLoadingDialog() {
        super.showLoadingDialog();
    }

    /**
     * 设置隐藏loading动画
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        // In mode 2 with collected media, the list is returned to the caller. Otherwise the
        // refresh result is set only when PhotoSyncCache holds pending changes. setResult
        // must come before super.onBackPressed finishes the activity.
        if (mode == 2 && !selectedMedia.isEmpty()) {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(AlbumDetailActivity.EXTRA_DELETE_MEDIA, selectedMedia);
            setResult(RESULT_REFRESH, result);
        } else if (!PhotoSyncCache.hasNoPendingChanges()) {
            setResult(RESULT_REFRESH);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.cloudphotos_slide_left_in, R.anim.cloudphotos_slide_right_out);
    }

    @Override
    public void onClick(View v) {
        // isFastClick(500) can drop a click and return before any action runs.
        if (isFastClick(500)) return;

        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            goBack();
        } else if (id == R.id.tvDownload) {
            downloadCurrent();
        } else if (id == R.id.tvDelete) {
            showDeleteDialog();
        } else if (id == R.id.tvShare) {
            shareCurrent();
        } else if (id == R.id.top_bar) {
        }
    }

    /**
     * 分享当前照片
     */
    public void shareCurrent() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Media currentMedia = currentFragment().getMedia();
            // Wraps the current media in a one-item list with a fixed date string, which is the
            // form ShareUtils.showShareDialog takes.
            PhotoItem photoItem = new PhotoItem(currentMedia, "2016.6.6");
            List<PhotoItem> photoItemList = new ArrayList<>();
            photoItemList.add(photoItem);
            ShareUtils.showShareDialog(this, photoItemList, null);
        }
    }

    /**
     * 下载图片
     */
    public void downloadCurrent() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            DownloadUtils.enqueueMedia(this, currentFragment().getMedia());
        }
    }

    /**
     * 设置当前显示项的feed
     */
    public void setCurrentFeed(Feed feed) {
        int currentItem = viewPager.getCurrentItem();
        // Ignores an out-of-range pager position instead of throwing.
        if (currentItem >= 0 && currentItem < photoItems.size()) {
            photoItems.get(currentItem).setFeed(feed);
        }
    }

    public void onMediaUpdated(Media data) {
        int currentItem = viewPager.getCurrentItem();
        // A null data is ignored. Otherwise the media is stored in the adapter under the current
        // item's feed, the same key removeMedia uses.
        if (data != null && currentItem >= 0 && currentItem < photoItems.size()) {
            PhotoItem photoItem = photoItems.get(currentItem);
            pagerAdapter.putMedia(photoItem.getFeed(), data);
        }
    }

    @Override
    protected void onDestroy() {
        // Null checks are needed because onCreate can finish before initContent creates the pager
        // and adapter.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (pagerAdapter != null) {
            pagerAdapter.clearMedia();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only a MediaPreviewFragment page updates its bottom bar on selection.
        Fragment fragment = pagerAdapter.getFragment(position);
        if (fragment instanceof MediaPreviewFragment) {
            ((MediaPreviewFragment) fragment).updateBottomBar();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The title is refreshed on every scroll-state change, so it follows both swipes and
        // programmatic moves.
        updateTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The result is discarded; only the call's side effects, if any, remain.
        NetworkUtils.isNetworkAvailable(this);
    }

    public static Context getHostContext(PreviewActivity previewActivity) {
        return previewActivity.hostContext;
    }

    public static void requestDeleteCurrent(PreviewActivity previewActivity) {
        previewActivity.deleteCurrent();
    }

    public static void handleDeleteResponse(PreviewActivity previewActivity, String result) {
        previewActivity.parseDeleteResponse(result);
    }

    public static int getMode(PreviewActivity previewActivity) {
        return previewActivity.mode;
    }

    public static MediaPreviewFragment getCurrentFragmentOf(PreviewActivity previewActivity) {
        return previewActivity.currentFragment();
    }

    public static ArrayList getSelectedMediaList(PreviewActivity previewActivity) {
        return previewActivity.selectedMedia;
    }

    public static ViewPager getViewPager(PreviewActivity previewActivity) {
        return previewActivity.viewPager;
    }
}
