/*
 * Lets the user pick a filter and an intensity for a set of cloud photos, send them for
 * server-side beautifying, and react to the result for each photo. onCreate loads the photo list
 * from the intent, builds a three-column photo grid, a horizontal filter strip and a 0–100
 * intensity bar, then starts a background task. The static accessors expose private state and
 * methods to the listener, callback and task objects that receive this activity. The save label
 * reports the chosen filter and calls submit, which sends the media ids, the filter id and the bar
 * progress. A reply passed to handleResponse is split into three outcome groups, which drive the
 * failure toasts and the pruning of the list before the screen either leaves or keeps the
 * remaining photos for another try.
 */
package com.renvozo.cloudphotos.cloudBeauty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.CloudBeautyResponse;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;
import com.renvozo.core.JNIConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.TokenAwareHandler;
import unnamed.ClickThrottle;
import unnamed.CloudPhotoUtils;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import unnamed.GsonHolder;
import unnamed.EventReporter;
import unnamed.CloudBeautifyTask;
import unnamed.BeautifySeekBarListener;
import unnamed.BeautyPreviewClickListener;
import unnamed.FilterRenderTask;
import unnamed.CloudBeautifyCallback;
import unnamed.AlbumGridAdapter;
import unnamed.FilterAdapter;
import unnamed.FilterItem;
import unnamed.SmoothLinearLayoutManager;
import unnamed.PhotoSyncCache;

public class CloudBeautifyActivity extends CpBaseActivity implements View.OnClickListener {

    protected TextView leftLabel;
    protected TextView rightLabel;
    protected TextView titleLabel;
    /**
     * Intent key read in cancelPendingTasks; when true, a full success sets a busy flag and
     * finishes instead of opening the album screen.
     */
    public static String EXTRA_FROM_CLOUD_BEAUTY = "fromCloudBeauty";
    private RecyclerView gridRecycler;
    private AlbumGridAdapter gridAdapter;
    private ArrayList<PhotoItem> photos;
    private RecyclerView linearRecycler;
    private FilterAdapter linearAdapter;
    private List<FilterItem> filterItems;
    /**
     * Number of photos sent in the last submit; every outcome count is compared against it, so it
     * stays 0 until a submit happens.
     */
    private int photoCount = 0;
    private SeekBar seekBar;
    private FrameLayout seekBarContainer;
    private CloudBeautyResponse successResponse;
    private CloudBeautyResponse failResponse;
    private CloudBeautyResponse permanentFailResponse;
    private String albumId;
    private String albumName;
    private boolean returnToAlbum;
    /**
     * -1 means no filter has been chosen, and in that case submit just leaves the screen.
     */
    private int filterId = -1;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new BeautifySeekBarListener(this);

    /**
     * These static setters and getters let objects that hold this activity reach its private
     * fields and methods; each setter returns the value it stored.
     */
    public static int setFilterId(CloudBeautifyActivity activity, int filterId) {
        activity.filterId = filterId;
        return filterId;
    }

    public static Context getContext(CloudBeautifyActivity activity) {
        return activity.hostContext;
    }

    public static List setFilterItems(CloudBeautifyActivity activity, List filterItems) {
        activity.filterItems = filterItems;
        return filterItems;
    }

    public static FilterAdapter setLinearAdapter(CloudBeautifyActivity activity, FilterAdapter linearAdapter) {
        activity.linearAdapter = linearAdapter;
        return linearAdapter;
    }

    public static void deliverResponse(CloudBeautifyActivity activity, JSONObject response) {
        activity.handleResponse(response);
    }

    public static void setSeekBarShown(CloudBeautifyActivity activity, boolean visible) {
        activity.showSeekBar(visible);
    }

    public static List<FilterItem> getFilterItems(CloudBeautifyActivity activity) {
        return activity.filterItems;
    }

    public static FilterAdapter getLinearAdapter(CloudBeautifyActivity activity) {
        return activity.linearAdapter;
    }

    public static RecyclerView getLinearRecycler(CloudBeautifyActivity activity) {
        return activity.linearRecycler;
    }

    public static FilterItem getSelectedItemOf(CloudBeautifyActivity activity) {
        return activity.getSelectedItem();
    }

    public static void performSave(CloudBeautifyActivity activity) {
        activity.save();
    }

    public static RecyclerView getGridRecycler(CloudBeautifyActivity activity) {
        return activity.gridRecycler;
    }

    public static ArrayList getPhotos(CloudBeautifyActivity activity) {
        return activity.photos;
    }

    public static Context getHostContext(CloudBeautifyActivity activity) {
        return activity.hostContext;
    }

    public static int getFilterId(CloudBeautifyActivity activity) {
        return activity.filterId;
    }

    public static SeekBar getSeekBar(CloudBeautifyActivity activity) {
        return activity.seekBar;
    }

    public static void performToggleSeekBar(CloudBeautifyActivity activity) {
        activity.toggleSeekBar();
    }

