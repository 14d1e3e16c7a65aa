/*
 * A started Android service that queues photo and video upload items, runs at most two of them at
 * a time, and takes each one through a location lookup, optional compression or thumbnailing, a
 * storage upload and saving its status. onStartCommand does not act on an intent itself: it passes
 * the intent to a handler on a dedicated thread as message 1003, and dispatchPending then moves
 * items from pendingItems into uploadingItems. The two item lists and runningCount are static, and
 * the handler thread, EventBus background threads and upload callbacks all change them; the
 * busiest entry points are synchronized on the instance. Every status change is saved through
 * DBHelperUpload and posted on EventBus as a new ReadyUploadItem. Helper objects built with this
 * service reach its private steps through the static forwarding methods at the end of the class.
 */
package com.renvozo.cloudphotos.util.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.greendao.UploadFailureItem;
import com.renvozo.cloudphotos.util.greendao.UploadItem;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadOptions;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.ApiUploadCallback;
import unnamed.AppPrefs;
import unnamed.IndexHolder;
import unnamed.TransferPauseEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventReporter;
import unnamed.FileUploadCompletion;
import unnamed.ImageUtils;
import unnamed.JsonUtils;
import unnamed.GeocodeCallback;
import unnamed.MainThreadUtil;
import unnamed.ThreadUtils;
import unnamed.NetworkUtil;
import unnamed.QiniuUploader;
import unnamed.RetryUploadTask;
import unnamed.ServerConfig;
import unnamed.SelectionFlag;
import unnamed.SignatureUtils;
import unnamed.SizePositionItem;
import unnamed.StatReporter;
import unnamed.StopAllEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TokenUploadCompletion;
import unnamed.UploadCancelSignal;
import unnamed.UploadDispatcher;
import unnamed.UploadLaterNotifier2;
import unnamed.UploadProgressListener;
import unnamed.UploadResponseHandler;
import unnamed.UploadServiceHandler;

public class UploadService extends Service {
    private Looper looper;
    private UploadServiceHandler handler;
    /**
     * Set to uploadingItems.size() after each item is admitted in dispatchPending, decremented and
     * clamped at zero in onItemFinished, and reset to zero by stopAllUploads and the SelectionFlag
     * handler.
     */
    private static int runningCount = 0;
    /**
     * FIFO queue of items waiting for a slot; a single item started by id is inserted at the head,
     * and an "allStart" intent replaces the whole queue.
     */
    private static ArrayList<ReadyUploadItem> pendingItems = new ArrayList<>();
    /**
     * Items that hold one of the two slots; an item stays here until onItemFinished removes it or
     * a stop clears the list.
     */
    private static ArrayList<ReadyUploadItem> uploadingItems = new ArrayList<>();
    /**
     * Shared by every item, so notifyThrottled posts at most one progress copy per 30 ms across
     * all uploads together.
     */
    private long lastProgressTime = 0;
    /**
     * Set by stopAllUploads and the SelectionFlag handler, and cleared on each onStartCommand;
     * while it is set, failure and result callbacks return early, notifyItemChanged posts only
     * status 3, and consumeCancelFlag reports every item as cancelled.
     */
    private boolean aborted = false;
    /**
     * A SyncHttpClient runs its request on the calling thread, so requestGeocode uses it only when
     * it is not on the main looper.
     */
    private static AsyncHttpClient backgroundHttpClient = new SyncHttpClient();
    /**
     * Holds isWifiConnected as read at the last onStartCommand that found a network; it keeps its
     * old value when no network was available then.
     */
    private boolean mobileDataAllowed = true;
    /**
     * Geocode failure count; nextCounter, getCounter and setUploadCounter are its only readers and
     * writers.
     */
    private int uploadCounter = 0;

    static {
        // The timeout is 1500 ms, and the two timeout exception types are excluded from the
        // library's automatic retries, so a slow geocode request fails fast instead of being
        // repeated.
        backgroundHttpClient.setTimeout(1500);
        AsyncHttpClient.blockRetryExceptionClass(ConnectTimeoutException.class);
        AsyncHttpClient.blockRetryExceptionClass(SocketTimeoutException.class);
    }
    private static AsyncHttpClient mainHttpClient = new AsyncHttpClient();
    static {
        mainHttpClient.setTimeout(1500);
        AsyncHttpClient.blockRetryExceptionClass(ConnectTimeoutException.class);
        AsyncHttpClient.blockRetryExceptionClass(SocketTimeoutException.class);
    }
    /**
     * 5 * 60 * 1000 on the next line is 300000 ms, five minutes.
     */
    private int retryLimit = 2;
    private long timeoutMillis = 5 * 60 * 1000;
    private boolean stopped;
    /**
     * Used only by onUploadSuccess to turn the server's "media" JSON into a Media.
     */
    private Gson gson = new Gson();

