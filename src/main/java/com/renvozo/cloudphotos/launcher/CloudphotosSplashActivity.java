/*
 * Shows the splash screen, asks the server for the start guide and starts push polling on a first
 * launch, and after one second hands control to SplashLaunchRunnable. On every start it runs
 * SplashLoadTask, which fills the two ready-item lists through the static setters and then calls
 * onDatabaseLoaded on the main thread. That call drops expired queue records, copying recent ones
 * to the failure tables, and then resumes waiting uploads and downloads. IndexHolder events with
 * index 2 or 16 reset in-flight upload or download records, then restart them or mark them as
 * killed. The guide ends through finishGuide, which opens LauncherActivity and closes this screen.
 */
package com.renvozo.cloudphotos.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.OuterPushBean;
import com.renvozo.cloudphotos.util.download.DownloadService;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.DownloadFailureItem;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.greendao.UploadFailureItem;
import com.renvozo.cloudphotos.util.upload.UploadService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppPrefs;
import unnamed.ApiRequests;
import unnamed.NetworkUtils;
import unnamed.DownloadUtils;
import unnamed.EmptyPushListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.GuideFragment;
import unnamed.IndexHolder;
import unnamed.TokenAwareHandler;
import unnamed.NetworkUtil;
import unnamed.PackageHelper;
import unnamed.TransferGuard;
import unnamed.PushConfig2;
import unnamed.PushHandler;
import unnamed.PushListener2;
import unnamed.PushManager2;
import unnamed.UpdateUrlProvider;
import unnamed.ServerConfig;
import unnamed.SplashLaunchRunnable;
import unnamed.SplashLoadTask;
import unnamed.SplashRequestCallback;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UploadDispatcher;
import unnamed.UploadManager2;

public class CloudphotosSplashActivity extends CpBaseActivity {

	/**
	 * The same instance is passed to PushManager2.addListener in setupPushConfig and to
	 * removeListener in onDestroy.
	 */
	private PushListener2 listener = new EmptyPushListener();
	/**
	 * Guards initOnce so the notification flags are set at most once per activity instance;
	 * onCreate resets it to false.
	 */
	private boolean initDone;
	/**
	 * Receives the response of the initApp request sent by showFirstLaunchGuide.
	 */
	private TokenAwareHandler guideCallback = new SplashRequestCallback(this);
	/**
	 * Set by SplashLoadTask through the static setters before onDatabaseLoaded runs; they must be
	 * non-null by then, because the removal methods call isEmpty on them.
	 */
	private List<ReadyUploadItem> readyUploadItems;
	private List<ReadyDownloadItem> readyDownloadItems;

	public static void setReadyUploadItems(CloudphotosSplashActivity a, List<ReadyUploadItem> items) { a.readyUploadItems = items; }

	public static void setReadyDownloadItems(CloudphotosSplashActivity a, List<ReadyDownloadItem> items) { a.readyDownloadItems = items; }

	/**
	 * Called by SplashLoadTask on the main thread once both queues are loaded: expired records are
	 * dropped, then waiting transfers are resumed.
	 */
	public static void onDatabaseLoaded(CloudphotosSplashActivity a) {
		// Cleanup runs first so that the database queries in resumeTransfers see only the records
		// that remain.
		a.removeExpiredUploadItems(a.readyUploadItems);
		a.removeExpiredDownloadItems(a.readyDownloadItems);
		a.resumeTransfers();
	}

	private void removeExpiredUploadItems(List<ReadyUploadItem> uploadItems) {
		if (uploadItems.isEmpty()) {
			return;
		}

		// Matches are collected first and removed afterwards, because removing entries while
		// iterating by index would skip some of them.
		List<ReadyUploadItem> willDelItems = new ArrayList<ReadyUploadItem>();
		for (int i = 0, n = uploadItems.size(); i < n; i++) {
			// Only status 5 items with a positive time qualify. 259200000 ms is 3 × 24 × 3600 ×
			// 1000. Example: an item stamped 4 days ago has an age of 345600000 ms, which exceeds
			// 259200000, so it is removed.
			ReadyUploadItem item = uploadItems.get(i);
			// older than 3 days
			if (item.getStatus() == 5 && item.getTime() > 0
				&& (System.currentTimeMillis() - item.getTime()) > 259200000L) {
				willDelItems.add(item);
			}
		}

		List<UploadFailureItem> failureItems = new ArrayList<UploadFailureItem>();
		if (!willDelItems.isEmpty()) {
			uploadItems.removeAll(willDelItems);
			DBHelperUpload.deleteReadyUploadItems(willDelItems);
			// Every expired item leaves the ready table, but only those newer than 864000000 ms
			// (10 days) are copied as failures. An item 5 days old becomes a failure record; one
			// 12 days old is dropped entirely.
			for (ReadyUploadItem item : willDelItems) {
				// keep only items from the last 10 days as failures
				if (item.getTime() > System.currentTimeMillis() - 864000000L) {
					failureItems.add(new UploadFailureItem(item));
				}
			}
		}
		// Skips the insert when no item qualified, so no empty batch is written.
		if (!failureItems.isEmpty()) {
			DBHelperUpload.insertUploadFailureItems(failureItems);
		}
	}

