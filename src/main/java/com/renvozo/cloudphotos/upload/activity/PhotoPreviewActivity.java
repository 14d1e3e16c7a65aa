/*
 * Shows a swipeable preview of media items handed over through the static MediaState lists, and
 * lets the user toggle each item's id in a selection list. onCreate copies and then empties
 * MediaState.mediaModels and MediaState.paths, turns the "index" extra (an item id) into a start
 * position, and builds the pager before the action bar. While pages scroll, onPageScrolled keeps
 * currentIndex, the position title and the right button's look in step with selectedIds. On back,
 * the two lists are written back into MediaState only if a toggle happened, and an "isChange" flag
 * goes back as the result.
 */
package com.renvozo.cloudphotos.upload.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.MediaModel;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.MediaPagerAdapter;
import unnamed.MediaState;
import unnamed.ToastUtils;

public class PhotoPreviewActivity extends CpBaseActivity implements OnPageChangeListener, View.OnClickListener {

    /**
     * Items shown by the pager, in pager order; the adapter gets this same list object.
     */
    public ArrayList<MediaModel> mediaModels;
    /**
     * Selected item ids as decimal strings, matched against String.valueOf(getId()).
     */
    public ArrayList<String> selectedIds;
    /**
     * Position of the shown item; stays 0 when no item id matches the "index" extra.
     */
    public int currentIndex = 0;

    /**
     * Set by every toggle, even one that undoes an earlier toggle; onBackPressed writes MediaState
     * back only when it is true.
     */
    private boolean selectionChanged = false;
    private boolean topBarHidden = false;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private TextView leftLabel, rightLabel, titleLabel;
    private String titleFormat;

