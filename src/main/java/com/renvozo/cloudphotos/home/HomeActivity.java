/*
 * Runs the main screen: a bottom bar switches one container between a home upload fragment, four
 * content views (diary, city, album, month) and a profile fragment, and an add button opens photo
 * selection. Fragments are created on first use and swapped through switchFragment. currentTab
 * records the last content view so the diary tab can return to it, and the profile view leaves it
 * unchanged. checkPendingUpload shows at most one of the pending push, stored push or update
 * prompts until uploadChecked is cleared, and camera results are queued through UploadDispatcher.
 * Static accessors at the end expose private state to other classes.
 */
package com.renvozo.cloudphotos.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.base.BaseShareActivity;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;
import com.renvozo.push.bean.PushBean;

import java.io.File;

import unnamed.AccountApi;
import unnamed.AlertDialogBuilder;
import unnamed.CancelClickListener2;
import unnamed.CategoryFragment;
import unnamed.ClearConfirmClickListener;
import unnamed.ClickThrottle;
import unnamed.HomePushListener;
import unnamed.HomeRefreshRunnable;
import unnamed.HomeTypeSelectListener;
import unnamed.HomeUploadFragment;
import unnamed.LocationListFragment;
import unnamed.ThreadUtils;
import unnamed.MediaState;
import unnamed.MyselfFragment;
import unnamed.NetworkUtil;
import unnamed.PhotoGridFragment;
import unnamed.PushHandler;
import unnamed.PushListener2;
import unnamed.PushManager2;
import unnamed.SignatureUtils;
import unnamed.StatReporter;
import unnamed.EventReporter;
import unnamed.UpdateManager;
import unnamed.UploadDispatcher;
import unnamed.AppPrefs;
import unnamed.TypeSelectDialog;
import unnamed.TypeSelectListener;
import unnamed.UserInfoCallback3;
import unnamed.VideoFragment;

