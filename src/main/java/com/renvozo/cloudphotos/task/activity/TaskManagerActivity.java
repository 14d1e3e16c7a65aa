/*
 * Hosts the upload and download task lists as two fragments that the two tab buttons swap into one
 * container. The enabled state of uploadButton records which tab is shown, and the helper queries
 * and menu logic read the active fragment through it. On the first onStart it reads persisted
 * transfer flags from AppPrefs, shows either a resume dialog or a mobile-network warning, and then
 * clears those flags. Static access methods let the dialog listener classes reach private members.
 * EventBus events, received only between onStart and onStop, either show a delayed dialog or
 * dismiss the current one.
 */
package com.renvozo.cloudphotos.task.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseDialogActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.TaskConfirmClickListener;
import unnamed.TaskCancelClickListener;
import unnamed.TaskDeleteListener;
import unnamed.TaskDismissListener;
import unnamed.TaskRefreshCallback;
import unnamed.TaskProgressListener;
import unnamed.TaskDismissClickListener;
import unnamed.DownloadManagerFragment;
import unnamed.UploadManagerFragment;
import unnamed.AppPrefs;
import unnamed.DownloadUtils;
import unnamed.StatReporter;
import unnamed.UploadDispatcher;
import unnamed.DensityUtil;
import unnamed.NetworkUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TransferGuard;
import unnamed.CommonAlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.OptionDialogBuilder;
import unnamed.IndexHolder;

public class TaskManagerActivity extends CpBaseDialogActivity implements View.OnClickListener {

    private boolean enableState;
    private int purpleColor;

    private int whiteColor;
    private TextView uploadButton;
    private TextView downloadButton;
    private UploadManagerFragment uploadFragment;
    private DownloadManagerFragment downloadFragment;

    private boolean started; // the resume runs only once per activity instance
    /**
     * Snapshots of the upload and download killed flags, taken in resumeTasks before
     * clearPendingFlags resets them. startUnfinishedTasks reads these fields later, not the
     * preferences.
     */
    private boolean hasDownloadTasks;
    private boolean hasUploadTasks;
    /**
     * Guards showDeferredDialog so that only one delayed dialog is scheduled at a time. It is
     * reset when an index 3 or 13 event dismisses the dialog, or by a listener through
     * accessSetDialogShowing2.
     */
    private boolean dialogShowing2;

    /*
     * entry points used by the dialog listeners
     */
    public static Context getTaskContext(TaskManagerActivity activity) {
        // Returns the same hostContext field that getHostContext returns.
        return activity.hostContext;
    }

    public static void accessHandleMenuAction(TaskManagerActivity activity, int action) {
        activity.handleMenuAction(action);
    }

    public static void accessShowNetworkDialog(TaskManagerActivity activity, boolean triggerOnConfirm) {
        activity.showNetworkDialog(triggerOnConfirm);
    }

    public static void accessStartUnfinishedTasks(TaskManagerActivity activity) {
        activity.startUnfinishedTasks();
    }

    /**
     * Returns the value it stored, so a caller can assign and test it in one expression.
     */
    public static boolean accessSetDialogShowing2(TaskManagerActivity activity, boolean dialogShowing2) {
        activity.dialogShowing2 = dialogShowing2;
        return dialogShowing2;
    }

    public static Context getHostContext(TaskManagerActivity activity) {
        return activity.hostContext;
    }

    public static void accessHandleFinishedTasks(TaskManagerActivity activity) {
        activity.handleFinishedTasks();
    }

    public static void accessClearTaskFlags(TaskManagerActivity activity) {
        activity.clearTaskFlags();
    }

    private void cancelPendingTasks() {
        // Sets up the action bar: a back label on the left and an edit label on the right, both
        // handled by onClick, plus the task-list title.
        TextView leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
        leftLabel.setText(R.string.cloudphotos_back);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        leftLabel.setOnClickListener(this);
        TextView rightLabel = (TextView) findViewById(R.id.action_bar_right_label);
        // The 5dp right padding is converted to pixels for the current screen density.
        rightLabel.setPadding(0, 0, DensityUtil.dpToPx(5F), 0);
        rightLabel.setOnClickListener(this);
        rightLabel.setText(R.string.cloudphotos_acionbar_edit);
        ((TextView) findViewById(R.id.main_title)).setText(R.string.cloudphotos_task_list);
    }

