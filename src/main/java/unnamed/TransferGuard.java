/*
 * Gates file transfers by network type and by queued size. The two quota checks add up bytes
 * against UploadDispatcher.maxBatchBytes: upload sizes come from the local files and download
 * sizes from stored size strings. One check covers active transfers and the other covers transfers
 * waiting for WiFi. launchHomeActivity opens HomeActivity unless ClickThrottle reports a fast
 * click.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;

import java.io.File;
import java.util.List;

//传输保护
public class TransferGuard {
    //有网络但不是 WiFi
    public static boolean canTransferNow(Context context) {
        return NetworkUtil.isNetworkAvailable(context) && !NetworkUtil.isWifiConnected(context);
    }

    /**
     * Returns true as soon as the running total exceeds the limit, so later items are not visited;
     * a total equal to the limit is still within quota. File.length gives 0 for a missing path.
     * For example, with a limit of 100 and uploads of 60 and 50 bytes, the second upload brings
     * the total to 110 and returns true without reading downloads.
     */
    public static boolean isUploadOverQuota() {
        long total = 0;
        long maxAllowedBytes = UploadDispatcher.maxBatchBytes;

        List<ReadyUploadItem> items = DBHelperUpload.getAllUploadingItems();
        if (!items.isEmpty()) {
            for (ReadyUploadItem item : items) {
                total += new File(item.getPath()).length();
                if (total > maxAllowedBytes) {
                    return true;
                }
            }
        }

        List<ReadyDownloadItem> downloadItems = DBHelperUpload.getAllDownloadingItems();
        if (!downloadItems.isEmpty()) {
            for (ReadyDownloadItem item : downloadItems) {
                String size = item.getSize();
                // A size that is not digits-only is skipped. An empty string passes isDigitsOnly,
                // so it is skipped separately.
                if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
                    total += Long.valueOf(size);
                }
                if (total > maxAllowedBytes) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same running sum and early return as isUploadOverQuota, over the items waiting for WiFi.
     */
    public static boolean isWaitWifiOverQuota() {
        long total = 0;
        long maxAllowedBytes = UploadDispatcher.maxBatchBytes;

        List<ReadyUploadItem> items = DBHelperUpload.getAllWaitWifiUploadItems();
        if (!items.isEmpty()) {
            for (ReadyUploadItem item : items) {
                total += new File(item.getPath()).length();
                if (total > maxAllowedBytes) {
                    return true;
                }
            }
        }

        List<ReadyDownloadItem> downloadItems = DBHelperUpload.getAllWaitWifiDownloadItems();
        if (!downloadItems.isEmpty()) {
            for (ReadyDownloadItem item : downloadItems) {
                String size = item.getSize();
                // Sizes such as "-5" or "1.5" contain non-digits and are skipped. A digit string
                // too long for a long makes Long.valueOf throw.
                if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
                    total += Long.valueOf(size);
                }
                if (total > maxAllowedBytes) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void launchHomeActivity(Context context) {
        if (!ClickThrottle.isFastClick()) {
            context.startActivity(new Intent(context, HomeActivity.class));
        }
    }

}