	/**
	 * Reads the image from the app assets into ivFirstPublish; if opening the asset throws
	 * IOException, the exception is swallowed and the view is left unchanged.
	 */
	private void loadFirstPublishIcon() {
		String iconAssets = "channel" + File.separator + "mtdiay_first_publish_icon.png";
		ImageView view = (ImageView)this.findViewById(R.id.ivFirstPublish);
		try {
			InputStream is = getAssets().open(iconAssets);
			Drawable first_publish_icon = Drawable.createFromStream(is, null);
			view.setImageDrawable(first_publish_icon);
		} catch (IOException e) {
		}
	}

	/**
	 * Follows the upload rule, except that any status of 5 or above counts, not just 5.
	 */
	private void removeExpiredDownloadItems(List<ReadyDownloadItem> downloadItems) {
		if (downloadItems.isEmpty()) {
			return;
		}

		List<ReadyDownloadItem> willDelItems = new ArrayList<ReadyDownloadItem>();
		for (int i = 0, n = downloadItems.size(); i < n; i++) {
			ReadyDownloadItem item = downloadItems.get(i);
			// older than 3 days
			if (item.getStatus() >= 5 && item.getTime() > 0
				&& (System.currentTimeMillis() - item.getTime()) > 259200000L) {
				willDelItems.add(item);
			}
		}

		List<DownloadFailureItem> failureItems = new ArrayList<DownloadFailureItem>();
		if (!willDelItems.isEmpty()) {
			downloadItems.removeAll(willDelItems);
			DBHelperUpload.deleteReadyDownloadItems(willDelItems);
			for (ReadyDownloadItem item : willDelItems) {
				// keep only items from the last 10 days as failures
				if (item.getTime() > System.currentTimeMillis() - 864000000L) {
					failureItems.add(new DownloadFailureItem(item));
				}
			}
		}
		if (!failureItems.isEmpty()) {
			DBHelperUpload.insertDownloadFailureItems(failureItems);
		}
	}

	/**
	 * Polling interval comes from ServerConfig.pushTimeDistance, and polling is enabled only when
	 * ServerConfig.testConfigFound is true. The pending response is cleared before the listener is
	 * added and polling starts.
	 */
	private void setupPushConfig() {
		PushConfig2 config = new PushConfig2();
		config.intervalMinutes = ServerConfig.pushTimeDistance;
		config.enabled = ServerConfig.testConfigFound;
		config.url = UpdateUrlProvider.getUpdateUrl();
		PushManager2.clearPendingResponse();
		PushManager2.addListener(listener);
		PushManager2.start(config);
	}