    /**
     * Shared by showNetworkDialog and showUnfinishedTasksDialog, each of which replaces it. The
     * event handler dismisses whichever of them is still showing.
     */
    private CommonAlertDialog dialog = null;

    /**
     * Only reports statistics and never acts on tasks. The three cases line up with the three
     * option positions built in showMoreMenu. Cases 0 and 1 pick their event by whether the active
     * tab has startable tasks and are skipped when its list is empty. Case 2 reports only when the
     * history is not empty, and any other value does nothing.
     */
    private void handleMenuAction(int action) {
        switch (action) {
            case 0:
                if (!isTaskListEmpty()) {
                    if (hasStartableTasks()) {
                        StatReporter.reportTaskListAllStart();
                    } else {
                        StatReporter.reportTaskListAllPause();
                    }
                }
                break;
            case 1:
                if (!isTaskListEmpty()) {
                    if (hasStartableTasks()) {
                        StatReporter.reportTaskListPauseAllCancel();
                    } else {
                        StatReporter.reportTaskListDoingAllCancel();
                    }
                }
                break;
            case 2:
                if (!isHistoryEmpty()) {
                    StatReporter.reportTaskListCleanup();
                }
                break;
            default:
                break;
        }
    }

    private void showNetworkDialog(final boolean triggerOnConfirm) {
        // Both buttons receive triggerOnConfirm. Because the dialog cannot be cancelled or
        // dismissed by an outside touch, the user has to choose one of the two buttons.
        dialog = new AlertDialogBuilder(hostContext)
                .setMessage(getNotifyStringRes())
                .setNegativeButton(getCancelStringRes(), new TaskDismissListener(this, triggerOnConfirm))
                .setPositiveButton(R.string.cloudphotos_Continue, new TaskDeleteListener(this, triggerOnConfirm))
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .create();

        dialog.show();
    }

    private static int getNotifyStringRes() {
        // With the wifi-only preference on, the dialog warns about not being on wifi. Otherwise it
        // warns that the transfer size is too big, and the negative button text changes to match.
        return AppPrefs.isWifiTransformEnabled() ? R.string.cloudphotos_not_wifi_notify : R.string.cloudphotos_transmit_size_too_big;
    }

    private static int getCancelStringRes() {
        return AppPrefs.isWifiTransformEnabled() ? R.string.cloudphotos_cancel : R.string.cloudphotos_not_upload_currently;
    }

