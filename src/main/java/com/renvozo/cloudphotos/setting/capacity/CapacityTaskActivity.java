/*
 * Shows the signed-in user's avatar, used versus total storage, and a list of tasks that earn
 * storage, with pull-to-refresh and sharing. On create it first shows the capacity and task list
 * stored in AppPrefs, then asks the server for the task list and for the user. The handlers built
 * with this activity can reach its private state through static accessors such as updateCapacity
 * and parseTasks. Completing a task goes through handleTask, and a visit to the app market is
 * marked done on the next onStart. A pending completion report waits until the screen is started;
 * the resumed and pendingReport flags track this.
 */
package com.renvozo.cloudphotos.setting.capacity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.base.BaseShareActivity;
import com.renvozo.cloudphotos.bean.Capacity;
import com.renvozo.cloudphotos.bean.CapacityTask;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountDatabase;
import unnamed.AppPrefs;
import unnamed.ApiRequests;
import unnamed.BackClickListener;
import unnamed.BaseResponseHandler;
import unnamed.CapacityRefreshListener;
import unnamed.CapacityResponseCallback;
import unnamed.CapacityShareListener;
import unnamed.CapacityTaskAdapter;
import unnamed.CapacityTaskCallback;
import unnamed.CapacityTaskCallback2;
import unnamed.CapacityTaskClickHandler;
import unnamed.CapacityTaskListType;
import unnamed.CircleCropTransformation;
import unnamed.EventReporter;
import unnamed.GsonHolder;
import unnamed.NetworkUtils;
import unnamed.OauthStore;
import unnamed.ShareDialog2;
import unnamed.ShareHelper2;
import unnamed.TokenAwareHandler;
import unnamed.ToastUtils;
import unnamed.UpdateManager;

public class CapacityTaskActivity extends BaseShareActivity {

    private ProgressBar progressBar;
    private TextView capacityText;
    private ListView taskList;
    private SwipeRefreshLayout refreshLayout;
    private ImageView avatarView;

    /**
     * Last parsed usage. showCapacity reads it, so it must be set before that method runs.
     */
    private Capacity capacity;
    /**
     * Starts empty and is only ever replaced by a non-null parsed list.
     */
    private List<CapacityTask> tasks = new ArrayList<>();
    private CapacityTaskAdapter taskAdapter;

    private ShareHelper2 shareHelper;
    /**
     * Starts at -1 and is written and read only through the static accessors.
     */
    private int currentType = -1;
    private boolean flag = false;

    // ActionBar
    private TextView backLabel;
    private TextView titleView;

    /**
     * True between onStart and onStop; a completion report only fires while it is true.
     */
    private boolean resumed = false;
    /**
     * Set when task type 1 is handled, and cleared once the report is sent.
     */
    private boolean pendingReport = false;
    /**
     * Only touched through setLoading and isLoading.
     */
    private boolean loading = false;

    /**
     * Generic list type given to Gson so the data array parses into CapacityTask items.
     */
    private Type taskListType = new CapacityTaskListType(this).getType();

    /**
     * Set only when openMarket succeeds, so onStart marks the rating task done only after a real
     * visit.
     */
    private boolean marketOpened = false;

