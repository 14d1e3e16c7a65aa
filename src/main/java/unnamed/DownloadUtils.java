/*
 * Entry points for queueing photo downloads. enqueueMedias turns Media items into
 * ReadyDownloadItem rows and passes them to startTasks, which checks storage, network and free
 * space, then starts DownloadService, stores the items for later with saveTasks, or asks through a
 * dialog whose buttons lead to those same two calls. The int mode passed down the chain changes
 * behaviour: 1 inserts new rows, other values update existing ones, and 2 and 3 add status changes
 * and events.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.util.download.DownloadService;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 下载工具类 */

public class DownloadUtils {
    /**
     * Byte limit for one mobile-data batch, shared with UploadDispatcher; exceedsSizeLimit
     * compares summed item sizes to it.
     */
    public static final long sizeLimit = UploadDispatcher.maxBatchBytes; // mobile data size limit

    public static void enqueueMedia(Context context, Media media) {
        List<Media> mediaList = new ArrayList<Media>();
        mediaList.add(media);
        enqueueMedias(context, mediaList);
    }

    public static boolean hasEnoughSpace() {
        File cameraDir = getCameraDir();
        // Walks up from DCIM/Camera to the nearest existing directory, since getFreeSpace on a
        // missing path gives 0.
        while (!cameraDir.exists() && cameraDir.getParentFile() != null) {
            cameraDir = cameraDir.getParentFile();
        }
        long freeSize = cameraDir.getFreeSpace();
        // More than 104857600 bytes free passes; otherwise a toast is shown and the caller stops.
        if (freeSize > 100 * 1024 * 1024 /* 100M */) {
            return true;
        }
        ToastUtils.showShortToast(R.string.cloudphotos_not_enougth_space);
        return false;
    }

    public static boolean enqueueMedias(Context context, List<Media> mediaList) {
        PhotoItem.removeIlleagleMedias(mediaList);
        // After PhotoItem.removeIlleagleMedias has run, an empty list returns true with nothing
        // queued.
        if (mediaList.isEmpty()) {
            return true;
        }
        int totalReadyDownloads = DBHelperUpload.getTotalReadyDownloadItemCount();

        // The ready table is capped at 2000 rows: with 1990 stored, 11 more are refused with a
        // toast, though true is still returned.
        if (totalReadyDownloads + mediaList.size() > 2000) {
            ToastUtils.showShortToast(R.string.cloudphotos_too_many_task_in_list);
            return true;
        }
        AppPrefs.setEnterDownload(true);
        EventReporter.reportSelectDownload();
        List<ReadyDownloadItem> rdis = new ArrayList<ReadyDownloadItem>();
        for (Media media : mediaList) {
            rdis.add(new ReadyDownloadItem(media.getFilename(), media.getThumb().getS(), media.getLocal_filename(), media.getFile_size()));
        }
        return DownloadUtils.startTasks(context, rdis, 1);
    }

    /**
     * Returns false only when the storage, network or free-space check fails; every other path
     * returns true, whether the items started, were saved or wait on the dialog.
     */
    public static boolean startTasks(Context context, List<ReadyDownloadItem> tasks, int saveTasks) {
        if (!isSdcardMounted()) {
            ToastUtils.showShortToast(R.string.cloudphotos_no_sdcard);
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showNetworkError();
            return false;
        }
        if (!hasEnoughSpace()) {
            return false;
        }
        boolean isForeign = true;
        if (2 == saveTasks) {
            isForeign = false;
        }
        if (isForeign) {
            StatReporter.reportMediasItemDownload();
        }
        // On Wi-Fi the size and preference checks are skipped and downloading starts at once.
        if (NetworkUtil.isWifiConnected(context)) {
            startUploadService(context, tasks, saveTasks);
            return true;
        }
        // Off Wi-Fi with the Wi-Fi-only preference on, mode 2 always asks, an over-limit batch is
        // saved without asking, and a smaller one asks; with it off, only an over-limit batch asks
        // and the rest start.
        if (AppPrefs.isWifiTransformEnabled()) {
            if (saveTasks == 2) {
                showWifiDialog(context, tasks, saveTasks);
            } else if (exceedsSizeLimit(tasks)) {
                saveTasks(context, tasks, saveTasks);
            } else {
                showWifiDialog(context, tasks, saveTasks);
            }
        } else {
            if (exceedsSizeLimit(tasks)) {
                showWifiDialog(context, tasks, saveTasks);
            } else {
                startUploadService(context, tasks, saveTasks);
            }
        }
        return true;
    }

    private static boolean exceedsSizeLimit(List<ReadyDownloadItem> items) {
        long size = 0;
        for (ReadyDownloadItem rdi : items) {
            // Sizes that are empty or not plain digits count as 0; the loop returns as soon as the
            // running sum passes the limit.
            if (!TextUtils.isEmpty(rdi.getSize()) && TextUtils.isDigitsOnly(rdi.getSize())) {
                size = Long.valueOf(rdi.getSize()) + size;
            }
            if (size > sizeLimit) {
                return true;
            }
        }
        return false;
    }