    private void initViews() {
        findViewById(R.id.action_bar_bottom_divider).setVisibility(View.GONE);
        purpleColor = getResources().getColor(R.color.main_purple);
        whiteColor = getResources().getColor(R.color.white);
        uploadButton = (TextView) findViewById(R.id.upload);
        downloadButton = (TextView) findViewById(R.id.download);
        uploadButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // Reuses a fragment that the FragmentManager kept across recreation, under the same tag
        // used in every replace call. A new one is created only when none is found.
        uploadFragment = (UploadManagerFragment) getSupportFragmentManager().findFragmentByTag("tagUpload");
        if (uploadFragment == null) {
            uploadFragment = new UploadManagerFragment();
        }
        downloadFragment = (DownloadManagerFragment) getSupportFragmentManager().findFragmentByTag("tagDownload");
        if (downloadFragment == null) {
            downloadFragment = new DownloadManagerFragment();
        }
        /**
         在外部跳到任务管理页面时，直接跳到下载界面
         * */
        if (AppPrefs.isEnterDownload()) {
            // The shown tab's button is disabled and white, and the other is enabled and purple.
            // The upload branch leaves both buttons as inflated from the layout.
            uploadButton.setEnabled(true);
            downloadButton.setTextColor(whiteColor);
            uploadButton.setTextColor(purpleColor);
            downloadButton.setEnabled(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, downloadFragment, "tagDownload").commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, uploadFragment, "tagUpload").commit();
        }
    }

    /*
     * resume unfinished or deferred tasks and clear their flags
     */
    private void resumeTasks() {
        if (!AppPrefs.isStopUploadNoWifi() && !AppPrefs.isStopDownloadNoWifi()) {// no deferred tasks
            // For example, if uploads were killed and downloads were not: hasUploadTasks becomes
            // true, the resume dialog is offered, and both killed flags are cleared right away.
            // The fields keep the values for the dialog's confirm path.
            hasUploadTasks = AppPrefs.isUploadKilled();
            hasDownloadTasks = AppPrefs.isDownloadKilled();
            if (hasUploadTasks || hasDownloadTasks) {
                showUnfinishedTasksDialog();
                clearPendingFlags();
            }
        } else {// deferred tasks
            // On mobile data only (no wifi, but a network is available), the warning dialog is
            // shown with false. Otherwise the no-wifi stop flags are cleared without restarting
            // anything. The killed flags are cleared in both branches.
            if (!NetworkUtil.isWifiConnected(TaskManagerActivity.this) && NetworkUtil.isNetworkAvailable(TaskManagerActivity.this)) {// mobile network
                showNetworkDialog(false);
            } else {
                clearTaskFlags();
            }
            clearPendingFlags();
        }
    }

    /*
     * ask user to resume unfinished tasks
     */
    private void showUnfinishedTasksDialog() {
        // Shows nothing when TransferGuard refuses or another dialog is already up. The caller
        // still clears the killed flags in that case.
        if (TransferGuard.canTransferNow(this) && (dialog == null || !dialog.isShowing())) {
            dialog = new AlertDialogBuilder(TaskManagerActivity.this)
                    .setMessage(R.string.cloudphotos_not_complete_tasks)
                    .setNegativeButton(R.string.cloudphotos_cancel, new TaskCancelClickListener(this))
                    .setPositiveButton(R.string.cloudphotos_Continue, new TaskConfirmClickListener(this))
                    .setCancelable(false).setCanceledOnTouchOutside(false).create();
            dialog.show();
        }
    }

    private void clearPendingFlags() {
        // Each flag is written only when it is currently set.
        if (AppPrefs.isDownloadKilled()) {
            AppPrefs.setDownloadKilled(false);
        }
        if (AppPrefs.isUploadKilled()) {
            AppPrefs.setUploadKilled(false);
        }
    }

    private void clearTaskFlags() {
        if (AppPrefs.isStopDownloadNoWifi()) {
            AppPrefs.setStopDownloadNoWifi(false);
        }
        if (AppPrefs.isStopUploadNoWifi()) {
            AppPrefs.setStopUploadNoWifi(false);
        }
    }

    private void startUnfinishedTasks() {
        // Relies on the snapshot fields, because the preference flags are already cleared by the
        // time the dialog is confirmed.
        if (hasDownloadTasks) {
            DownloadUtils.startWaitingWifiItems(this);
        }
        if (hasUploadTasks) {
            UploadDispatcher.startWaitingWifiUploads(this);
        }
    }

    /**
     * after refraining from resuming tasks for some reasons, resume them when these reasons do not exist.
     */
    private void handleFinishedTasks() {
        // Each stop flag is cleared before its direction's waiting items are restarted.
        if (AppPrefs.isStopUploadNoWifi()) {
            AppPrefs.setStopUploadNoWifi(false);
            UploadDispatcher.startWaitingWifiUploads(this);
        }
        if (AppPrefs.isStopDownloadNoWifi()) {
            AppPrefs.setStopDownloadNoWifi(false);
            DownloadUtils.startWaitingWifiItems(this);
        }
    }

    /*
     * reset the flags when the activity starts
     */
    private void resetTaskFlags() {
        // Runs on every onStart, unlike resumeTasks, which runs once per instance.
        AppPrefs.setResumeFlag(false);
        AppPrefs.setUploadResumeFlag(false);
        AppPrefs.setDownloadResumeFlag(false);
    }

    /**
     * Events 5 and 15 both schedule the delayed dialog. Events 3 and 13 dismiss the current dialog
     * and reset dialogShowing2, but only when it is showing. All other indexes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexHolder event){
        if(event.getIndex()== 5){
            showDeferredDialog();
        }else if(event.getIndex()== 15){
            showDeferredDialog();
        }else if(event.getIndex()== 3){
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialogShowing2=false;
            }
        }else if(event.getIndex()== 13){
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialogShowing2=false;
            }
        }
    }


    private void showDeferredDialog() {
        if(!dialogShowing2)
        {
            // The flag is set before scheduling, so repeated events that arrive before the dialog
            // appears do not schedule a second one.
            dialogShowing2 = true;
            showDialogWithDelay(new TaskRefreshCallback(this));
        }
    }

    /*
     * show more operation menu
     */
    private void showMoreMenu() {
        // The first entry switches between start all and cancel all, depending on whether the
        // active tab's tasks are startable.
        String[] options = {
                hasStartableTasks() ? getString(R.string.cloudphotos_start_all) : getString(
                        R.string.cloudphotos_cancel_all),
                getString(R.string.cloudphotos_delete_all),
                getString(R.string.cloudphotos_clear_all)
        };

        new OptionDialogBuilder(this).setCancelable(false)
                .setItems(options)
                .setNegativeButton(R.string.cloudphotos_cancel, new TaskDismissClickListener(this))
                .setOnItemClickListener(new TaskProgressListener(this))
                .create()
                .show();
    }

    private boolean hasStartableTasks() {
        // uploadButton is enabled exactly when the download tab is shown. So this helper and the
        // three that follow query the download fragment in that case, and the upload fragment
        // otherwise.
        return uploadButton.isEnabled() ? downloadFragment.allReadyPending() : uploadFragment.isAllStopped();
    }

    private boolean isTaskListEmpty() {
        return uploadButton.isEnabled() ? downloadFragment.isReadyEmpty() : uploadFragment.isUploadListEmpty();
    }

    private boolean isHistoryEmpty() {
        return uploadButton.isEnabled() ? downloadFragment.isDownloadedEmpty() : uploadFragment.isHistoryEmpty();
    }

    private boolean isTabEmpty() {
        return uploadButton.isEnabled() ? downloadFragment.isEmpty() : uploadFragment.isEmpty();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.cloudphotos_slide_left_in, R.anim.cloudphotos_slide_right_out);
    }

    @Override
    public void onClick(View v) {

        /**
         快速点击操作时放弃本次操作（500毫秒内不可连续操作 ）
         * */

        if(isFastClick(500L)){
           return;
        }

        int id = v.getId();
        if (id == R.id.upload) {
            // Mirrors the tab-state convention set in initViews, this time selecting the upload
            // tab.
            uploadButton.setEnabled(false);
            downloadButton.setEnabled(true);
            uploadButton.setTextColor(whiteColor);
            downloadButton.setTextColor(purpleColor);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, uploadFragment, "tagUpload").commit();
        } else if (id == R.id.download) {
            uploadButton.setEnabled(true);
            downloadButton.setTextColor(whiteColor);
            uploadButton.setTextColor(purpleColor);
            downloadButton.setEnabled(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, downloadFragment, "tagDownload").commit();
        } else if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.action_bar_right_label) {
            // When the current tab is empty, the menu is not shown and no edit
            // click is logged.
            if(isTabEmpty()){
                return;
            }
            showMoreMenu();
            StatReporter.reportTaskListEdit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved value is read back under the key "enable" whenever a bundle is present.
            this.enableState = savedInstanceState.getBoolean("enable");
        }
        setContentView(R.layout.cloudphotos_activity_upload_manager);
        cancelPendingTasks();
        initViews();
        // Because this is reset on every creation, a recreated activity runs resumeTasks again on
        // its first onStart.
        started = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so events arrive only while the activity is
        // started.
        EventBus.getDefault().register(this);
        resetTaskFlags();
        if (!started) {
            started = true;
            resumeTasks();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppPrefs.setTaskManagerOpen(false);

        super.onDestroy();
    }
}