    /**
     * Each request gets its own handler: callback for the user request, refreshCallback for the
     * task list, and taskCallback for marking a task done. shareListener goes to the share dialog.
     */
    private TokenAwareHandler callback = new CapacityResponseCallback(this);
    private TokenAwareHandler refreshCallback = new CapacityTaskCallback(this);
    PlatformActionListener shareListener = new CapacityShareListener(this);
    private TokenAwareHandler taskCallback = new CapacityTaskCallback2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudphotos_activity_capacity_task);

        shareHelper = new ShareHelper2(this, getString(R.string.mtdiay_capacity_share_default_title));

        // The action bar and views must be bound before loadAvatar, which fills in the capacity
        // text and the task list.
        initActionBar();

        cancelPendingTasks();

        loadAvatar();

        // Issues the user request after loadAvatar has already started the task list request.
        loadCapacity();
    }

    private void initActionBar() {
        backLabel = (TextView) findViewById(R.id.action_bar_left_label);
        backLabel.setOnClickListener(new BackClickListener(this));
        backLabel.setText(R.string.cloudphotos_back);
        backLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);

        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) backLabel.getLayoutParams();
        leftParams.setMargins(0, 0, 0, 0);

        titleView = (TextView) findViewById(R.id.main_title_long);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.capacity_task_title);
    }

    private void cancelPendingTasks() {
        capacityText = (TextView) findViewById(R.id.capacity_task_capacity_tv);
        progressBar = (ProgressBar) findViewById(R.id.capacity_task_progress);
        taskList = (ListView) findViewById(R.id.capacity_task_lv);

        avatarView = (ImageView) findViewById(R.id.img_head_photo);

        // A pull-down is handled by CapacityRefreshListener, and stopRefreshing hides the spinner.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        refreshLayout.setColorSchemeResources(R.color.main_purple);
        refreshLayout.setOnRefreshListener(new CapacityRefreshListener(this));
    }

    private void loadAvatar() {
        // The avatar loads only when the stored user exists and has a non-empty avatar URL;
        // otherwise the image view is left as laid out. Glide crops it to the view, shows the
        // default head while loading and clips it to a circle.
        long uid = OauthStore.loadOauth(hostContext).getUid();
        User user = AccountDatabase.findUserById(uid);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(this).load(user.getAvatar()).centerCrop().placeholder(R.drawable.cloudphotos_icon_default_head).transform(new BitmapTransformation[]{new CircleCropTransformation(hostContext)}).into(avatarView);
        }

        // The stored capacity is shown at once, before any network reply.
        updateCapacity(AppPrefs.getCapacity());

        loadCapacityCache();
    }

    /**
     * Both branches request a fresh list; a stored list is parsed first so it appears while the
     * request runs.
     */
    private void loadCapacityCache() {
        String cache = AppPrefs.getCapacityCache();
        if (TextUtils.isEmpty(cache)) {
            requestCapacity();
        } else {
            parseTasks(cache);
            requestCapacity();
        }
    }

    private void loadCapacity() {
        // When offline, the user request is skipped; this request uses the two-argument network
        // check, unlike the other requests.
        if (!NetworkUtils.isNetworkAvailable(hostContext, false)) {
            return;
        }

        ApiRequests.showUser(hostContext, (BaseResponseHandler) callback);
    }

    private void requestCapacity() {
        if (!NetworkUtils.isNetworkAvailable(hostContext)) {
            return;
        }

        // The first load shows a loading dialog, unlike the pull-to-refresh path in
        // reloadCapacity.
        showLoadingDialog();
        ApiRequests.listCapacityTasks(hostContext, refreshCallback);
    }

    public static void updateCapacity(CapacityTaskActivity activity, String response) {
        activity.updateCapacity(response);
    }

    /**
     * A null or empty response, or one that Gson parses to null, leaves the previous capacity and
     * display unchanged.
     */
    private void updateCapacity(String response) {
        if (!TextUtils.isEmpty(response)) {
            Capacity capacity = GsonHolder.getGson().fromJson(response, Capacity.class);
            if (capacity != null) {
                this.capacity = capacity;
                showCapacity();
            }
        }
    }

    /**
     * Only stops the pull-to-refresh spinner.
     */
    public static void reloadTasks(CapacityTaskActivity activity) {
        activity.stopRefreshing();
    }

    /**
     * Pull-to-refresh path: requests the list without a loading dialog. When offline it stops the
     * spinner at once, so the spinner does not keep turning.
     */
    private void reloadCapacity() {
        if (NetworkUtils.isNetworkAvailable(hostContext)) {
            ApiRequests.listCapacityTasks(hostContext, refreshCallback);
        } else {
            stopRefreshing();
        }
    }

    /**
     * Does nothing when the layout is missing or not refreshing.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    public static void parseTasks(CapacityTaskActivity activity, String response) {
        activity.parseTasks(response);
    }

    private void parseTasks(String response) {
        try {
            // Expects a shape like {"response":{"data":[...]}}. A missing "response" object makes
            // getJSONObject throw JSONException, which this catch handles.
            String data = new JSONObject(response).getJSONObject("response").optString("data");
            // Replaces the list outright; a null result keeps the old list and adapter.
            List<CapacityTask> parsed = GsonHolder.getGson().fromJson(data, taskListType);
            if (parsed != null) {
                tasks = parsed;
            }
            // Runs even when parsing gave null, so the adapter is rebuilt with the old list.
            updateTaskList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on every update instead of changing the existing one, so getTaskAdapter
     * returns the latest instance.
     */
    private void updateTaskList() {
        if (tasks != null) {
            taskAdapter = new CapacityTaskAdapter(this, tasks, new CapacityTaskClickHandler(this));
            taskList.setAdapter(taskAdapter);
        }
    }

    public static void refreshCapacity(CapacityTaskActivity activity) {
        activity.reloadCapacity();
    }

    public static Context getHostContext(CapacityTaskActivity activity) {
        return activity.hostContext;
    }

    /**
     * Progress runs on a 0 to 10000 scale, so usage shows in hundredths of a percent. For example,
     * 250 MiB used of 1000 MiB gives 10000 * 262144000 / 1048576000 = 2500. Multiplying before
     * dividing keeps that precision in long math.
     */
    private void showCapacity() {
        // 1024 * 1024 * 500
        final long warnSize = 524288000;

        long useSize = capacity.getUsed_bytes();
        long total = capacity.getLimit_bytes();

        progressBar.setMax(10000);
        long percent = 10000 * useSize / total;

        String info = getString(
                R.string.mtdiay_myself_storage_useage,
                Capacity.getRealSzie(hostContext, useSize),
                Capacity.getRealSzie(hostContext, total)
        );
        capacityText.setText(info);

        // With less than the warn size left, the fill moves to the secondary progress and the text
        // turns the warn color; otherwise the primary progress is used and the text is white. For
        // example, 800 MiB used of 1000 MiB leaves 200 MiB, which is under the 500 MiB limit, so
        // the warn branch runs.
        if ((total - useSize) < warnSize) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress((int) percent);
            capacityText.setTextColor(getResources().getColor(R.color.warn_color));
        } else {
            progressBar.setProgress((int) percent);
            progressBar.setSecondaryProgress(0);
            capacityText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public static void handleTaskOf(CapacityTaskActivity activity, int type) {
        activity.handleTask(type);
    }

    /**
     * Only types 1 and 3 do anything; other values are ignored.
     */
    private void handleTask(int type) {
        switch (type) {
            case 1:
                if (NetworkUtils.isNetworkAvailable(hostContext)) {
                    showLoadingDialog();
                    ApiRequests.markCapacityTaskDone(hostContext, String.valueOf(type), taskCallback);
                } else {
                    dismissLoadingDialog();
                }

                // Type 1 queues its completion report whether or not the request was sent. The
                // report fires now if the screen is started, or on the next onStart.
                pendingReport = true;
                reportPendingStat();
                break;
            case 3:
                // When offline, type 3 sends nothing and reports nothing.
                if (!NetworkUtils.isNetworkAvailable(hostContext)) {
                    dismissLoadingDialog();
                    return;
                }
                showLoadingDialog();
                ApiRequests.markCapacityTaskDone(hostContext, String.valueOf(type), taskCallback);
                break;
        }
    }

    public static CapacityTaskAdapter getTaskAdapter(CapacityTaskActivity activity) {
        return activity.taskAdapter;
    }

    public static List<CapacityTask> getTasks(CapacityTaskActivity activity) {
        return activity.tasks;
    }

    public static void handleItemClick(CapacityTaskActivity activity, boolean b, int position, int index) {
        activity.handleAction(b, position, index);
    }

    /**
     * When offline, nothing happens. Otherwise position picks the action: 1 opens the share dialog
     * centered over the capacity background, 2 shares the description of the task at index through
     * the share helper with a fixed platform key and link, and 3 tries to open the app market.
     */
    private void handleAction(boolean b, int position, int index) {
        if (!NetworkUtils.isNetworkAvailable(hostContext)) {
            return;
        }

        switch (position) {
            case 1:
                new ShareDialog2(this, shareListener).showAtLocation((View) findViewById(R.id.cloudphotos_capacity_bg), Gravity.CENTER, 0, 0);
                break;
            case 2:
                shareHelper.share(tasks.get(index).getDescription(), "sina", "http://share.example/", "");
                break;
            case 3:
                if (UpdateManager.openMarket(hostContext)) {
                    marketOpened = true;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the two request codes below shows a toast; all others are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    ToastUtils.showShortToast("sms result");
                    break;
                case 10001:
                    ToastUtils.showShortToast("email result");
                    break;
            }
        }
    }

    public static int setCurrentType(CapacityTaskActivity activity, int value) {
        activity.currentType = value;
        return value;
    }

    public static int getCurrentType(CapacityTaskActivity activity) {
        return activity.currentType;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.cloudphotos_slide_left_in, R.anim.cloudphotos_slide_right_out);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set before reportPendingStat, so a report queued while the screen was stopped is sent
        // now.
        resumed = true;
        reportPendingStat();
        // Back from the market: the rating task (type 3) is marked done.
        if (marketOpened) {
            marketOpened = false;
            handleTask(3);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A type 1 completion handled after this waits for the next onStart to be reported.
        resumed = false;
    }

    /**
     * Sends one report per queued completion, since the flag is cleared right after sending.
     */
    private void reportPendingStat() {
        if (resumed && pendingReport) {
            EventReporter.reportCapacityMissionComplete();
            pendingReport = false;
        }
    }

    public static boolean setLoading(CapacityTaskActivity activity, boolean value) {
        activity.loading = value;
        return value;
    }

    public static boolean isLoading(CapacityTaskActivity activity) {
        return activity.loading;
    }

}
