/*
 * Runs the settings screen, routing taps to account management, feedback, about, an update check
 * and cache clearing, and reports an event for each. Version state comes from UpdateManager and is
 * redrawn by updateVersionInfo at setup and again through refreshVersionInfo. A CacheSizeTask
 * fills in the cache size label. Clearing runs a ClearCacheTask after a confirmation dialog, and
 * the clearing flag, which this class writes only through setClearing, makes later taps show the
 * success toast instead of asking again. Static accessors give outside code access to the private
 * views, methods and host context.
 */
package com.renvozo.cloudphotos.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.AccountManagerActivity;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import java.io.File;

import unnamed.AlertDialogBuilder;
import unnamed.ApiRequests;
import unnamed.CacheSizeTask;
import unnamed.ClearCacheTask;
import unnamed.ClickThrottle;
import unnamed.EventReporter;
import unnamed.NetworkUtils;
import unnamed.OnNegativeClickListener;
import unnamed.OnPositiveClickListener;
import unnamed.ToastUtils;
import unnamed.TokenAwareHandler;
import unnamed.UpdateCheckCallback;
import unnamed.UpdateManager;

public class SettingActivity extends CpBaseActivity implements OnClickListener {

    private TextView mVersion;
    private TextView mNewest;
    private ImageView mNewVersion;
    private TextView mCacheSize;


    /**
     * While this is true, tapping clear cache skips the dialog and only shows the success toast.
     */
    private boolean clearing = false;