    /**
     * Fills free slots until two items are uploading or the queue is empty. For example, with
     * queue [A, B, C] and nothing in flight, A and B are admitted, runningCount becomes 2, and C
     * waits until onItemFinished frees a slot and posts message 1001.
     */
    private synchronized void dispatchPending() {
        reportPendingCount();
        while (uploadingItems.size() < 2 && pendingItems.size() > 0) {
            ReadyUploadItem uploadingItem = pendingItems.remove(0);

            // The item has already left the queue, so a duplicate of an item in flight is dropped;
            // message 1001 is posted and the loop stops filling.
            if (uploadingItems.contains(uploadingItem)) {
                handler.obtainMessage(1001).sendToTarget();
                break;
            } else {
                uploadingItems.add(uploadingItem);
            }
            runningCount = uploadingItems.size();
            // A consumed cancel flag or an aborted service ends the item at once: it is saved with
            // status 4 or 6 and released through onItemFinished, and no network work starts.
            if (consumeCancelFlag(uploadingItem)) {
                if (uploadingItem.getIsCancel()) {
                    uploadingItem.setStatus(4);
                } else {
                    uploadingItem.setStatus(6);
                }
                DBHelperUpload.updateReadyUploadItem(uploadingItem);
                onItemFinished(uploadingItem);
            } else if (isReadyForUpload(uploadingItem)) {
                uploadingItem.setStatus(2);
                notifyItemChanged(uploadingItem);
                reportPendingCount();
                startUpload(uploadingItem);
            } else {
                reportPendingCount();
                startBackgroundUpload(uploadingItem);
            }
        }
    }

    /**
     * Passes the value straight to UploadDispatcher.setActiveCount; this class calls it only with
     * 0.
     */
    private void reportProgress(int progress) {
        UploadDispatcher.setActiveCount(progress);
    }

    /**
     * Acts on the first of four extras the intent carries, checked in the order keyId, allStart,
     * startUploadItemsSize, startWatiWifiItems. An intent with none of them does nothing.
     */
    private void handleIntent(Intent intent) {
        ReadyUploadItem item;
        if (intent.hasExtra("keyId")) {
            long itemId = intent.getLongExtra("keyId", -1);
            if (itemId >= 0) {
                item = DBHelperUpload.getReadyUploadItem(itemId);
                // A single item is put at the head of the queue so it starts before older queued
                // items, unless it is already queued.
                if (item != null && (pendingItems.isEmpty() || !pendingItems.contains(item))) {
                    pendingItems.add(0, item);
                    dispatchPending();
                }
            }
        } else if (intent.hasExtra("allStart")) {
            // This local list shadows the static uploadingItems field, which stays unchanged here.
            // An item that is still in flight and comes back in this list is caught later by the
            // contains check in dispatchPending.
            List<ReadyUploadItem> uploadingItems = DBHelperUpload.getAllReadyUploadItem();
            if (!uploadingItems.isEmpty()) {
                for (ReadyUploadItem upItem : uploadingItems) {
                    upItem.setStatus(1);
                }
                DBHelperUpload.updateReadyUploadItems(uploadingItems);
                pendingItems.clear();
                pendingItems.addAll(uploadingItems);
                dispatchPending();
            }
        } else if (intent.hasExtra("startUploadItemsSize")) {
            // The count defaults to 0. These items are appended with their stored status
            // unchanged, unlike the other two bulk branches.
            List<ReadyUploadItem> uploadingItems = DBHelperUpload.getMostRecentUploadItems(intent.getIntExtra("startUploadItemsSize", 0));
            if (!uploadingItems.isEmpty()) {
                pendingItems.addAll(uploadingItems);
                dispatchPending();
            }
        } else if (intent.hasExtra("startWatiWifiItems")) {
            // These items are set to status 1 and saved, and IndexHolder(3) is posted before they
            // join the queue.
            List<ReadyUploadItem> uploadingItems = DBHelperUpload.getAllWaitWifiUploadItems();
            if (!uploadingItems.isEmpty()) {
                for (ReadyUploadItem upItem : uploadingItems) {
                    upItem.setStatus(1);
                }
                DBHelperUpload.updateReadyUploadItems(uploadingItems);
                IndexHolder tabIndexNotify = new IndexHolder(3);
                EventBus.getDefault().post(tabIndexNotify);
                pendingItems.addAll(uploadingItems);
                dispatchPending();
            }
        }
    }

