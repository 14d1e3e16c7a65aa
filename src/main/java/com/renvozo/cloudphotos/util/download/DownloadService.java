/*
 * Runs a download queue inside an Android service that accepts work through start intents and
 * event-bus events and keeps at most two HTTP downloads running at once. onStartCommand passes
 * each intent to a handler thread, and handleIntent then fills the pending list from the database
 * and calls startNextDownloads. That method moves items into the active list and starts their
 * requests. The static access methods let other classes reach the private steps, such as
 * removeItem when a download ends, which frees a slot and lets checkFinished queue the next batch
 * or signal that all work is done. Cancel events and network changes stop running requests and
 * record a new status for each affected item.
 */
package com.renvozo.cloudphotos.util.download;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import unnamed.CancelAllEvent;
import unnamed.ClearDownloadsEvent;
import unnamed.DownloadCallback;
import unnamed.DownloadHandler;
import unnamed.DownloadUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.IndexHolder;
import unnamed.MainThreadUtil;
import unnamed.TransferPauseEvent;
import unnamed.NetworkUtil;
import unnamed.SizedItem;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UploadDispatcher;
import unnamed.UploadLaterNotifier;

/**
 * Queues downloads and runs at most two at a time. The lists, counter and task map are static, so
 * they outlive any single service instance. The handler thread and the event bus's background
 * thread change them only in this service's synchronized methods.
 */
public class DownloadService extends Service {
    /**
     * Waiting items, served from the front; a single item requested by id is inserted at index 0,
     * so it runs before earlier queued items.
     */
    private static List<ReadyDownloadItem> pendingItems = new ArrayList<>();
    private static List<ReadyDownloadItem> activeItems = new ArrayList<>();
    /**
     * Running count for the completion toast; incrementTotal returns the value before the
     * increment, and notifyCompletion resets it to 0.
     */
    private static int totalCount = 0;
    /**
     * Request handles keyed by item id; it is used both to cancel a single download and to test
     * whether any request is still running.
     */
    private static ArrayMap<Long, RequestHandle> downloadTasks = new ArrayMap<>();
    private Looper looper;
    private DownloadHandler workHandler;
    /**
     * Time of the last progress post, used by postThrottledUpdate to limit how often progress is
     * posted.
     */
    private long lastProgressTime = 0L;
    /**
     * EXIF date pattern used when rewriting the DateTime tag; its time zone is set to GMT+08:00 in
     * onCreate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    /**
     * Whether Wi-Fi was connected at the last onStartCommand; canDownload reads it when only
     * mobile data is available.
     */
    private boolean wifiOnly;
    /**
     * Set by cancelAll and cleared on each start command; once set, canDownload returns true on
     * mobile data whatever wifiOnly holds.
     */
    private boolean cancelled;

    public static int incrementTotal() {
        return DownloadService.totalCount++;
    }

    public static void accessUpdateBadge(DownloadService service, int count) {
        service.updateBadge(count);
    }

    public static void accessHandleIntent(DownloadService service, Intent intent) {
        service.handleIntent(intent);
    }

    public static void accessRemoveItem(DownloadService service, ReadyDownloadItem item) {
        service.removeItem(item);
    }

    public static void accessAddToMediaStore(DownloadService service, String path) {
        service.addToMediaStore(path);
    }

    public static boolean accessCanDownload(DownloadService service) {
        return service.canDownload();
    }

    public static ArrayMap getDownloadTasks() {
        return downloadTasks;
    }

    public static void accessStartNextDownloads(DownloadService service) {
        service.startNextDownloads();
    }

    public static void accessPostThrottledUpdate(DownloadService service, ReadyDownloadItem item) {
        service.postThrottledUpdate(item);
    }

    public static void accessNotifyCompletion(DownloadService service) {
        service.notifyCompletion();
    }

    private void updateBadge(int count) {
        UploadDispatcher.setQueuedCount(count);
    }