    public static AlbumGridAdapter getGridAdapter(CloudBeautifyActivity activity) {
        return activity.gridAdapter;
    }

    private void cancelPendingTasks() {
        // The photo list under the key "extra" is required; a missing key stops with an
        // AssertionError instead of running with no photos.
        if (!getIntent().hasExtra("extra")) {
            throw new AssertionError("mush have extra");
        }
        photos = getIntent().getParcelableArrayListExtra("extra");
        // Every photo starts unselected, whatever state it carried in the intent.
        for (PhotoItem photo : photos) {
            photo.setSelected(false);
        }
        returnToAlbum = getIntent().getBooleanExtra(EXTRA_FROM_CLOUD_BEAUTY, false);
    }

    private View.OnClickListener gridClickListener = new BeautyPreviewClickListener(this);

    private TokenAwareHandler processListener = new CloudBeautifyCallback(this);

    /**
     * Parses a reply that holds an optional album object and three JSON strings, success, fail and
     * permanent_fail, each turned by Gson into a count and a list of media ids. notifyFailures
     * runs first, so photos that can never succeed are dropped before onBeautifyResult decides
     * whether to leave or to keep the rest.
     */
    private void handleResponse(JSONObject response) {
        JSONObject album = response.optJSONObject("album");
        if (album != null) {
            albumId = album.optString("id");
            albumName = album.optString("name");
        }
        String success = response.optString("success");
        String fail = response.optString("fail");
        String permanent_fail = response.optString("permanent_fail");
        failResponse = GsonHolder.getGson().fromJson(fail, CloudBeautyResponse.class);
        permanentFailResponse = GsonHolder.getGson().fromJson(permanent_fail, CloudBeautyResponse.class);
        successResponse = GsonHolder.getGson().fromJson(success, CloudBeautyResponse.class);


        notifyFailures();
        onBeautifyResult();

    }

    private void showSeekBar(boolean visible) {
        seekBarContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The bar is reset to the intensity of the selected filter on every call, so a selected
        // filter item is expected here.
        seekBar.setProgress(getSelectedItem().getIntensity());
    }

    private boolean isSuccessPhoto(PhotoItem photo) {
        // Matches the media id nested in the photo's feed against the id list of the success
        // group.
        return successResponse.getMedia_ids().contains(photo.getFeed().getMedia().getId());
    }

    private void initViews() {
        leftLabel = ((TextView) findViewById(R.id.action_bar_left_label));
        rightLabel = ((TextView) findViewById(R.id.action_bar_right_label));
        titleLabel = ((TextView) findViewById(R.id.main_title));
        rightLabel.setVisibility(View.VISIBLE);
        rightLabel.setVisibility(View.VISIBLE);
        titleLabel.setVisibility(View.VISIBLE);
        leftLabel.setOnClickListener(this);
        rightLabel.setOnClickListener(this);
        leftLabel.setText(R.string.cloudphotos_cancel);
        rightLabel.setText(R.string.mtdiary_cloud_beauty_save);
        titleLabel.setText(R.string.mtdiary_cloud_beautify);
        gridRecycler = ((RecyclerView) findViewById(R.id.grid_recycler));

        // A grid of 3 columns backed by the same photos list that the result handling later
        // prunes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridRecycler.setLayoutManager(gridLayoutManager);
        gridAdapter = new AlbumGridAdapter(this, photos);
        gridRecycler.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(gridClickListener);

        linearRecycler = ((RecyclerView) findViewById(R.id.linear_recycler));
        SmoothLinearLayoutManager linearLayoutManager = new SmoothLinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        linearRecycler.setLayoutManager(linearLayoutManager);

        // Intensity ranges from 0 to 100 and starts at 80; the bar's progress is the intensity
        // value sent in submit.
        seekBar = ((SeekBar) findViewById(R.id.seekbar));
        seekBar.setMax(100);
        seekBar.setProgress(80);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        seekBarContainer = ((FrameLayout) findViewById(R.id.flSeekbar));
        // Started only after the grid, the filter strip and the seek bar fields are all assigned.
        requestBeautify();
    }

    private void requestBeautify() {
        executeTask(new CloudBeautifyTask(this), true);
    }