    /**
     * Frees the item's slot. With items still queued it posts message 1001 to the handler. When
     * nothing is queued and nothing is running, it reports 0 active, posts ReadyDownloadItem and
     * sends message 1002. When nothing is queued but another item is still running, it does
     * nothing more.
     */
    private void onItemFinished(ReadyUploadItem item) {
        uploadingItems.remove(item);
        runningCount -= 1;
        runningCount = Math.max(runningCount, 0);
        if (pendingItems.size() > 0) {
            handler.obtainMessage(1001).sendToTarget();
        } else if (runningCount == 0) {
            reportProgress(0);
            ReadyDownloadItem readyDownloadItem = new ReadyDownloadItem();
            EventBus.getDefault().post(readyDownloadItem);
            handler.obtainMessage(1002).sendToTarget();
        }
    }

    /**
     * Ignored while aborted. Otherwise it reports the code to both reporters, stamps the time,
     * saves the item with status 6 when the network counts as blocked or 5 when not, posts a copy
     * and frees the slot. The code is "c:" plus an exception class name or a number, for example
     * "c:1003".
     */
    private synchronized void onItemFailed(ReadyUploadItem item, String errorCode) {
        if (aborted) return;

        StatReporter.reportUploadError(errorCode);
        {
            EventReporter.reportUploadFailed(errorCode);
        }

        {
            if (isNetworkBlocked()) {
                item.setStatus(6);
            } else {
                item.setStatus(5);
            }
        }

        item.setTime(System.currentTimeMillis());
        DBHelperUpload.updateReadyUploadItem(item);
        // Must run before onItemFinished, because reportRunningCount subtracts one for this item,
        // which has not left runningCount yet.
        reportRunningCount();
        notifyItemChanged(item);
        onItemFinished(item);
    }

    /**
     * Returns null, so the service can only be started and never bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();


        // Intent handling and dispatching run on this thread, not on the main thread; the handler
        // is bound to its looper.
        HandlerThread thread = new HandlerThread("uploadThread");
        thread.start();

        looper = thread.getLooper();
        handler = new UploadServiceHandler(this, looper);

        // Registers the @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With no network the previous value is kept; see isNetworkBlocked for how it is read.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            mobileDataAllowed = NetworkUtil.isWifiConnected(getApplicationContext());
        }

        // Clearing both flags lets a new start resume uploads after stopAllUploads or a
        // SelectionFlag event.
        aborted = false;
        stopped = false;

        // A status check only: if anything is running or queued it returns at once, and otherwise
        // it posts IndexHolder(2).
        if (intent.hasExtra("check_current_task")) {
            if (runningCount != 0 || !pendingItems.isEmpty()) {return START_NOT_STICKY;}
            IndexHolder tabIndexNotify = new IndexHolder(2);
            EventBus.getDefault().post(tabIndexNotify);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 1003;
            msg.obj = intent;
            handler.sendMessage(msg);
        }
        // START_NOT_STICKY means Android does not recreate the service after killing it; any
        // queued work is lost from memory but is still in the database.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Expiry is compared with System.currentTimeMillis(), so a stored expiry must be in epoch
     * milliseconds. A token whose expiry equals the current time counts as expired.
     */
    private boolean isReadyForUpload(ReadyUploadItem item) {
        return (!TextUtils.isEmpty(item.getToken()) &&
                !TextUtils.isEmpty(item.getFilename()) &&
                item.getExpires() > System.currentTimeMillis() &&
                QiniuUploader.isInitialized());
    }


    /**
     * latlon must hold at least two values, latitude first. They go into the query unencoded, so
     * {31.2, 121.4} gives "?latlng=31.2,121.4&language=en".
     */
    public void requestGeocode(final Context context, final ResponseHandlerInterface responseHandler, float[] latlon) {
        // Requests on the main looper use the asynchronous client. Requests from other threads use
        // the synchronous client, which runs on the calling thread.
        // A config file that names the geocoder (Geocode_url) wins over the built-in host.
        final String url = (TextUtils.isEmpty(ServerConfig.geocodeUrl) ? "https://ditu.google.cn/maps/api/geocode/json" : ServerConfig.geocodeUrl) + "?latlng=" + latlon[0] + "," + latlon[1] + "&language=en";
        if (Looper.myLooper() == Looper.getMainLooper()){
            mainHttpClient.get(context, url, responseHandler);
        } else {
            backgroundHttpClient.get(context, url, responseHandler);
        }
    }