    private synchronized void handleIntent(Intent intent) {
        List<ReadyDownloadItem> items;
        if(intent.hasExtra("downloadId")) {
            long downloadId = intent.getLongExtra("downloadId", -1L);
            if(downloadId != -1L) {
                ReadyDownloadItem readyItem = DBHelperUpload.getReadyDownloadItem(downloadId);
                // A duplicate id is ignored, so repeated requests for one item cannot queue it
                // twice.
                if(readyItem != null && (pendingItems.isEmpty() || !pendingItems.contains(readyItem))) {
                    pendingItems.add(0, readyItem);
                    this.startNextDownloads();
                }
            }
        } else if(intent.hasExtra("startAll")) {
            items = DBHelperUpload.getAllReadyDownloadItem();
            // Items already downloading keep running; only the others are queued.
            items.removeAll(activeItems);
            if(!items.isEmpty()) {
                for(ReadyDownloadItem item : items){
                    item.setStatus(0);
                }

                DBHelperUpload.updateReadyDownloadItems(items);

                // Unlike the other branches, this one replaces the pending queue instead of
                // appending to it.
                pendingItems.clear();
                pendingItems.addAll(items);
                startNextDownloads();
            }
        } else if(intent.hasExtra("startUploadItemsSize")) {
            // The extra gives how many recent items to load; it defaults to 0 when absent.
            items = DBHelperUpload.getMostRecentDownloadItems(intent.getIntExtra("startUploadItemsSize", 0));
            if(!items.isEmpty()) {
                pendingItems.addAll(items);
                startNextDownloads();
            }
        } else if(intent.hasExtra("startWatiWifiItems")) {
            items = DBHelperUpload.getAllWaitWifiDownloadItems();
            if(!items.isEmpty()) {
                for(ReadyDownloadItem item : items){
                    item.setStatus(0);
                }

                DBHelperUpload.updateReadyDownloadItems(items);

                EventBus.getDefault().post(new IndexHolder(13));

                pendingItems.addAll(items);
                startNextDownloads();
            }
        }
    }

    private void startDownload(ReadyDownloadItem item) {
        // Status 1 is set and posted before the path and request are prepared, so listeners see
        // the change first.
        item.setStatus(1);
        this.postItemUpdate(item);
        // A path is chosen only once and saved to the database, so a later start of the same item
        // writes to the same file.
        if(TextUtils.isEmpty(item.getPath())) {
            String localFilename = item.getLocalFilename();
            String path = uniqueFilePath(!TextUtils.isEmpty(localFilename) ? localFilename : DownloadUtils.getUrlTail(item));
            item.setPath(path);
            DBHelperUpload.updateReadyDownloadItem(item);
        }

        DownloadCallback callback = new DownloadCallback(this, new File(item.getPath()), item);
        RequestHandle request = (new AsyncHttpClient()).get(this.getApplicationContext(), item.getUrl(), callback);
        // Stored under the item id so that cancel events can find this request later.
        downloadTasks.put(item.getId(), request);
    }