    /** 是否有SmartBar */
    public static boolean cancelPendingTasks() {
        // Calls a static hasSmartBar() on android.os.Build by reflection. Any exception, such as
        // the method not existing, falls back to a case-insensitive comparison of Build.MODEL with
        // one fixed model string.
        boolean result;
        try {
            Class<?> deviceClass = Class.forName("android.os.Build");
            result = (Boolean) deviceClass.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            result = Build.MODEL.equalsIgnoreCase("GT-N7100");
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // without a SmartBar the window is laid out over the whole screen
        if (!cancelPendingTasks()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.cloudphotos_activity_photo_preview);
        // The copies are taken before the clear below, so from here on this activity holds the
        // only copy of the handed-over items.
        mediaModels = new ArrayList<>(MediaState.mediaModels);
        selectedIds = new ArrayList<>(MediaState.paths);
        long imgId = 0;
        MediaState.mediaModels.clear();
        MediaState.paths.clear();
        // finish() only schedules closing, so the rest of onCreate still runs, with imgId left at
        // 0.
        if (mediaModels == null || mediaModels.isEmpty()) {
            ToastUtils.showShortToast("extra should not be null");
            finish();
        } else {
            // The extra holds an item id, not a position; the loop below turns it into one. For
            // example, with ids 7, 9 and 12 and an extra of 9, currentIndex becomes 1.
            imgId = getIntent().getExtras() != null ? getIntent().getExtras().getLong("index", 0) : 0;
        }
        for (MediaModel mediaModel : mediaModels) {
            if (mediaModel.getId() == imgId) {
                currentIndex = mediaModels.indexOf(mediaModel);
                break;
            }
        }

        // The format takes the 1-based position and the total, so the second of three items gets
        // the arguments 2 and 3.
        titleFormat = getString(R.string.cloudphotos_percent_format);

        // The pager is built before the labels exist; initActionBar then draws the title from
        // currentIndex itself.
        initPager();
        initActionBar();
        // The spacer gets the status bar's height so that content starts below the status bar when
        // the window is laid out over the whole screen.
        findViewById(R.id.top_space).getLayoutParams().height = getStatusBarHeight();
        // with a SmartBar the layout extends under the navigation bar
        if (cancelPendingTasks()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    private void initActionBar() {
        leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
        leftLabel.setOnClickListener(this);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        leftLabel.setText(R.string.cloudphotos_back);

        rightLabel = (TextView) findViewById(R.id.action_bar_right_label);
        // The button always starts in the unselected look; only onPageScrolled and toggleSelection
        // change it.
        rightLabel.setBackgroundResource(R.drawable.cloudphotos_btn_photo_unselect);
        ViewGroup.MarginLayoutParams mRightlayoutParams = (ViewGroup.MarginLayoutParams) rightLabel.getLayoutParams();
        mRightlayoutParams.rightMargin = DensityUtil.dpToPx(10f);
        rightLabel.setLayoutParams(mRightlayoutParams);
        rightLabel.setOnClickListener(this);

        titleLabel = (TextView) findViewById(R.id.main_title);
        titleLabel.setText(String.format(titleFormat, currentIndex + 1, mediaModels.size()));

        findViewById(R.id.top_bar).setOnClickListener(this);
    }

    private void setRightUnselected() {
        rightLabel.setBackgroundResource(R.drawable.cloudphotos_btn_photo_unselect);
    }

    private void setRightSelected() {
        rightLabel.setBackgroundResource(R.drawable.cloudphotos_btn_photo_selected);
    }

    /**
     * Removes the current item's id if it is listed, otherwise appends it, and sets the button's
     * look to match. For example, with ["7","12"] and current id 12 the list becomes ["7"] and the
     * button turns unselected.
     */
    private void toggleSelection() {
        selectionChanged = true;
        long id = mediaModels.get(currentIndex).getId();
        boolean selected = false;
        // reverse successively to be able to remove item safely
        for (int i = selectedIds.size() - 1; i >= 0; i--) {
            String path = selectedIds.get(i);
            if (String.valueOf(id).equals(path)) {
                selectedIds.remove(i);
                selected = true;
                setRightUnselected();
                // Only the first matching entry is removed.
                break;
            }
        }
        if (!selected) {
            selectedIds.add(String.valueOf(id));
            setRightSelected();
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; an identifier of 0 means it was not found, and
        // the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void initPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), this, mediaModels);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Jumps to the start item without animation. This call can fire onPageScrolled before the
        // labels exist, which is why that callback checks the labels for null.
        viewPager.setCurrentItem(currentIndex, false);
    }

    public void toggleTopBar() {
        if (!topBarHidden) {
            findViewById(R.id.top_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.top_bar).setVisibility(View.GONE);
        }
        // The bar's visibility is set from the old flag value before the flag is flipped.
        topBarHidden = !topBarHidden;
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        // Tells the caller whether MediaState holds new lists to read.
        intent.putExtra("isChange", selectionChanged);

        // Without a change MediaState stays empty, because onCreate cleared it.
        if (selectionChanged) {
            MediaState.mediaModels = new ArrayList<>(mediaModels);
            MediaState.paths = new ArrayList<>(selectedIds);
        }

        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageSelected is empty, so this callback does all the page tracking. It fires
        // repeatedly during a drag, with position naming the leftmost page on screen.
        currentIndex = position;
        if (titleLabel != null) {
            titleLabel.setText(String.format(titleFormat, currentIndex + 1, mediaModels.size()));
        }
        // The labels are null while initPager's setCurrentItem runs inside onCreate.
        if (rightLabel == null) {
            return;
        }

        MediaModel mediaModel = mediaModels.get(currentIndex);
        // The button turns selected only when the shown item's id is found in selectedIds;
        // otherwise it turns unselected.
        boolean shouldCancelSelect = true;
        for (String mediaPath : selectedIds) {
            if (String.valueOf(mediaModel.getId()).equals(mediaPath)) {
                shouldCancelSelect = false;
                setRightSelected();
                break;
            }
        }
        if (shouldCancelSelect) {
            setRightUnselected();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.action_bar_right_label) {
            toggleSelection();
        }
    }

}