    private void startUpload(ReadyUploadItem item) {
        // A retry whose signature was already computed skips the EXIF read and signing. This path
        // sets status 2 without posting a change.
        if (tryUploadExisting(item)) {
            item.setStatus(2);
            return;
        }

        item.setStatus(2);
        notifyItemChanged(item);

        String path = item.getPath();
        // The ExifInterface constructor throws on an unreadable path, and Float.valueOf can throw
        // NumberFormatException. Both reach the catch below and fail the item, for example with
        // "c:FileNotFoundException".
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            float[] latLong = new float[2];
            // EXIF is never used for a video; a photo uses its EXIF coordinates only when
            // getLatLong fills latLong.
            if (isVideo(path) || !exifInterface.getLatLong(latLong)) {
                // Only a video that has a cover picture tries its container's location; other
                // videos and photos without GPS are uploaded without a location.
                if (isVideo(path) && hasCoverPic(item)) {
                    String location = extractLocation(item);
                    if (!TextUtils.isEmpty(location)) {
                        // The split is at the last '+' or '-' after the first character, so for
                        // example "+31.2-121.4/" gives 31.2 and -121.4. A string with no such sign
                        // falls through to an upload without a location.
                        if (location.endsWith("/")) location = location.substring(0, location.length() - 1);
                        int last = Math.max(location.lastIndexOf("+"), location.lastIndexOf("-"));
                        if (last > 0) {
                            latLong[0] = Float.valueOf(location.substring(0, last));
                            latLong[1] = Float.valueOf(location.substring(last));
                            uploadWithLocation(latLong, item);
                            return;
                        }
                    }
                }
                uploadWithEmptyLocation(item);
            } else {
                uploadWithLocation(latLong, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onItemFailed(item, "c:" + e.getClass().getSimpleName());
        }
    }

    /**
     * Returns the raw METADATA_KEY_LOCATION string, or null when it is absent or reading fails.
     * The finally block releases the retriever on both paths, including the early return from the
     * catch.
     */
    private String extractLocation(ReadyUploadItem item) throws IOException {
        String location = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.getPath());
            location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
        } catch (Exception e) {
            return null;
        } finally {
            retriever.release();
        }
        return location;
    }


    /**
     * Returns true only after it has started uploadToStorage itself. The extra field holds the
     * signature that compressAndUpload or uploadOriginal stored. When compression applies, the
     * compressed file must also still exist on disk, or the whole pipeline runs again.
     */
    private boolean tryUploadExisting(ReadyUploadItem item) {
        if (isVideo(item.getPath()) && !hasCoverPic(item)) {
            return false;
        }
        // A video without a cover picture never gets here and is left to uploadVideoThumbnail.
        if (shouldCompress(item)) {
            if (!TextUtils.isEmpty(item.getExtra())
                    && new File(item.getCompressPath()).exists()) {
                uploadToStorage(item);
                return true;
            }
        } else if (!TextUtils.isEmpty(item.getExtra())) {
            uploadToStorage(item);
            return true;
        }

        return false;
    }

    /**
     * While aborted, only status 3 is posted, so stopped items do not flash back to an uploading
     * state. Subscribers get a new ReadyUploadItem built from the item, not the item itself.
     */
    private void notifyItemChanged(ReadyUploadItem item) {
        if (aborted && item.getStatus() != 3) {
            return;
        }

        ReadyUploadItem copy = new ReadyUploadItem(item);

        EventBus.getDefault().post(copy);
    }

    private void uploadToStorage(ReadyUploadItem item) {
        FileUploadCompletion completion = new FileUploadCompletion(this, item);

        UploadProgressListener progressListener = new UploadProgressListener(this, item);
        UploadCancelSignal signal = new UploadCancelSignal(this, item);
        // With the Qiniu UploadOptions constructor this means no extra parameters, the default
        // MIME type and no CRC check, plus progress and cancellation hooks tied to this item.
        UploadOptions options = new UploadOptions(null, null, false, progressListener, signal);
        // The filename is the storage key and the token authorizes it; the compressed file is sent
        // when shouldCompress holds.
        QiniuUploader.uploadFile(shouldCompress(item) ? item.getCompressPath() : item.getPath(),
                item.getFilename(), item.getToken(), completion, options);
    }

    /**
     * Only a case-insensitive "mp4" suffix counts as video; any other video format takes the image
     * path.
     */
    private boolean isVideo(String path) {
        return path.toLowerCase().endsWith("mp4");
    }

    private boolean hasCoverPic(ReadyUploadItem item) {
        return !TextUtils.isEmpty(item.getCoverPic());
    }

    /**
     * Compresses only non-video files flagged for compression and larger than 2097152 bytes (2
     * MiB). A missing file has length 0 and is never compressed.
     */
    private boolean shouldCompress(ReadyUploadItem item) {
        return !isVideo(item.getPath()) && item.getIsCompress() && (new File(item.getPath())).length() > 2097152L;
    }

    /**
     * Decodes a scaled bitmap, writes it as JPEG at quality 85 to the compress path, signs it and
     * uploads it. A null bitmap fails with "c:1004", and a file error fails with "c:1003".
     */
    private void compressAndUpload(ReadyUploadItem item, JSONObject config) {
        item.setStatus(2);
        notifyItemChanged(item);

        Bitmap bitmap = loadScaledBitmap(item.getPath());
        if (bitmap == null) {
            onItemFailed(item, "c:1004");
        } else {

            File tmp = new File(item.getCompressPath());
            try {
                tmp.createNewFile();
            } catch (IOException e) {

                onItemFailed(item, "c:1003");

                return;
            }
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(tmp);
            } catch (FileNotFoundException e) {

                onItemFailed(item, "c:1003");
                return;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {

                onItemFailed(item, "c:1003");
                return;
            }
            // The signature needs the bitmap, so recycle must come after it. Storing it in extra
            // lets a later retry skip recompression through tryUploadExisting.
            String sig = SignatureUtils.sign(bitmap, tmp, config);
            bitmap.recycle();
            item.setExtra(sig);
            uploadToStorage(item);
        }
    }

    /**
     * Asks ImageUtils for a bitmap sampled toward 2000 by 2000 pixels.
     */
    private Bitmap loadScaledBitmap(String path) {
        return ImageUtils.decodeSampledBitmap(path, 2000, 2000);
    }

    /**
     * Handles a video without a cover picture by uploading only a MINI_KIND frame. A null frame
     * fails the item with "c:1002".
     */
    private void uploadVideoThumbnail(ReadyUploadItem item) {

        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(item.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumb == null) {
            onItemFailed(item, "c:1002");
        } else {
            item.setStatus(2);
            notifyItemChanged(item);
            TokenUploadCompletion completion = new TokenUploadCompletion(this, item);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // No UploadOptions are passed, so this upload has no progress listener or cancel
            // signal, and extra is not set.
            QiniuUploader.uploadBytes(bos.toByteArray(), item.getFilename(), item.getToken(), completion, null);
        }


    }

    /**
     * Signing reads the file and can throw IOException; the caller turns that into a failure with
     * the exception class name.
     */
    private void uploadOriginal(ReadyUploadItem item, JSONObject config) throws IOException {
        String sig = SignatureUtils.sign(item.getPath(), config);
        item.setStatus(2);
        notifyItemChanged(item);
        item.setExtra(sig);
        uploadToStorage(item);
    }


    /**
     * Returns the text after the last dot, or null for null, empty, dotless or dot-final names.
     * For example "a/b.JPG" gives "JPG" and "a/b." gives null; "dir.x/file" gives "x/file".
     */
    private String getExtension(String filename) {
        String ext = null;
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf('.');
            if (i > -1 && i < filename.length() - 1) ext = filename.substring(i + 1);
        }
        return ext;
    }


    /**
     * True when any entry equals "country"; an entry that cannot be read as a string is logged and
     * skipped.
     */
    private boolean containsCountry(JSONArray types) {
        for (int i = 0, l = types.length(); i < l; ++i) {
            try {
                if (types.getString(i).equals("country")) return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }



    /**
     * Reports one fewer than pending plus running, because it is called while the finishing item
     * is still counted. For example, 3 queued and 2 running reports 4.
     */
    private void reportRunningCount() {
        UploadDispatcher.setActiveCount(pendingItems.size() + runningCount - 1);
    }

    private void reportPendingCount() {
        UploadDispatcher.setActiveCount(pendingItems.size() + runningCount);
    }


    /**
     * No network gives true and Wi-Fi gives false. Off Wi-Fi it is true after a stop, and
     * otherwise it equals mobileDataAllowed. A service started on Wi-Fi that has since moved to
     * mobile data is therefore blocked, while one started on mobile data is not.
     */
    private boolean isNetworkBlocked() {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(getApplicationContext());
        return !networkAvailable ||
                (NetworkUtil.isWifiConnected(getApplicationContext()) ? false
                : (stopped ? true : mobileDataAllowed));
    }


    private void checkResponseCode(JSONObject response) {
        if (0 != JsonUtils.getInt(response, "code")) {
            JsonUtils.getString(response, "msg");
        }
    }


    /**
     * Registers the stored object with the API after the storage upload. A video also sends its
     * cover picture and that picture's signature, and both kinds send the album id and the local
     * file name.
     */
    private void uploadFile(ReadyUploadItem item, String location, String snapApi, String key) {
        String path = item.getPath();
        ApiUploadCallback callback = new ApiUploadCallback(this, item, path);
        String albumId = item.getAlbumId();
        if (isVideo(path)) {
            ApiRequests.createMediaWithCover(getApplicationContext(), callback, location, snapApi, key, albumId, item.getCoverPic(), item.getCoverPicSig(), getFileName(item));
        } else {
            ApiRequests.createMedia(getApplicationContext(), callback, location, snapApi, key, albumId, getFileName(item));
        }
    }


    /**
     * Last path segment of the compressed or the original path, for example "/sdcard/DCIM/a.jpg"
     * gives "a.jpg". A path with no slash is returned whole.
     */
    private String getFileName(ReadyUploadItem item) {
        String path = shouldCompress(item) ? item.getCompressPath() : item.getPath();
        int index = path.lastIndexOf("/");
        if (index != -1) path = path.substring(index + 1);
        return path;
    }

    /**
     * A video without a cover picture reports "jpg"; every other item reports its original path's
     * extension, even when the compressed file is what gets sent.
     */
    private String getUploadExtension(ReadyUploadItem item) {
        String path = item.getPath();
        return isVideo(path) && TextUtils.isEmpty(item.getCoverPic()) ? "jpg" : getExtension(path);
    }






    /**
     * Ignored while aborted. Cancelled results are not reported as errors and get status 6 when
     * the network is blocked or 4 otherwise; every other result gets status 5 and is reported, for
     * example as "qn_sdk:-1".
     */
    private synchronized void onQiniuResult(ResponseInfo info, ReadyUploadItem item) {
        if (aborted) {
            return;
        }

        if (!info.isCancelled()) {
            StatReporter.reportUploadError("qn_sdk:" + info.statusCode);
            EventReporter.reportUploadFailed("qn_sdk:" + info.statusCode);
        }

        if (info.isCancelled()) {
            if (isNetworkBlocked()) {
                item.setStatus(6);
            } else {
                item.setStatus(4);
            }
        } else if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            item.setStatus(5);
        } else {
            item.setStatus(5);
        }
        item.setTime(System.currentTimeMillis());


        // Status code -6 moves the item to the failure table through recordFailure instead of
        // saving it as a ready item.
        if (info.statusCode == -6) {
            recordFailure(item);
        } else {
            DBHelperUpload.updateReadyUploadItem(item);
        }
        reportRunningCount();
        notifyItemChanged(item);
        onItemFinished(item);
    }

    /**
     * Reads response.media as a Media and stores an UploadItem built from the local file name,
     * size, server filename, album id, local filename, small and large thumbnails and album name.
     * It then posts both objects. It neither changes the ready item nor frees its slot.
     */
    private void onUploadSuccess(String info, ReadyUploadItem item) {
        JSONObject jsonObject = JsonUtils.getJSONObject(info, "response");
        String s = JsonUtils.getString(jsonObject, "media");
        Media media = gson.fromJson(s, Media.class);
        String hash = media.getFilename();
        String name = getFileName(item);
        // Integer.valueOf and Long.valueOf throw NumberFormatException if the server sends
        // non-numeric text.
        int size = Integer.valueOf(media.getFile_size());
        String filename = media.getLocal_filename();
        long album_id = Long.valueOf(media.getAlbum_id());
        String thumb = media.getThumb().getS();
        String numberPlate = item.getAlbumName();
        String body = media.getThumb().getL();
        UploadItem uploadItem = new UploadItem(name, size, hash, album_id, filename, thumb, numberPlate, body);
        DBHelperUpload.insertUploadItem(uploadItem);

        EventBus.getDefault().post(uploadItem);
        EventBus.getDefault().post(media);
    }

    private void applyUploadConfig(JSONObject config) {
        String provider = JsonUtils.getString(config, "storage_service");
        String host = JsonUtils.getString(config, "upload_host");
        // "q" selects the uploader's default setup and "m" uses upload_host; any other value
        // leaves the uploader as it was.
        if (provider.equals("q")) {
            QiniuUploader.initDefault();
        } else if (provider.equals("m")) {
            QiniuUploader.initWithHost(host);
        }
    }

    /**
     * JSONObject.put throws only for NaN or infinite values, which are logged and left out of
     * config.
     */
    private void uploadWithLocation(float[] latLong, ReadyUploadItem item) throws IOException {
        JSONObject config = new JSONObject();
        try {
            config.put("lat", latLong[0]);
            config.put("lng", latLong[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Until the stored stop time passes, geocoding is skipped and the upload goes on with only
        // the raw coordinates; after it, GeocodeCallback gets the request result.
        if(System.currentTimeMillis()<AppPrefs.getStopConnectGoogle()){
            uploadItem(item, config);

        }else{
            GeocodeCallback callback = new GeocodeCallback(this, item, config);
            requestGeocode(getApplicationContext(),callback,latLong);
        }
    }

    private void uploadWithEmptyLocation(ReadyUploadItem item) throws IOException {
        uploadItem(item, new JSONObject());
    }

    /**
     * Picks the route: a video with a cover uploads the original, a video without one uploads a
     * thumbnail, a large image flagged for compression is compressed, and anything else uploads
     * the original.
     */
    private void uploadItem(ReadyUploadItem item, JSONObject config) throws IOException {
        item.setStatus(2);
        notifyItemChanged(item);

        if (isVideo(item.getPath())) {
            if (hasCoverPic(item)) {
                uploadOriginal(item, config);
            } else {
                uploadVideoThumbnail(item);
            }
        } else {
            if (shouldCompress(item)) {
                compressAndUpload(item, config);
            } else {
                uploadOriginal(item, config);
            }
        }
    }

    /**
     * While aborted it returns true and leaves the flag alone. Otherwise the flag works once: it
     * is cleared on the first true result.
     */
    private synchronized boolean consumeCancelFlag(ReadyUploadItem item) {
        if (aborted) {
            return true;
        }

        if (item.getIsCancel()) {
            item.setIsCancel(false);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Hands the item to RetryUploadTask on the main thread together with an UploadResponseHandler,
     * and returns at once. The item keeps its slot until onItemFinished or onItemFailed runs for
     * it.
     */
    private void startBackgroundUpload(ReadyUploadItem item) {
        item.setStatus(2);
        notifyItemChanged(item);
        UploadResponseHandler responseHandler = new UploadResponseHandler(this, item);
        RetryUploadTask grabQiToken = new RetryUploadTask(this, responseHandler, item);
        ThreadUtils.runOnMainThread(grabQiToken);
    }

    private void notifyThrottled(ReadyUploadItem item) {
        if (aborted) return;
        // Updates at 0, 10 and 40 ms past the last post give posts at 0 and 40 ms; the one at 10
        // ms is dropped, so an update just before completion can be lost.
        if (System.currentTimeMillis() - lastProgressTime > 30) {
            lastProgressTime = System.currentTimeMillis();
            ReadyUploadItem copy = new ReadyUploadItem(item);
            EventBus.getDefault().post(copy);
        }
    }

    /**
     * Saves one UploadFailureItem with status 2 and the current time, then deletes the ready item.
     * Status 7 is set afterwards, so it stays on the in-memory item and the posted copy but is
     * never saved.
     */
    private void recordFailure(ReadyUploadItem item) {
        UploadFailureItem uploadFailureItem = new UploadFailureItem(item);
        uploadFailureItem.setTime(System.currentTimeMillis());
        uploadFailureItem.setStatus(2);
        ArrayList<UploadFailureItem> failureItems = new ArrayList<>();
        failureItems.add(uploadFailureItem);
        DBHelperUpload.insertUploadFailureItems(failureItems);
        DBHelperUpload.deleteReadyUploadItem(item);
        item.setStatus(7);
    }

    /**
     * Always reports 0 active and posts ReadyDownloadItem. It returns early, leaving aborted
     * clear, when nothing is queued or in flight. Otherwise every item is saved with status 6 and
     * both lists are emptied. In-flight transfers are not cancelled here; their later failure and
     * result callbacks return early because aborted is set.
     */
    private synchronized void stopAllUploads() {

        reportProgress(0);
        ReadyDownloadItem readyDownloadItem = new ReadyDownloadItem();
        EventBus.getDefault().post(readyDownloadItem);

        if (pendingItems.isEmpty() && uploadingItems.isEmpty()) {return;}
        aborted = true;
        stopped = true;
        // stopped also makes isNetworkBlocked true off Wi-Fi until the next onStartCommand.
        AppPrefs.setStopUploadNoWifi(true);

        if (!pendingItems.isEmpty()) {
            for (ReadyUploadItem upItem : pendingItems) {
                upItem.setStatus(6);
            }
            DBHelperUpload.updateReadyUploadItems(pendingItems);
        }
        if (!uploadingItems.isEmpty()) {
            for (ReadyUploadItem upItem : uploadingItems) {
                upItem.setStatus(6);
            }
            DBHelperUpload.updateReadyUploadItems(uploadingItems);
        }
        pendingItems.clear();
        uploadingItems.clear();

        runningCount = 0;

        IndexHolder tabIndexNotify = new IndexHolder(5);
        EventBus.getDefault().post(tabIndexNotify);

        MainThreadUtil.postToMain(new UploadLaterNotifier2(this));
    }


    /**
     * Runs on an EventBus background thread, not on the upload thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(StopAllEvent event) {
        stopAllUploads();
    }

    /**
     * Empties the lists and aborts without saving any status, unlike stopAllUploads, so stored
     * statuses stay as they were; stopped is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SelectionFlag selectionFlag) {
        aborted = true;
        runningCount = 0;
        reportProgress(0);
        ReadyDownloadItem readyDownloadItem = new ReadyDownloadItem();
        EventBus.getDefault().post(readyDownloadItem);
        pendingItems.clear();
        uploadingItems.clear();
    }


    /**
     * Stops only when isNetworkBlocked holds at the moment the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TransferPauseEvent connectivityEvent) {

        if (isNetworkBlocked()) {

            stopAllUploads();
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SizePositionItem positionItem) {
        int position = positionItem.getPosition();
        long itemId = positionItem.getSize();
        // Acts only for position 1 with a nonzero id; getSize carries the item id.
        if (position != 1 || itemId == 0) {return;}


        if (!pendingItems.isEmpty()) {
            for (ReadyUploadItem item : pendingItems) {
                if (item.getId() == itemId) {
                    // Returning right after the removal ends the for-each loop before its iterator
                    // is used again. The item's stored status is left unchanged.
                    pendingItems.remove(item);
                    return;
                }
            }
        }

        if (uploadingItems.isEmpty()) {return;}
        for (ReadyUploadItem item : uploadingItems) {
            if (item.getId() == itemId) {
                // An in-flight item is only flagged; consumeCancelFlag reads the flag.
                item.setIsCancel(true);
                return;
            }
        }

    }

    // Static access for the callbacks and tasks that work on behalf of a service instance.

    public static void dispatchPending(UploadService service) {
        service.dispatchPending();
    }

    public static void handleIntent(UploadService service, Intent intent) {
        service.handleIntent(intent);
    }

    public static void onItemFinished(UploadService service, ReadyUploadItem item) {
        service.onItemFinished(item);
    }

    public static void onItemFailed(UploadService service, ReadyUploadItem item, String errorCode) {
        service.onItemFailed(item, errorCode);
    }

    public static void startUpload(UploadService service, ReadyUploadItem item) {
        service.startUpload(item);
    }

    public static void notifyItemChanged(UploadService service, ReadyUploadItem item) {
        service.notifyItemChanged(item);
    }

    public static boolean containsCountry(UploadService service, JSONArray types) {
        return service.containsCountry(types);
    }

    public static void reportRunningCount(UploadService service) {
        service.reportRunningCount();
    }

    public static void checkResponseCode(UploadService service, JSONObject response) {
        service.checkResponseCode(response);
    }

    public static void uploadFile(UploadService service, ReadyUploadItem item, String location, String snapApi, String key) {
        service.uploadFile(item, location, snapApi, key);
    }

    public static String getUploadExtension(UploadService service, ReadyUploadItem item) {
        return service.getUploadExtension(item);
    }

    public static void onQiniuResult(UploadService service, ResponseInfo info, ReadyUploadItem item) {
        service.onQiniuResult(info, item);
    }

    public static void onUploadSuccess(UploadService service, String info, ReadyUploadItem item) {
        service.onUploadSuccess(info, item);
    }

    public static void applyUploadConfig(UploadService service, JSONObject config) {
        service.applyUploadConfig(config);
    }

    public static void uploadItem(UploadService service, ReadyUploadItem item, JSONObject config) {
        // As in startUpload, a failure to read the file fails the item.
        try {
            service.uploadItem(item, config);
        } catch (IOException e) {
            e.printStackTrace();
            service.onItemFailed(item, "c:" + e.getClass().getSimpleName());
        }
    }

    public static boolean consumeCancelFlag(UploadService service, ReadyUploadItem item) {
        return service.consumeCancelFlag(item);
    }

    public static void startBackgroundUpload(UploadService service, ReadyUploadItem item) {
        service.startBackgroundUpload(item);
    }

    public static void notifyThrottled(UploadService service, ReadyUploadItem item) {
        service.notifyThrottled(item);
    }

    /**
     * Lets helper objects check for a stop before they post results.
     */
    public static boolean isAborted(UploadService service) {
        return service.aborted;
    }

    // Geocode failure counter, retry limit and pause time, used by GeocodeCallback.

    public static int nextCounter(UploadService service) {
        // Pre-increment returns the new value, so a counter at 0 returns 1.
        return ++service.uploadCounter;
    }

    public static int getCounter(UploadService service) {
        return service.uploadCounter;
    }

    /**
     * Overwrites the failure count, for example back to 0.
     */
    public static void setUploadCounter(UploadService service, int counter) {
        service.uploadCounter = counter;
    }

    public static int getRetryLimit(UploadService service) {
        return service.retryLimit;
    }

    /**
     * The pause length in milliseconds, 300000 unless changed.
     */
    public static long getTimeoutMillis(UploadService service) {
        return service.timeoutMillis;
    }
}