    private void addToMediaStore(String path) {
        Intent scanIntent;
        // The suffix test ignores case, so "IMG.JPG" matches, while a name ending "jpeg" goes to
        // the scanner broadcast.
        if(path.toLowerCase().endsWith("jpg")) {
            ContentValues values = new ContentValues();
            int orientation = 0;

            ExifInterface exifInterface;

            try {
                exifInterface = new ExifInterface(path);
                float[] latLong = new float[2];
                if(exifInterface.getLatLong(latLong)) {
                    values.put("latitude", latLong[0]);
                    values.put("longitude", latLong[1]);
                }

                // If the EXIF read throws, orientation stays 0, no location is stored, and the
                // orientation column is left out.
                orientation = exifInterface.getAttributeInt("Orientation", 0);
                String dateTime = exifInterface.getAttribute("DateTime");
                // DateTime is overwritten with the current time only when the tag already exists,
                // and the file itself is rewritten.
                if(dateTime != null) {
                    exifInterface.setAttribute("DateTime", this.dateFormat.format(new Date()));
                    exifInterface.saveAttributes();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            values.put("date_added", Long.valueOf(System.currentTimeMillis()));
            values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            values.put("_data", path);
            // The degrees come from the EXIF orientation code, and the column is written only when
            // a rotation is present.
            int degrees = DownloadUtils.exifToDegrees(orientation);
            if(degrees != 0) {
                values.put("orientation", Integer.valueOf(degrees));
            }

            this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            scanIntent.setData(Uri.fromFile(new File(path)));
            this.sendBroadcast(scanIntent);
        }
    }

    private File getCameraDir() {
        File dcimDir = Environment.getExternalStoragePublicDirectory("DCIM");
        return new File(dcimDir, "Camera");
    }

    private String uniqueFilePath(String fileName) {
        File cameraDir = getCameraDir();
        File file;
        // Each clash adds more random letters: with 'k' and then 'q', "a.jpg" becomes "ak.jpg" and
        // then "akq.jpg", until no such file exists in DCIM/Camera.
        for(file = new File(cameraDir, fileName); file.exists(); file = new File(cameraDir, fileName)) {
            fileName = this.randomizeName(fileName);
        }

        return file.getAbsolutePath();
    }

    // Inserts a random lowercase letter before every dot of the name, or after a name without one
    private String randomizeName(String fileName) {
        // One letter is used for every dot in a call: with 'k', "img.v2.jpg" becomes
        // "imgk.v2k.jpg", and "img" becomes "imgk".
        String replacement = new String(this.randomLetter() + ".");
        return fileName.contains(".") ? fileName.replace(".", replacement) : fileName + this.randomLetter();
    }

    // True when running downloads have to be stopped: no network, or mobile data
    // while the service was started on Wi-Fi and has not been cancelled yet
    private boolean canDownload() {
        // Example: the service starts on Wi-Fi and then falls back to mobile data without being
        // cancelled, so this returns true and a pause event cancels everything; if it started on
        // mobile data, this returns false and downloads go on.
        return NetworkUtil.isNetworkAvailable(this.getApplicationContext())?(NetworkUtil.isWifiConnected(this.getApplicationContext())?false:(!this.cancelled? this.wifiOnly :true)):true;
    }

    private void updateBadgeCount() {
        UploadDispatcher.setQueuedCount(pendingItems.size() + activeItems.size());
    }

    private void decrementBadge() {
        // Subtracts one for an item that is still counted in the lists at the time of the call,
        // such as the finishing item in removeItem.
        UploadDispatcher.setQueuedCount(pendingItems.size() + activeItems.size() - 1);
    }

    private void postThrottledUpdate(ReadyDownloadItem item) {
        // At most one post per 50 ms: with the last post at 1000, a call at 1040 is dropped, and a
        // call at 1051 posts and moves the mark to 1051.
        if(System.currentTimeMillis() - this.lastProgressTime > 50L) {
            this.lastProgressTime = System.currentTimeMillis();
            // Listeners receive a new ReadyDownloadItem built from the item rather than the live
            // list entry.
            ReadyDownloadItem copy = new ReadyDownloadItem(item);
            EventBus.getDefault().post(copy);
        }

    }

    private void postItemUpdate(ReadyDownloadItem item) {
        ReadyDownloadItem copy = new ReadyDownloadItem(item);
        EventBus.getDefault().post(copy);
    }

    private synchronized void removeItem(ReadyDownloadItem item) {
        // The badge is lowered before the item leaves activeItems, which is why decrementBadge
        // subtracts one.
        this.decrementBadge();
        this.postItemUpdate(item);
        // The handle is removed before checkFinished runs, so an empty map there means no other
        // request is still running.
        downloadTasks.remove(item.getId());
        activeItems.remove(item);
        this.checkFinished();
    }

    private synchronized void startNextDownloads() {
        this.updateBadgeCount();
        this.postRefresh();

        // Example: with one active and three pending, one item is taken, which leaves two active
        // and two pending. startDownload still runs for an item that was already active.
        while(activeItems.size() < 2 && pendingItems.size() > 0) {
            ReadyDownloadItem item = pendingItems.remove(0);
            if(!activeItems.contains(item)) {
                activeItems.add(item);
            }
            this.startDownload(item);
        }
    }

    private void checkFinished() {
        this.postRefresh();
        // Work still waits, so message 1001 is sent to the handler thread; otherwise 1002 is sent
        // only once every request has ended.
        if(pendingItems.size() > 0) {
            this.updateBadgeCount();
            this.workHandler.obtainMessage(1001).sendToTarget();
        } else {
            if(downloadTasks.isEmpty()) {
                this.workHandler.obtainMessage(1002).sendToTarget();
            }

        }
    }

    private synchronized void cancelAll() {
        if(!activeItems.isEmpty() || !pendingItems.isEmpty()) {
            int index;
            int size;
            // Makes canDownload report true from now on, until the next start command clears the
            // flag.
            this.cancelled = true;
            UploadDispatcher.setQueuedCount(0);
            EventBus.getDefault().post(new ReadyDownloadItem());
            AppPrefs.setStopDownloadNoWifi(true);
            // Status 3 is written to the database for both pending and active items before the
            // lists are cleared.
            if(!pendingItems.isEmpty()) {
                for(ReadyDownloadItem item : pendingItems){
                    item.setStatus(3);
                }

                DBHelperUpload.updateReadyDownloadItems(pendingItems);
                pendingItems.clear();
            }

            if(!downloadTasks.isEmpty()) {
                // The size is read once, and each handle is cancelled in the loop's update step
                // before the map is cleared.
                for (index = 0, size = downloadTasks.size(); index < size; downloadTasks.valueAt(index++).cancel(true)) {
                }
                downloadTasks.clear();
            }

            if(!activeItems.isEmpty()) {
                for(ReadyDownloadItem item : activeItems){
                    item.setStatus(3);
                }

                DBHelperUpload.updateReadyDownloadItems(activeItems);
                activeItems.clear();
            }

            EventBus.getDefault().post(new IndexHolder(15));
            // The notifier is run on the main thread after the lists have been emptied.
            MainThreadUtil.postToMain(new UploadLaterNotifier(this));

        }
    }

    private void notifyCompletion() {
        // Shows the toast only after the last request has ended and only when at least one
        // download was counted, then resets the count.
        if(DownloadService.totalCount > 0 && downloadTasks.isEmpty()) {
            ToastUtils.showShortToast(this.getString(R.string.cloudphotos_download_complete_count, new Object[]{Integer.valueOf(DownloadService.totalCount)}));
            DownloadService.totalCount = 0;
        }

    }

    private char randomLetter() {
        // 97 is the code of 'a', so the result is a lowercase letter from 'a' to 'z'.
        return (char)((new Random()).nextInt(26) + 97);
    }

    private void postRefresh() {
        EventBus eventBus = EventBus.getDefault();
        ReadyDownloadItem refresh = new ReadyDownloadItem();
        eventBus.post(refresh);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers for the cancel, clear, pause and single-item events handled below.
        EventBus.getDefault().register(this);
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // Intent handling and queue messages run on this thread, not on the main thread.
        HandlerThread thread = new HandlerThread("downloadThread");
        thread.start();
        this.looper = thread.getLooper();
        this.workHandler = new DownloadHandler(this, this.looper);
    }

    @Override
    public void onDestroy() {
        // Unregisters so the bus no longer delivers events to a destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onEventBackgroundThread(ClearDownloadsEvent event) {
        if(!downloadTasks.isEmpty() || !pendingItems.isEmpty()) {
            pendingItems.clear();
            activeItems.clear();
            int index;
            if(!downloadTasks.isEmpty()) {
                for(index = 0; index < downloadTasks.size(); ++index) {
                    downloadTasks.valueAt(index).cancel(true);
                }
            }

            downloadTasks.clear();
            this.updateBadge(0);
            EventBus.getDefault().post(new ReadyDownloadItem());
            this.workHandler.obtainMessage(1002).sendToTarget();
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onEventBackgroundThread(SizedItem event) {
        // Only position 1 is handled; the event's size field carries the id of the item to cancel,
        // and 0 is ignored.
        if(event.getPosition() == 1) {
            this.decrementBadge();
            EventBus.getDefault().post(new ReadyDownloadItem());
            long itemId = event.getSize();
            if(itemId != 0L) {
                // A running item only has its request cancelled here, while a pending item is
                // removed from the queue and checkFinished runs.
                if(downloadTasks.containsKey(itemId)){
                    downloadTasks.get(itemId).cancel(true);
                } else if(!pendingItems.isEmpty()) {

                        Iterator<ReadyDownloadItem> iterator = pendingItems.iterator();
                        while(iterator.hasNext()){
                            if(iterator.next().getId().longValue() == itemId) {
                                iterator.remove();
                                break;
                            }
                        }

                        this.checkFinished();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TransferPauseEvent event) {
        // Cancels only when canDownload is true, that is, when there is no network or the service
        // was started on Wi-Fi and only mobile data is left.
        if(this.canDownload()) {
            this.cancelAll();
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CancelAllEvent event) {
        this.cancelAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start records the current network type and clears the cancelled flag, so a new
        // start can download again after a cancel.
        this.wifiOnly = NetworkUtil.isWifiConnected(this.getApplicationContext());
        this.cancelled = false;
        // This extra only asks whether the service is idle: event 16 is posted when every list and
        // the task map are empty, and no intent is queued.
        if(intent.hasExtra("check_current_task")) {
            if(activeItems.isEmpty() && pendingItems.isEmpty() && downloadTasks.isEmpty()) {
                EventBus.getDefault().post(new IndexHolder(16));
            }

            // 2 is Service.START_NOT_STICKY, so the system does not recreate the service with a
            // null intent after killing it.
            return 2;
        } else {
            // The intent travels as the message object with what set to 1003, so its database work
            // runs on the handler thread.
            Message message = this.workHandler.obtainMessage();
            message.what = 1003;
            message.obj = intent;
            this.workHandler.sendMessage(message);
            return 2;
        }
    }
}
