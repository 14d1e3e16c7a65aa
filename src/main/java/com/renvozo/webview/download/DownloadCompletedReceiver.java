/*
 * Handles the system download-complete broadcast for downloads recorded in DownloadTaskStore. It
 * removes the task from the store, then installs the file if it is an APK or shows a toast with
 * the saved path.
 */
package com.renvozo.webview.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ApkInstaller;
import unnamed.AppUtils;
import unnamed.DownloadTaskStore;
import unnamed.WebViewStringIds;

/**
 * 当下载的目标文件下载完毕时调用此方法
 */
public class DownloadCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			// When the id extra is missing, the id is -1; any id not in downloadUrls is skipped.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (DownloadTaskStore.downloadUrls != null && DownloadTaskStore.downloadUrls.containsKey(downloadId)) {
				// Both maps drop the id before anything else happens, so a repeated broadcast for
				// the same id does nothing.
				DownloadTaskStore.downloadUrls.remove(downloadId);
				if (DownloadTaskStore.downloadPaths != null) {
					String downloadPath = DownloadTaskStore.downloadPaths.get(downloadId);
					DownloadTaskStore.downloadPaths.remove(downloadId);
					if (downloadPath != null) {
						// The check ignores case, so /sdcard/App.APK is installed while photo.jpg
						// only shows a toast.
						if (downloadPath.toLowerCase().endsWith("apk")) {
							ApkInstaller.installApk(downloadPath);
						} else {
							AppUtils.showToast(context.getString(WebViewStringIds.meitu_webview_pic_save_at) + " " + downloadPath);
						}
					}
				}
			}
		}
	}
}