    /**
     * Handler passed to the update check request started in checkUpdate.
     */
    private TokenAwareHandler callback = new UpdateCheckCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtdiay_setting_activity);

        cancelPendingTasks();
        initViews();
    }

    /**
     * Sets up the back label and the settings title in the action bar.
     */
    private void cancelPendingTasks() {

        TextView returnLabel = (TextView) findViewById(R.id.action_bar_left_label);
        returnLabel.setOnClickListener(this);
        returnLabel.setText(R.string.cloudphotos_back);
        returnLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);

        TextView title = (TextView) findViewById(R.id.main_title);
        title.setText(R.string.cloudphotos_settings);

    }


    private void initViews() {

        findViewById(R.id.accountManager).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.checkUpdate).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.clearCache).setOnClickListener(this);

        mVersion = (TextView) findViewById(R.id.tvVersion);
        mNewest = (TextView) findViewById(R.id.tvNewest);
        mNewVersion = (ImageView) findViewById(R.id.ivNewVersion);
        mCacheSize = (TextView) findViewById(R.id.tvCacheSize);

        // Both calls need the views found above: version info writes three of them, and the cache
        // task starts after the calculating text is put into mCacheSize.
        updateVersionInfo();
        showCalculating();
    }

    public static void refreshVersionInfo(SettingActivity activity) {
        activity.updateVersionInfo();
    }

    public static TextView getCacheSizeView(SettingActivity activity) {
        return activity.mCacheSize;
    }

    /**
     * Does nothing until UpdateManager reports that a request has been made. If an upgrade is
     * available, the version text reads "V" plus the new version and the newest label is hidden.
     * If not, the newest label shows and the version text is cleared. The new-version icon shows
     * only while isUpdateStarted is true.
     */
    private void updateVersionInfo() {
        if (UpdateManager.isRequested()) {
            if (UpdateManager.canUpgrade()) {
                mVersion.setText("V" + UpdateManager.getVersion());
                mNewest.setVisibility(View.GONE);
            } else {
                mNewest.setVisibility(View.VISIBLE);
                mVersion.setText("");
            }

            if (UpdateManager.isUpdateStarted()) {
                mNewVersion.setVisibility(View.VISIBLE);
            } else {
                mNewVersion.setVisibility(View.GONE);
            }
        }
    }


    /**
     * These five accessors all return the same host context.
     */
    public static Context contextOf(SettingActivity activity) {
        return activity.hostContext;
    }

    public static Context getHostContext(SettingActivity activity) {
        return activity.hostContext;
    }


    public static Context hostContextOf(SettingActivity activity) {
        return activity.hostContext;
    }

    public static Context contextFor(SettingActivity activity) {
        return activity.hostContext;
    }

    public static Context activityContextOf(SettingActivity activity) {
        return activity.hostContext;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to this screen asks UpdateManager again to show its
        // forced update dialog.
        UpdateManager.showForcedUpdateDialog(hostContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.cloudphotos_slide_left_in, R.anim.cloudphotos_slide_right_out);
    }

    @Override
    public void onClick(View v) {
        // This screen throttles taps through ClickThrottle instead of the isFastClick(500) check
        // used on the about and feedback screens.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.accountManager) {
            // Account management opens with a plain startActivity, while feedback and about go
            // through openActivity.
            startActivity(new Intent(hostContext, AccountManagerActivity.class));
            EventReporter.reportSettingAccountManage();
        } else if (id == R.id.feedback) {
            openActivity(FeedbackActivity.class);
            EventReporter.reportSettingFeedback();
        } else if (id == R.id.checkUpdate) {
            checkUpdate();
            EventReporter.reportSettingCheckUpdate();
        } else if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.about) {
            openActivity(AboutActivity.class);
            EventReporter.reportSettingAbout();
        } else if (id == R.id.clearCache) {
            confirmClearCache();
            EventReporter.reportSettingClearCache();
        }
    }

    private void checkUpdate() {
        if (!NetworkUtils.isNetworkAvailable(hostContext)) {
            return;
        }
        // The started flag is cleared and the icon hidden before a new request, so an old marker
        // does not show while the check runs. When offline, neither is changed.
        UpdateManager.setUpdateStarted(false);
        mNewVersion.setVisibility(View.GONE);
        showLoadingDialog();
        ApiRequests.initApp(hostContext, callback);
    }

    private void confirmClearCache() {
        if (clearing) {
            showClearSuccess();
            return;
        }

        // Back dismisses the dialog but a touch outside it does not. Both button listeners receive
        // this activity so they can act on the choice.
        new AlertDialogBuilder(hostContext)
                .setMessage(R.string.mtdiay_setting_clear_cache_notify)
                .setNegativeButton(R.string.cloudphotos_cancel, new OnNegativeClickListener(this))
                .setPositiveButton(R.string.mtdiay_setting_clear_cache_confirm, new OnPositiveClickListener(this))
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create()
                .show();
    }

    private void showCalculating() {
        mCacheSize.setText(R.string.mtdiay_setting_clear_cache_calculating);
        // The label shows the calculating text until the size is written, which getCacheSizeView
        // allows from outside this class.
        executeTask(new CacheSizeTask(this), true);
    }

    /**
     * Sums the byte lengths of all regular files under the folder, recursing into subfolders; a
     * path that does not exist gives 0. For example, a folder holding a 100-byte file and a
     * subfolder with a 50-byte file gives 150.
     */
    private long calculateSize(File file) {
        long size = 0;
        if (file.exists()) {
            File[] files = file.listFiles();
            int count = files.length;
            for (int i = 0; i < count; i++) {
                if (files[i].isDirectory()) {
                    size = size + calculateSize(files[i]);
                } else {
                    size = size + files[i].length();
                }
            }
        }
        return size;
    }

    /**
     * Shows the loading dialog before starting the task that removes the cache.
     */
    private void clearCache() {
        showLoadingDialog();
        executeTask(new ClearCacheTask(this), true);
    }

    /**
     * Sets the clearing flag and returns the same value.
     */
    public static boolean setClearing(SettingActivity activity, boolean value) {
        activity.clearing = value;
        return value;
    }

    public static void clearCacheNow(SettingActivity activity) {
        activity.clearCache();
    }

    public static void showClearSuccess(SettingActivity activity) {
        activity.showClearSuccess();
    }

    private void showClearSuccess() {
        ToastUtils.showSingleToast(R.string.mtdiay_setting_clear_cache_success_toast);
    }

    public static long calculateSize(SettingActivity activity, File file) {
        return activity.calculateSize(file);
    }

}