public class HomeActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Values for mode, which other classes set through setMode; only UPLOAD_STATUS_READY lets
     * checkPendingUpload offer the rating prompt.
     */
    private static final int UPLOAD_STATUS_IDLE = 0;
    private static final int UPLOAD_STATUS_READY = 1;

    /**
     * Tab ids kept in currentTab and passed to TypeSelectDialog.newInstance. They are not
     * contiguous (0, 1, 2, 11, 12), so compare them by name rather than by range; currentTab
     * starts at 0, which is TAB_HOME.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_CITY = 12;
    private static final int TAB_DIARY = 1;
    private static final int TAB_ALBUM = 11;
    private static final int TAB_MONTH = 2;

    private Gson gson = new Gson();
    private PushBean pushBean;
    private TextView downloadButton;
    private TextView deleteButton;
    private TextView shareButton;
    private TextView diaryTab;
    private TextView myselfTab;
    private View selectPanel;
    private View navigationBar;
    private View redIcon;
    private ImageView addButton;
    private String pendingVideoPath;
    private HomeUploadFragment homeFragment;
    private CategoryFragment cityFragment;
    private PhotoGridFragment albumFragment;
    private LocationListFragment diaryFragment;
    private MyselfFragment myselfFragment;
    private VideoFragment monthFragment;
    private String videoPath;

    /**
     * True between onResume and onPause; other classes read it through isResumed.
     */
    private boolean resumed = false;

    private int currentTab;
    /**
     * Set once checkPendingUpload has shown a prompt, so later checks skip that chain; an
     * outer-push intent clears it again.
     */
    private boolean uploadChecked = false;

    private int mode = UPLOAD_STATUS_IDLE;

    /**
     * Registered with PushManager2 in onCreate and removed in onDestroy, so the same instance must
     * reach both calls.
     */
    private PushListener2 eventListener = null;
    /**
     * Baseline taken at construction and again on each add click. A later increase in
     * AppPrefs.getNewAddedUpload() means the user selected more items since then.
     */
    private int lastSelectCount = AppPrefs.getNewAddedUpload();
    /**
     * Created once and attached to every TypeSelectDialog that showSelectDialog opens.
     */
    private TypeSelectListener dialogCallback = new HomeTypeSelectListener(this);

    /**
     * Acts only when the intent carries fromOuterPush set to true. It then shows the home
     * fragment, makes the diary tab the active one and lets the prompt chain run again. It touches
     * diaryTab and myselfTab, so initViews must have run first.
     */
    private void handleOuterPush(Intent intent) {
        if (intent != null && intent.hasExtra("fromOuterPush")
                && intent.getBooleanExtra("fromOuterPush", false)) {
            showHomeFragment();
            diaryTab.setEnabled(false);
            myselfTab.setEnabled(true);
            uploadChecked = false;
        }
    }

    /**
     * Opens login and finishes this activity when MediaState.enabled is false and the intent has a
     * logout extra; only the extra's presence counts, not its value. Returns true in that case so
     * onCreate can stop before it builds any views.
     */
    private boolean handleLogout(Intent intent) {
        boolean logout = false;
        if (!MediaState.enabled && intent != null
                && intent.hasExtra("logout")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            logout = true;
        }

        return logout;
    }

    /**
     * Looks up the bottom bar, add button and selection panel and sends their clicks to onClick.
     * The red icon is shown when shouldShowRedIcon holds; otherwise requestPermissions runs
     * instead.
     */
    private void initViews() {
        diaryTab = (TextView) findViewById(R.id.tvDiary);
        diaryTab.setEnabled(false);
        diaryTab.setOnClickListener(this);
        redIcon = findViewById(R.id.redIcon);

        if (shouldShowRedIcon()) {
            redIcon.setVisibility(View.VISIBLE);
        } else {
            requestPermissions();
        }

        addButton = (ImageView) findViewById(R.id.ivAdd);
        myselfTab = (TextView) findViewById(R.id.tvMyself);
        findViewById(R.id.tvDiary).setOnClickListener(this);
        myselfTab.setOnClickListener(this);
        addButton.setOnClickListener(this);

        selectPanel = findViewById(R.id.selectPanel);
        navigationBar = findViewById(R.id.navigationBar);

        downloadButton = (TextView) findViewById(R.id.tvDownload);
        deleteButton = (TextView) findViewById(R.id.tvDelete);
        shareButton = (TextView) findViewById(R.id.tvShare);

        deleteButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * True if an update notice is pending, or if the settings notice flag is on and a network is
     * available; the network check is skipped while that flag is off.
     */
    private boolean shouldShowRedIcon() {
        return UpdateManager.isUpdateNotified()
                || (AppPrefs.isShowSettingNotify()
                && NetworkUtil.isNetworkAvailable(HomeActivity.this));
    }

    /**
     * Calls AccountApi.showUser with 0 and a UserInfoCallback3 bound to this activity; that
     * callback handles the result.
     */
    private void requestPermissions() {
        AccountApi.showUser(HomeActivity.this, 0,
                new UserInfoCallback3(HomeActivity.this));
    }

    /**
     * Shows the content view recorded in currentTab; for TAB_ALBUM, cancelPendingTasks is what
     * shows the album grid. Any other value leaves the container as it is. The tab states are
     * reset either way: the tab for the visible section is disabled, so the diary tab ends
     * disabled and the profile tab enabled.
     */
    private void restoreLastTab() {
        if (currentTab == TAB_HOME) {
            showHomeFragment();
        } else if (currentTab == TAB_ALBUM) {
            cancelPendingTasks();
        } else if (currentTab == TAB_DIARY) {
            showDiaryFragment();
        } else if (currentTab == TAB_MONTH) {
            showMonthFragment();
        } else if (currentTab == TAB_CITY) {
            showCityFragment();
        }
        diaryTab.setEnabled(false);
        myselfTab.setEnabled(true);
    }

    /**
     * Each show method builds its fragment on first use and reuses it afterwards. It tags the
     * fragment with its class's simple name and records the matching tab id.
     */
    private void showDiaryFragment() {
        if (diaryFragment == null) {
            diaryFragment = new LocationListFragment();
        }
        switchFragment(R.id.container, diaryFragment,
                LocationListFragment.class.getSimpleName());
        currentTab = TAB_DIARY;
    }

    private void showCityFragment() {
        if (cityFragment == null) {
            cityFragment = new CategoryFragment();
        }
        switchFragment(R.id.container, cityFragment,
                CategoryFragment.class.getSimpleName());
        currentTab = TAB_CITY;
    }


    private void showMonthFragment() {
        if (monthFragment == null) {
            monthFragment = new VideoFragment();
        }
        switchFragment(R.id.container, monthFragment,
                VideoFragment.class.getSimpleName());
        currentTab = TAB_MONTH;
    }

    /**
     * Back and outside touches cannot dismiss this dialog, so the user must choose between saving
     * the video and abandoning it.
     */
    private void showVideoTooLongDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setMessage(R.string.mtdiary_home_video_too_long_save_notify)
                .setPositiveButton(R.string.mtdiary_home_save_video_to_sdcard, new CancelClickListener2(this))
                .setNegativeButton(R.string.mtdiary_home_abadon_video, new ClearConfirmClickListener(this))
                .setCancelable(false).setCanceledOnTouchOutside(false).create().show();
    }

    /**
     * A forced update dialog ends the check at once. Otherwise, while uploadChecked is false, the
     * pending push, the stored pushBean and the update dialog are tried in that order, and the
     * first one that shows sets uploadChecked. Separately, the rating prompt may run when mode is
     * READY and the added-upload count has passed lastSelectCount, for example 5 against a
     * baseline of 3.
     */
    private void checkPendingUpload() {

        Context context = (Context) hostContext;
        if (UpdateManager.showForcedUpdateDialog(context)) {
            return;
        }

        if (!uploadChecked) {
            if (PushHandler.handlePending(context)) {
                uploadChecked = true;
            } else if (PushHandler.showPush(context, pushBean)) {
                uploadChecked = true;
            } else if (UpdateManager.showUpdateDialog(context, false, true)) {
                uploadChecked = true;
            }
        }

        if (mode == UPLOAD_STATUS_READY && AppPrefs.getNewAddedUpload() > lastSelectCount) {
            PushHandler.maybeShowRating(context);
        }
    }

    /**
     * Shows the album grid, creating it on first use, and records TAB_ALBUM; restoreLastTab relies
     * on this method for the album tab.
     */
    public void cancelPendingTasks() {
        if (albumFragment == null) {
            albumFragment = new PhotoGridFragment();
        }
        switchFragment(R.id.container, albumFragment,
                PhotoGridFragment.class.getSimpleName());
        currentTab = TAB_ALBUM;
    }

    /**
     * Hides or shows the bottom bar and the add button together; GONE also frees their layout
     * space.
     */
    public void setNavVisible(boolean isVisiable) {
        if (isVisiable) {
            navigationBar.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            navigationBar.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only TAB_HOME and TAB_MONTH are recognised, and any other id returns false. A fragment
     * counts as showing only if it exists and is the one currentFragment holds.
     */
    public boolean isShowingFragment(int fragmentType) {
        boolean isShowing = false;
        if (fragmentType == TAB_HOME) {
            if (homeFragment != null && currentFragment == homeFragment) {
                isShowing = true;
            } else {
                isShowing = false;
            }
        } else if (fragmentType == TAB_MONTH) {
            if (monthFragment != null && currentFragment == monthFragment) {
                isShowing = true;
            } else {
                isShowing = false;
            }
        }
        return isShowing;
    }

    /**
     * Leaves currentTab unchanged, so the diary tab later returns to the last content view. The
     * tab states flip so that the profile tab is the disabled one.
     */
    public void showMyselfFragment() {
        if (myselfFragment == null) {
            myselfFragment = new MyselfFragment();
        }
        switchFragment(R.id.container, myselfFragment,
                MyselfFragment.class.getSimpleName());
        diaryTab.setEnabled(true);
        myselfTab.setEnabled(false);
        StatReporter.reportMe();
    }

    public void showHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeUploadFragment();
        }
        switchFragment(R.id.container, homeFragment,
                HomeUploadFragment.class.getSimpleName());
        currentTab = TAB_HOME;
    }

    /**
     * The dialog is created with the current tab id, and its choice is delivered to
     * dialogCallback.
     */
    public void showSelectDialog() {
        TypeSelectDialog typSelectDiaolg = TypeSelectDialog.newInstance(currentTab);
        typSelectDiaolg.setTypeSelectListener(dialogCallback);
        typSelectDiaolg.show(getSupportFragmentManager(), "selectDialog");

    }

    public void openPhotoSelect() {
        openActivity(PhotoSelectActivity.class);
        overridePendingTransition(R.anim.cloudphotos_slide_in_from_bottom, R.anim.mtdiary_slide_stand_still);
        StatReporter.reportCameraFile();
    }

    /**
     * Ignores any result other than RESULT_OK. Request 101 queues pendingVideoPath. Request 102
     * queues videoPath only if the file exists and its duration string is non-empty and at most
     * 303000; a larger value opens the too-long dialog, and an empty one does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 101) {
            StatReporter.reportCameraSavePhoto();
            UploadDispatcher.enqueueSingleFile(hostContext, pendingVideoPath);
        } else if (requestCode == 102) {
            StatReporter.reportCameraSaveVideo();
            if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
                String duration = SignatureUtils.getDuration(videoPath);
                if (!TextUtils.isEmpty(duration)) {
                    // The duration string must parse as an integer, since Integer.valueOf throws
                    // NumberFormatException otherwise.
                    if (Integer.valueOf(duration) > 303000) {
                        showVideoTooLongDialog();
                    } else {
                        UploadDispatcher.enqueueSingleFile(hostContext, videoPath);
                    }
                }
            }
        }

    }

    /**
     * Back first leaves selection mode in the home or month fragment, if that fragment is showing
     * and in selection mode; only otherwise does it report the exit and run the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment == homeFragment && homeFragment.isSelectMode()) {
            homeFragment.toggleSelectMode();
            EventReporter.reportSelectCancel();
        } else if (currentFragment == monthFragment && monthFragment.isSelectMode()) {
            monthFragment.toggleSelectMode();
            EventReporter.reportSelectCancel();
        } else {
            StatReporter.reportReturnApp();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickThrottle reports as too fast are dropped.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvDiary) {
            restoreLastTab();
            EventReporter.reportBottomTabDiary();
        } else if (id == R.id.ivAdd) {
            openPhotoSelect();
            // Resets the baseline, so checkPendingUpload compares later counts with the value at
            // this click.
            lastSelectCount = AppPrefs.getNewAddedUpload();
            StatReporter.reportCamera();
            EventReporter.reportBottomTabUpload();
        } else if (id == R.id.tvMyself) {
            showMyselfFragment();
            // Opening the profile hides the red icon and clears the update-notified flag, which
            // removes the update part of shouldShowRedIcon.
            if (redIcon.getVisibility() == View.VISIBLE) {
                redIcon.setVisibility(View.GONE);
            }
            UpdateManager.setUpdateNotified(false);
            EventReporter.reportBottomTabMe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // A logout intent finishes the activity here, before any view exists, so nothing below may
        // run in that case.
        if (handleLogout(getIntent())) {
            return;
        }
        setContentView(R.layout.cloudphotos_home_activity);
        initViews();
        showHomeFragment();
        StatReporter.reportHomePage();
        // Clears any stored push data before the launching intent is handled.
        pushBean = null;
        handleOuterPush(getIntent());

        eventListener = new HomePushListener(this);
        PushManager2.addListener(eventListener);
    }

    @Override
    protected void onDestroy() {
        PushManager2.removeListener(eventListener);
        eventListener = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The logout result is not used here, so handleOuterPush runs after it either way.
        handleLogout(intent);
        handleOuterPush(intent);
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        // Posts a HomeRefreshRunnable to the main thread with a delay of 500 on every resume.
        ThreadUtils.runOnMainThreadDelayed(new HomeRefreshRunnable(this), 500L);

    }

    @Override
    public void onStart() {
        super.onStart();
        // UploadDispatcher.totalCount is static. Its value is moved onto the add button's tag
        // under newAddedItemNum and then zeroed, so each count is handed over once; a zero count
        // leaves any existing tag untouched.
        if (UploadDispatcher.totalCount != 0) {
            addButton.setTag(R.id.newAddedItemNum, UploadDispatcher.totalCount);
            UploadDispatcher.totalCount = 0;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * These static accessors let other classes read and change this activity's private fields and
     * call its private show methods.
     */
    public static void setMode(HomeActivity activity, int mode) {
        activity.mode = mode;
    }

    public static void setPushBean(HomeActivity activity, PushBean pushBean) {
        activity.pushBean = pushBean;
    }

    public static boolean isResumed(HomeActivity activity) {
        return activity.resumed;
    }

    public static void invokeCheckPendingUpload(HomeActivity activity) {
        activity.checkPendingUpload();
    }

    public static void invokeShowDiary(HomeActivity activity) {
        activity.showDiaryFragment();
    }

    public static void invokeShowCity(HomeActivity activity) {
        activity.showCityFragment();
    }

    public static void invokeShowMonth(HomeActivity activity) {
        activity.showMonthFragment();
    }

    public static MyselfFragment getMyselfFragment(HomeActivity activity) {
        return activity.myselfFragment;
    }

    public static Gson getGson(HomeActivity activity) {
        return activity.gson;
    }

    public static View getRedIcon(HomeActivity activity) {
        return activity.redIcon;
    }

    public static String getVideoPath(HomeActivity activity) {
        return activity.videoPath;
    }

}
