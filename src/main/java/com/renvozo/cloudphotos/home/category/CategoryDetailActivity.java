/*
 * Extends the album detail screen to list photos by tag. Each page load calls
 * ApiRequests.listTagPhotos with the album id, the cursor and the current category, and removing
 * an item runs a CategoryLoadTask. For album id "1" with a subTagOne extra, the title moves to the
 * main title view and gets a click that opens a people selector, whose choices go to
 * CategoryModeChangeListener. Selection mode removes the title's icon and click, and leaving it
 * restores them. Static accessors expose the private fields to other classes.
 */
package com.renvozo.cloudphotos.home.category;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

import java.lang.reflect.Type;

import unnamed.ApiRequests;
import unnamed.CategoryLoadTask;
import unnamed.CategoryMediaTypeToken;
import unnamed.CategoryRetryClickListener;
import unnamed.CategoryModeChangeListener;
import unnamed.OnModeChangedListener;
import unnamed.PeopleSelectDialog;

public class CategoryDetailActivity extends AlbumDetailActivity {

    /**
     * Read from the intent only for album "1" when subTagOne is present; otherwise both stay 0.
     */
    private int subTagOne;
    private int subTagTwo;
    private Type listType = new CategoryMediaTypeToken(this).getType();
    /**
     * Starts at 1 and is passed to each PeopleSelectDialog; other classes change it through
     * setPageIndex.
     */
    private int pageIndex = 1;
    /**
     * Null until setCategory is called, and sent with every tag request.
     */
    private String category = null;
    private View.OnClickListener titleClickListener = new CategoryRetryClickListener(this);
    private OnModeChangedListener selectListener = new CategoryModeChangeListener(this);

    /**
     * Releases the date scroller and makes the title open the selector again.
     */
    private void readIntentExtras() {
        dateScroller.release();
        titleView.setOnClickListener(titleClickListener);
    }

    private void initActionBar() {
        PeopleSelectDialog people = PeopleSelectDialog.newInstance(pageIndex);
        people.setOnModeChangedListener(selectListener);
        people.show(getSupportFragmentManager(), "peopleSlectDialog");
    }

    /**
     * Opens the people selector; the title's click listener calls this.
     */
    public static void invokeShowPeopleDialog(CategoryDetailActivity activity) {
        activity.initActionBar();
    }

    public static Type getListType(CategoryDetailActivity activity) {
        return activity.listType;
    }

    public static int getPageIndex(CategoryDetailActivity activity) {
        return activity.pageIndex;
    }

    public static void setPageIndex(CategoryDetailActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static void setCategory(CategoryDetailActivity activity, String category) {
        activity.category = category;
    }

    public static int getSubTagOne(CategoryDetailActivity activity) {
        return activity.subTagOne;
    }

    public static int getSubTagTwo(CategoryDetailActivity activity) {
        return activity.subTagTwo;
    }

    @Override
    public void cancelPendingTasks() {
        // loading is set before the request goes out; requestCallback, from the base class,
        // receives the result.
        loading = true;
        ApiRequests.listTagPhotos(this, albumId, cursor, category,
                requestCallback);
    }

    @Override
    public void removeMediaById(String id) {
        executeTask(new CategoryLoadTask(this, id), true);
    }

    @Override
    public void toggleSelectMode() {
        // super runs first, so selectMode already holds the new state when it is checked below.
        super.toggleSelectMode();
        if (albumId.equals("1")) {
            if (selectMode) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleView.setOnClickListener(null);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.cloudphotos_home_title_icon, 0);
                titleView.setOnClickListener(titleClickListener);
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // INVISIBLE hides the upload button but keeps its layout space.
        findViewById(R.id.btnUpload).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with a slide animation once the activity starts
        // finishing.
        overridePendingTransition(R.anim.cloudphotos_slide_left_in,
                R.anim.cloudphotos_slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftLabel.setText(R.string.cloudphotos_back);
        ((TextView) findViewById(R.id.tvEmptyMsg))
                .setText(R.string.mtdiay_category_empty_test);
        if (albumId.equals("1")) {
            if (getIntent().hasExtra("subTagOne")) {
                subTagOne = getIntent().getIntExtra("subTagOne", 0);
                subTagTwo = getIntent().getIntExtra("subTagTwo", 0);
                // The original title is hidden and titleView now points at main_title, so later
                // changes, such as those in toggleSelectMode, apply to that view.
                titleView.setVisibility(View.GONE);
                titleView = (TextView) findViewById(R.id.main_title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.cloudphotos_home_title_icon, 0);
                titleView.setText(R.string.mtdiay_cetegory_all_people);

                // Must follow the reassignment so that the click listener is attached to
                // main_title.
                readIntentExtras();
            }
        }
    }
}
