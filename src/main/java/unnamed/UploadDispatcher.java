/*
 * Sorts new or pending uploads by network state, a Wi-Fi preference and total size: it starts
 * UploadService, parks the items for later, or asks the user with a dialog. Items are stored
 * through DBHelperUpload first, inserted for source 1 and updated otherwise, and the service is
 * started with the item count. It also builds temporary paths for compressed copies and keeps
 * simple counters of active and queued uploads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.upload.UploadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadDispatcher {
    public static int totalCount = 0;
    /**
     * 10485760 bytes = 10 MiB; a batch larger than this counts as too big for mobile data.
     */
    public static long maxBatchBytes = 10485760L;
    private static boolean waitingForWifi = AppPrefs.isVideoCompressEnabled();
    private static String uploadPathPrefix = null;
    private static String uploadPathSuffix = null;
    private static ArrayList<String> pendingPaths = null;
    private static int activeUploads = 0;
    private static int queuedUploads = 0;
    public static final String diaryDirectory = StorageUtil.getExternalStoragePath() + File.separator + "MeituDiary";
    /**
     * Sequence number added to compressed file names; it is reset for each enqueueFiles batch.
     */
    private static int fileIndex = 0;

    public static int getTotalActive() {
        return activeUploads + queuedUploads;
    }

    public static void setActiveCount(int count) {
        activeUploads = count;
    }

    /**
     * Starts the service with only the boolean extra under this exact key, so it can start the
     * items that were waiting for Wi-Fi.
     */
    public static void startWaitingWifiUploads(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("startWatiWifiItems", true);
        context.startService(intent);
    }

    public static void enqueueSingleFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ReadyUploadItem item = new ReadyUploadItem(path, false);
        item.setAlbumName(context.getString(R.string.cloudphotos_library_name));
        ArrayList<ReadyUploadItem> items = new ArrayList<>();
        items.add(item);

        AppPrefs.setEnterDownload(false);
        AppPrefs.setNewTasks(true);

        // On Wi-Fi the item is stored with status 1 and the service is started; otherwise it is
        // stored with status 6 and the service is not started.
        if (NetworkUtil.isWifiConnected(context)) {
            ReadyUploadItem first = items.get(0);
            first.setStatus(1);
            DBHelperUpload.insertReadyUploadItems(items);
            Intent intent = new Intent(context, UploadService.class);
            intent.putExtra("startUploadItemsSize", items.size());
            context.startService(intent);
            ToastUtils.showShortToast(context.getString(R.string.cloudphotos_new_tasks_have_been_added, items.size()));
        } else {
            ReadyUploadItem first = items.get(0);
            first.setStatus(6);
            DBHelperUpload.insertReadyUploadItems(items);
            ToastUtils.showLongToast(R.string.cloudphotos_notify_upload_later);
        }
    }

    public static void enqueueFiles(Context context, ArrayList<String> paths, boolean compress, String albumId, String albumName) {
        fileIndex = 0;
        AppPrefs.setLatestAlbumId(albumId);
        totalCount = paths.size();
        AppPrefs.increaseNewAddedUpload();
        ArrayList<ReadyUploadItem> items = new ArrayList<>();
        // Compression is dropped for the whole batch when storage is unavailable.
        if (compress && !StorageUtil.isStorageAvailable()) {
            compress = false;
        }
        Iterator<String> iter = paths.iterator();
        boolean useCompress = compress;
        while (iter.hasNext()) {
            String path = iter.next();
            ReadyUploadItem item = new ReadyUploadItem(path, albumId, useCompress, albumName);
            File file = new File(item.getPath());
            // Only non-video files over 2097152 bytes (2 MiB) get a compress path; smaller files
            // and videos upload as they are.
            if (useCompress && file.length() > 2097152L && !isVideo(item.getPath())) {
                item.setCompressPath(createCompressPath(context, path));
            }
            items.add(item);
        }
        dispatchUploads(context, items, 1);
    }

    public static void dispatchUploads(Context context, List<ReadyUploadItem> items, int source) {
        // With no network, the user sees an error and nothing is stored, even for an empty list.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showNetworkError();
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        boolean hasWifi = AppPrefs.isWifiTransformEnabled();
        // Wi-Fi starts right away. Without Wi-Fi and the preference on, source 5 always asks;
        // other sources over the limit are parked silently and the rest ask. Without Wi-Fi and the
        // preference off, only batches over the limit ask.
        if (NetworkUtil.isWifiConnected(context)) {
            startUploadService(context, items, source);
        } else if (hasWifi) {
            if (source == 5) {
                showWifiDialog(context, items, source);
            } else {
                boolean exceeded = exceedsSizeLimit(items);
                if (exceeded) {
                    updateUploadStatus(context, items, source);
                } else {
                    showWifiDialog(context, items, source);
                }
            }
        } else {
            boolean exceeded = exceedsSizeLimit(items);
            if (exceeded) {
                showWifiDialog(context, items, source);
            } else {
                startUploadService(context, items, source);
            }
        }
    }

    /**
     * Deletes only paths under diaryDirectory and reports whether it did; other paths are left
     * untouched.
     */
    public static boolean deleteDiaryFile(String path) {
        if (path.startsWith(diaryDirectory)) {
            FileUtils.deleteFileByPath(path);
            return true;
        }
        return false;
    }

    private static boolean exceedsSizeLimit(List<ReadyUploadItem> items) {
        long totalSize = 0L;
        for (ReadyUploadItem item : items) {
            String path = item.getPath();
            File file = new File(path);
            totalSize += file.length();
            // Returns as soon as the running total passes the limit, e.g. 4 MiB + 7 MiB = 11 MiB
            // stops at the second item; a missing file has length 0.
            if (totalSize > maxBatchBytes) {
                return true;
            }
        }
        return false;
    }

    private static String createCompressPath(Context context, String source) {
        File dir = context.getExternalFilesDir("uploadImage");
        // Falls back to internal storage when external storage cannot be used, then creates the
        // directory if needed.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "uploadImage");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = buildUploadFileName(source);
        File file = new File(dir, fileName);
        return file.getAbsolutePath();
    }

    public static void decrementActive() {
        activeUploads--;
        // Clamped so that extra decrements never make the count negative.
        activeUploads = Math.max(0, activeUploads);
    }

    public static void setQueuedCount(int count) {
        queuedUploads = count;
    }

    private static void onQueueChanged(Context context) {
    }

    public static void updateUploadStatus(Context context, List<ReadyUploadItem> items, int source) {
        // For source 5, only items not already at status 6 are changed, and the save, event and
        // toast happen only if at least one changed.
        if (source == 5) {
            boolean changed = false;
            for (ReadyUploadItem item : items) {
                int status = item.getStatus();
                if (status != 6) {
                    item.setStatus(6);
                    changed = true;
                }
            }
            if (changed) {
                DBHelperUpload.updateReadyUploadItems(items);
                EventBus.getDefault().post(new IndexHolder(4));
                onQueueChanged(context);
                ToastUtils.showLongToast(R.string.cloudphotos_notify_upload_later);
            }
        } else if (source == 1) {
            for (ReadyUploadItem item : items) {
                item.setStatus(6);
            }
            DBHelperUpload.insertReadyUploadItems(items);
            onQueueChanged(context);
        } else {
            DBHelperUpload.updateReadyUploadItems(items);
        }

        // Parking items resets the active count and posts an event so observers can refresh.
        setActiveCount(0);
        EventBus.getDefault().post(new ReadyDownloadItem());

        // For source 1, context must be an Activity; finishActivity casts it and otherwise throws
        // ClassCastException.
        if (source == 1) {
            AppPrefs.setEnterDownload(false);
            AppPrefs.setNewTasks(true);
            ToastUtils.showLongToast(R.string.cloudphotos_notify_upload_later);
            finishActivity(context);
        }

        if (source == 4) {
            onQueueChanged(context);
        }
    }

    public static boolean isVideo(String path) {
        String ext = path.toLowerCase();
        // Only a lowercase-insensitive "mp4" ending counts as video.
        boolean isVideo = ext.endsWith("mp4");
        return isVideo;
    }

    private static int getWifiPromptRes() {
        // The dialog message depends on the preference, matching the two cases in dispatchUploads
        // that lead to the dialog.
        return AppPrefs.isWifiTransformEnabled() ? R.string.cloudphotos_not_wifi_notify : R.string.cloudphotos_transmit_size_too_big;
    }

    private static String buildUploadFileName(String source) {
        int dotIndex = source.lastIndexOf(".");

        String fileName;
        // Without an extension the name is the timestamp alone and fileIndex does not advance.
        // With one, "x.png" at index 0 becomes "<timestamp>_0.png" and then "<timestamp>_0.jpg".
        if (dotIndex == -1) {
            fileName = TimestampFormatter.currentTimestamp();
        } else {
            String timestamp = TimestampFormatter.currentTimestamp();
            int idx = fileIndex;
            String extension = source.substring(dotIndex, source.length());
            fileName = timestamp + "_" + String.valueOf(idx) + extension;
            fileIndex++;
        }

        if (fileName.endsWith("png")) {
            // replaceAll replaces every "png" in the name, not only the ending.
            fileName = fileName.replaceAll("png", "jpg");
        }
        return fileName;
    }

    private static void finishActivity(Context context) {
        ((Activity) context).finish();
    }

    private static int getCancelRes() {
        return AppPrefs.isWifiTransformEnabled() ? R.string.cloudphotos_cancel : R.string.cloudphotos_not_upload_currently;
    }

    static void startUploadService(Context context, List<ReadyUploadItem> items, int source) {
        // Source 5 items are switched to status 1 before saving, and observers get IndexHolder(1)
        // after the save.
        if (source == 5) {
            for (ReadyUploadItem item : items) {
                item.setStatus(1);
            }
        }

        if (source == 1) {
            DBHelperUpload.insertReadyUploadItems(items);
        } else {
            DBHelperUpload.updateReadyUploadItems(items);
        }

        if (source == 5) {
            EventBus.getDefault().post(new IndexHolder(1));
        }

        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("startUploadItemsSize", items.size());
        context.startService(intent);

        if (source == 1) {
            AppPrefs.setEnterDownload(false);
            AppPrefs.setNewTasks(true);
            ToastUtils.showShortToast(context.getString(R.string.cloudphotos_new_tasks_have_been_added, items.size()));
            finishActivity(context);
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so one of the two buttons always
     * decides what happens to the items.
     */
    private static void showWifiDialog(Context context, List<ReadyUploadItem> items, int source) {
        int messageRes = getWifiPromptRes();
        new AlertDialogBuilder(context)
                .setMessage(messageRes)
                .setNegativeButton(getCancelRes(), new WaitWifiListener(context, items, source))
                .setPositiveButton(R.string.cloudphotos_Continue, new ContinueUploadNowListener(context, items, source))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create()
                .show();
    }
}
