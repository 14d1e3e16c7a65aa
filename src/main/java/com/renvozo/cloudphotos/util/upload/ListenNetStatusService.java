/*
 * Watches connectivity and acts only when the network type differs from the last one seen. A
 * change to Wi-Fi starts UploadService and DownloadService for items waiting on Wi-Fi, and may
 * post a WifiAvailableEvent. A change to mobile or to no network posts a TransferPauseEvent when
 * transfers should wait. The static helpers let code outside this class set currentNetwork, get
 * the timer and run the private change check.
 */
package com.renvozo.cloudphotos.util.upload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.util.download.DownloadService;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;

import unnamed.AppPrefs;
import unnamed.NetStatusReceiver;
import unnamed.NetStatusTimer;
import unnamed.ToastUtils;
import unnamed.TransferGuard;
import unnamed.TransferPauseEvent;
import unnamed.WifiAvailableEvent;
import org.greenrobot.eventbus.EventBus;

public class ListenNetStatusService extends Service{
    private BroadcastReceiver receiver = new NetStatusReceiver(this);
    /**
     * Both durations are 5000 ms, so the count runs for five seconds with a tick interval of the
     * same length.
     */
    private CountDownTimer timer = new NetStatusTimer(this, 5 * 1000, 5 * 1000);

    /**
     * Starts as Wi-Fi, so a first check that finds Wi-Fi changes nothing and restores no queued
     * work, while a first check on mobile counts as a change.
     */
    private int lastNetworkType = NETWORK_WIFI;
    private int currentNetwork;

    public static int NETWORK_WIFI = 2, NETWORK_MOBILE = 1, NETWORK_NONE = 0;

    /**
     * Maps the active network to 2 for Wi-Fi, 1 for mobile, and 0 when there is no active network
     * or it is of any other type, such as Ethernet.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        int netType = NETWORK_NONE;
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = NETWORK_MOBILE;
            }
        }
        return netType;
    }

    // Accessors used by the receiver and the timer
    public static int setCurrentNetwork(ListenNetStatusService service, int network) {
        // Returns the stored value so a caller can assign and use it in one step.
        service.currentNetwork = network;
        return network;
    }

    public static CountDownTimer getTimer(ListenNetStatusService service) {
        return service.timer;
    }

    public static void checkNetwork(ListenNetStatusService service) {
        service.onNetworkChanged();
    }

    /**
     * 将等待 wifi 的队列加入到待上传队列中并启动上传
     */
    private void onNetworkChanged() {
        // Overwrites any value set earlier through setCurrentNetwork before comparing.
        currentNetwork = getNetworkType(this);
        if (currentNetwork != lastNetworkType) {
            lastNetworkType = currentNetwork;
            if (currentNetwork == NETWORK_WIFI) {
                restoreUploads();
                restoreDownloads();
                if (AppPrefs.canUpdate()) {
                    EventBus.getDefault().post(new WifiAvailableEvent());
                }
            } else if (shouldDeferTransfers()) {
                EventBus.getDefault().post(new TransferPauseEvent());
            }
        }
    }

    private boolean shouldDeferTransfers() {
        return currentNetwork == NETWORK_NONE
                || AppPrefs.isWifiTransformEnabled()
                || TransferGuard.isUploadOverQuota();
    }

    private void restoreUploads() {
        if (hasWaitWifiUpload()) {
            ToastUtils.showLongToast(R.string.cloudphotos_restore_upload);
            Intent intent = new Intent(getApplicationContext(), UploadService.class);
            // The extra marks this start as being for items waiting on Wi-Fi; the download path
            // sends the same key.
            intent.putExtra("startWatiWifiItems", true);
            getApplicationContext().startService(intent);
        }
    }

    private void restoreDownloads() {
        if (hasWaitWifiDownload()) {
            ToastUtils.showLongToast(R.string.cloudphotos_restore_download);
            Intent intent = new Intent(getApplicationContext(), DownloadService.class);
            intent.putExtra("startWatiWifiItems", true);
            getApplicationContext().startService(intent);
        }
    }

    private boolean hasWaitWifiUpload() {
        return DBHelperUpload.hasWaitWifiReadyUploadItem();
    }

    private boolean hasWaitWifiDownload() {
        return DBHelperUpload.hasWaitWifiReadyDownloadItem();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onStartCommand.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and registers the receiver again.
        return START_STICKY;
    }
}