    /**
     * Returns the first filter item flagged as selected, or null when none is; filterItems must
     * already be set.
     */
    private FilterItem getSelectedItem() {
        for (FilterItem item : filterItems) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Unlike showSeekBar, this resets the progress only when the bar is being shown.
     */
    private void toggleSeekBar() {
        if (seekBarContainer.getVisibility() == View.VISIBLE) {
            seekBarContainer.setVisibility(View.INVISIBLE);
        } else {
            seekBarContainer.setVisibility(View.VISIBLE);
            seekBar.setProgress(getSelectedItem().getIntensity());
        }
    }

    private void save() {
        // prepareFilter may show the loading dialog before the render task starts.
        prepareFilter();
        executeTask(new FilterRenderTask(this), true);
    }

    private void prepareFilter() {
        // Only these three filter ids get a loading dialog; any other id renders without one.
        if (filterId == 434 || filterId == 102 || filterId == 538) {
            showLoadingDialog();
        }
    }

    private void submit() {
        // With no filter chosen, nothing is sent and the screen is left; without a network,
        // nothing happens at all.
        if (filterId == -1) {
            onBackPressed();
        } else if (NetworkUtils.isNetworkAvailable(hostContext)) {
            showLoadingDialog();
            // Recorded before the request so the reply's counts can be checked against the number
            // actually sent.
            photoCount = photos.size();
            ApiRequests.beautifyMedia(hostContext, CloudPhotoUtils.joinMediaIds(photos), filterId, seekBar.getProgress(), processListener);
        }
    }

    private void onBeautifyResult() {
        if (successResponse != null && successResponse.getCount() != 0) {
            PhotoSyncCache.applyUpdatedFeeds(successResponse.getFeeds());
            // The job is done when every photo that could succeed did. For example, 5 sent with 1
            // permanent failure and 4 successes gives 4 == 5 - 1, so the screen closes.
            if (successResponse.getCount() == photoCount - permanentFailResponse.getCount()) {
                if (returnToAlbum) {
                    PhotoSyncCache.setBusy(true);
                } else {
                    Intent intent = new Intent(hostContext, AlbumDetailActivity.class);
                    intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_ID, albumId);
                    intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_NAME, albumName);
                    intent.putExtra(AlbumDetailActivity.EXTRA_FROM_CLOUD_BEAUTY, true);
                    intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_TYPE, 3);
                    startActivity(intent);
                }
                finish();
            } else {
                // On partial success, the succeeded photos leave the list and only the rest remain
                // for another submit; 5 sent with 2 succeeded leaves 3.
                Iterator<PhotoItem> itemIterator = photos.iterator();
                while (itemIterator.hasNext()) {
                    if (isSuccessPhoto(itemIterator.next())) {
                        itemIterator.remove();
                    }
                }
                gridAdapter.clearCache();
            }
        } else if (permanentFailResponse.getCount() == photoCount) {
            finish();
        }
    }

    private void notifyFailures() {
        // Counts the photos not reported as successes, with a null success group counting as 0; 5
        // sent with 2 successes gives 3.
        int failCount = photoCount - (successResponse == null ? 0 : successResponse.getCount());
        if (failCount > 0) {
            if (failResponse.getCount() != 0) {
                EventReporter.reportBeautifyFailedRetryableTimes(failResponse.getCount());
            }
            if (permanentFailResponse.getCount() != 0) {
                EventReporter.reportBeautifyFailedNonRetryableTimes(permanentFailResponse.getCount());
            }
            // Picks a toast for three cases: all failures retryable, all permanent, or a mix. For
            // a mix such as 1 retryable and 2 permanent, the permanent ones are removed from the
            // list first.
            if (failCount == failResponse.getCount()) {
                ToastUtils.showShortToast(R.string.mtdiay_beauty_failure_retry_notify);

            } else if (failCount == permanentFailResponse.getCount()) {
                ToastUtils.showShortToast(R.string.mtdiay_beauty_failure_not_match_notify);

            } else {
                if (permanentFailResponse.getCount() > 0) {
                    List<String> errorIds = permanentFailResponse.getMedia_ids();
                    Iterator<PhotoItem> iterator = this.photos.iterator();
                    while (iterator.hasNext()) {
                        if (errorIds.contains(iterator.next().getFeed().getMedia().getId())) {
                            iterator.remove();
                        }
                    }
                    gridAdapter.clearCache();
                }
                ToastUtils.showShortToast(R.string.mtdiay_beauty_failure_filter_not_match_notify);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the slide replaces the default exit animation.
        overridePendingTransition(R.anim.cloudphotos_slide_left_in, R.anim.cloudphotos_slide_right_out);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped by ClickThrottle.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.action_bar_right_label) {
            FilterItem selectedItem = filterItems == null ? null : getSelectedItem();
            // A selected item with no name is reported as the original effect. With no filter list
            // or no selection nothing is reported, but submit still runs.
            if (selectedItem != null && selectedItem.getName() == null) {
                EventReporter.reportEffectFinalOriginal();
            } else if (selectedItem != null) {
                EventReporter.reportEffectFinal(selectedItem.getName());
            }
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Native setup with the cache directory runs before the layout is inflated.
        JNIConfig.instance().ndkInit(this, getCacheDir().getAbsolutePath());
        setContentView(R.layout.mtdiary_cloud_beauty_activity);

        // Photos must be loaded before initViews, which hands the list to the grid adapter.
        cancelPendingTasks();

        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        NetworkUtils.isNetworkAvailable(this);
    }
}