	/**
	 * The empty body means the back key does not close the splash or the guide.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudphotos_activity_splash);
		loadFirstPublishIcon();
		initDone = false;
		PushHandler.setPendingPush((OuterPushBean) null);

		// Any launch state other than 1 or 2 triggers push setup and the guide request. The same
		// value is passed to SplashLaunchRunnable, which runs 1000 ms later.
		int old = PackageHelper.getLaunchState(this);
		if (old != 1 && old != 2) {
			setupPushConfig();
			showFirstLaunchGuide();
		}

		new Handler().postDelayed(new SplashLaunchRunnable(this, old), 1000L);
	}

	private void showFirstLaunchGuide() {
		// Without a network no guide request is sent.
		if (NetworkUtils.isNetworkAvailable(hostContext, false)) {
			ApiRequests.initApp(hostContext, guideCallback);
		}
	}

	@Override
	protected void onDestroy() {
		PushManager2.removeListener(listener);
		super.onDestroy();
	}

	/**
	 * Events arrive on the main thread only between the register call in onStart and the
	 * unregister call in onStop. Index 2 recovers uploads, 16 recovers downloads, and any other
	 * index is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IndexHolder event) {
		if (event.getIndex() == 2) {
			recoverUploads();
		} else if (event.getIndex() == 16) {
			recoverDownloads();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
		// The load task starts on every onStart, not only on creation.
		runStartupChecks();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Swaps in GuideFragment and hides the splash artwork. Returns true only after a commit; it
	 * returns false when the activity is finishing or an IllegalStateException was thrown.
	 * commitAllowingStateLoss lets the commit go through even after instance state has been saved.
	 */
	public boolean showStartGuide() {
		boolean ret = false;
		if (!isFinishing()) {
			try {
				findViewById(R.id.flStartGuide).setVisibility(View.VISIBLE);
				FragmentManager fragMgr = getSupportFragmentManager();
				FragmentTransaction fragTrans = fragMgr.beginTransaction();
				GuideFragment fragment = GuideFragment.newInstance();

				fragTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				fragTrans.replace(R.id.flStartGuide, fragment).commitAllowingStateLoss();
				findViewById(R.id.mtIcon).setVisibility(View.INVISIBLE);
				findViewById(R.id.mtLogo).setVisibility(View.INVISIBLE);
				findViewById(R.id.mtText).setVisibility(View.INVISIBLE);
				findViewById(R.id.background).setVisibility(View.INVISIBLE);
				findViewById(R.id.ivFirstPublish).setVisibility(View.INVISIBLE);
				ret = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private void startDownloadService() {
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("check_current_task", 1001);
		startService(intent);
	}

	private void startUploadService() {
		Intent intent = new Intent(this, UploadService.class);
		intent.putExtra("check_current_task", 1001);
		startService(intent);
	}

	/**
	 * Records in status 0 or 1 are set to status 3 and written back in one batch. On Wi-Fi, items
	 * waiting for Wi-Fi are started; otherwise the notification flags are set once and the
	 * download-killed flag is stored.
	 */
	private void recoverDownloads() {
		List<ReadyDownloadItem> items = DBHelperUpload.getAllReadyDownloadItem();
		if (!items.isEmpty()) {
			for (ReadyDownloadItem item : items) {
				if (item.getStatus() == 1 || item.getStatus() == 0) {
					item.setStatus(3);
				}
			}
			DBHelperUpload.updateReadyDownloadItems(items);
		}

		Context context = this;
		if (NetworkUtil.isWifiConnected(context)) {
			DownloadUtils.startWaitingWifiItems(context);
		} else {
			initOnce();
			AppPrefs.setDownloadKilled(true);
		}
	}

	/**
	 * Statuses 1 and 2 become 6. Unlike downloads, without Wi-Fi the killed flag is set only when
	 * some other network is available; with no network nothing more happens.
	 */
	private void recoverUploads() {
		List<ReadyUploadItem> readys = DBHelperUpload.getAllReadyUploadItem();
		if (!readys.isEmpty()) {
			for (ReadyUploadItem item : readys) {
				if (item.getStatus() == 2 || item.getStatus() == 1) {
					item.setStatus(6);
				}
			}
			DBHelperUpload.updateReadyUploadItems(readys);
		}

		Context context = this;
		if (NetworkUtil.isWifiConnected(context)) {
			UploadDispatcher.startWaitingWifiUploads(context);
		} else if (NetworkUtil.isNetworkAvailable(context)) {
			initOnce();
			AppPrefs.setUploadKilled(true);
		}
	}

	/**
	 * Does nothing when offline. For each direction, waiting items start the service; when none
	 * are waiting, Wi-Fi-only items start only on Wi-Fi. Uploads and downloads are checked
	 * independently, so both can resume together.
	 */
	private void resumeTransfers() {
		Context context = this;
		if (UploadManager2.isNetworkAvailable(context)) {
			boolean wifi = NetworkUtil.isWifiConnected(context);
			if (DBHelperUpload.ifThresIsWaitUploadItem()) {
				startUploadService();
			} else if (wifi && DBHelperUpload.hasWaitWifiReadyUploadItem()) {
				UploadDispatcher.startWaitingWifiUploads(context);
			}

			if (DBHelperUpload.ifThresIsWaitDownloadItem()) {
				startDownloadService();
			} else if (wifi && DBHelperUpload.hasWaitWifiReadyDownloadItem()) {
				DownloadUtils.startWaitingWifiItems(context);
			}
		}
	}

	private void runStartupChecks() {
		SplashLoadTask task = new SplashLoadTask(this);
		executeTask(task, false);
	}

	/**
	 * Zero transition resources suppress the exit animation when switching to LauncherActivity.
	 */
	public void cancelPendingTasks() {
		openActivity(LauncherActivity.class);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Leaves the guide for the launcher screen. A long drag past the last page calls this on every
	 * move event, so only the first call goes on.
	 */
	public void finishGuide() {
		if (!isFinishing()) {
			cancelPendingTasks();
		}
	}

	/**
	 * The first call sets initDone even when TransferGuard refuses, so later calls never retry
	 * setting the flags.
	 */
	private void initOnce() {
		if (!initDone) {
			initDone = true;
			if (TransferGuard.canTransferNow(this)) {
				AppPrefs.setShowSettingNotify(true);
				AppPrefs.setShowTaskManagerNotify(true);
			}
		}
	}
}