    public static void saveTasks(Context context, List<ReadyDownloadItem> tasks, int saveTasks) {
        // Mode 2 sets status 3 on items not already at 3, and writes, posts IndexHolder(14) and
        // toasts only if at least one changed.
        if (saveTasks == 2) {
            boolean modified = false;
            for (ReadyDownloadItem rdi : tasks) {
                if (rdi.getStatus() != 3) {
                    rdi.setStatus(3);
                    modified = true;
                }
            }
            if (modified) {
                DBHelperUpload.updateReadyDownloadItems(tasks);
                EventBus.getDefault().post(new IndexHolder(14));
                ToastUtils.showLongToast(R.string.cloudphotos_notify_upload_later);
            }
        } else {
            // Mode 1 inserts the items as new rows with status 3; other modes update them
            // unchanged.
            if (saveTasks == 1) {
                for (ReadyDownloadItem rdi : tasks) {
                    rdi.setStatus(3);
                }
                DBHelperUpload.insertReadyDownloadItmes(tasks);
            } else {
                DBHelperUpload.updateReadyDownloadItems(tasks);
            }

        }

        // Every mode then resets the queued count and posts an empty ReadyDownloadItem on the
        // event bus; mode 3 also posts ClearDownloadsEvent.
        UploadDispatcher.setQueuedCount(0);
        EventBus.getDefault().post(new ReadyDownloadItem());
        if (saveTasks == 1) {
            ToastUtils.showLongToast(R.string.cloudphotos_notify_upload_later);
        }
        if (saveTasks == 3) {
            EventBus.getDefault().post(new ClearDownloadsEvent());
        }

    }

    /**
     * Writes the items, then starts DownloadService with the item count as an extra; mode 2 resets
     * every status to 0 before the write and later posts IndexHolder(11), while mode 1 flags new
     * tasks and toasts the count.
     */
    static void startUploadService(Context context, List<ReadyDownloadItem> tasks,
            int saveTasks) {

        if (saveTasks == 2) {
            for(ReadyDownloadItem rdi : tasks){
                rdi.setStatus(0);
            }
        }

        if (saveTasks == 1) {
            DBHelperUpload.insertReadyDownloadItmes(tasks);
        } else {
            DBHelperUpload.updateReadyDownloadItems(tasks);
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("startUploadItemsSize", tasks.size());
        context.startService(intent);
        if (saveTasks == 2) {
            EventBus.getDefault().post(new IndexHolder(11));
        }
        if (saveTasks == 1) {
            AppPrefs.setNewTasks(true);
            ToastUtils.showShortToast(context.getString(R.string.cloudphotos_new_tasks_have_been_added,
                    tasks.size()));
        }
    }

    private static void showWifiDialog(Context context, List<ReadyDownloadItem> items,
            int saveTasks) {
        // Both buttons get the same items and mode; Continue starts the service, the negative
        // button saves for later, and the dialog is set not cancelable.
        AlertDialogBuilder dialog = new AlertDialogBuilder(context)
                .setMessage(getSizeNoticeRes())
                .setNegativeButton(
                        getCancelTextRes(),
                        new CancelUploadListener(context, items, saveTasks))
                .setPositiveButton(R.string.cloudphotos_Continue,
                        new ContinueUploadListener(context, items, saveTasks))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        dialog.create().show();
    }

    /**
     * Message and negative-button text follow the Wi-Fi-only preference, the same test the two
     * listeners use to pick their events.
     */
    private static int getSizeNoticeRes() {
        boolean isWifiChecked = AppPrefs.isWifiTransformEnabled();
        if (isWifiChecked) {
            return R.string.cloudphotos_not_wifi_notify;
        }
        return R.string.cloudphotos_transmit_size_too_big;
    }

    private static int getCancelTextRes() {
        boolean isWifiChecked = AppPrefs.isWifiTransformEnabled();
        if (isWifiChecked) {
            return R.string.cloudphotos_cancel;
        }
        return R.string.cloudphotos_not_upload_currently;
    }

    private static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static File getCameraDir() {
        File dcim = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDir = new File(dcim, "Camera");
        return cameraDir;
    }

    public static boolean isMovFile(String filename) {
        String lower = filename.toLowerCase();
        return lower.endsWith("mov");
    }

    /**
     * Maps EXIF orientation to clockwise degrees; flipped, transposed and unknown values give 0.
     */
    public static int exifToDegrees(int exifOrientation) {
        int rotate = 0;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }
        return rotate;
    }

    /**
     * Returns the part after the last slash, e.g. "dir/a.jpg" gives "a.jpg"; null for empty input,
     * no slash, or a slash only at index 0 as in "/a.jpg".
     */
    public static String getFileName(String path) {
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf('/');
            if (index > 0) {
                return path.substring(index + 1);
            }
        }
        return null;
    }

    /**
     * A URL longer than 15 characters gives its last 10 characters; one of 15 or fewer is returned
     * whole.
     */
    public static String getUrlTail(ReadyDownloadItem rdi) {
        String url = rdi.getUrl();
        int length = url.length();
        int begin = url.length() - 15 > 0 ? url.length() - 10 : 0;
        return url.substring(begin, length);
    }

    /**
     * Starts DownloadService with the boolean extra startWatiWifiItems set to true.
     */
    public static void startWaitingWifiItems(Context context){
        Intent intent = new Intent(context,DownloadService.class);
        intent.putExtra("startWatiWifiItems",true);
        context.startService(intent);
    }
}
