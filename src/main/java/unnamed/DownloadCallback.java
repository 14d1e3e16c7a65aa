/*
 * Response handler for one file download of a ReadyDownloadItem: the HTTP client writes the body
 * to the target file, and each outcome sets the item's status and time, updates the database and
 * calls DownloadService.accessRemoveItem. Progress stores a fraction on the item and asks the
 * service for a throttled update.
 */
package unnamed;

import com.renvozo.cloudphotos.util.download.DownloadService;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.DownloadFailureItem;
import com.renvozo.cloudphotos.util.greendao.DownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;

import java.io.File;
import java.util.ArrayList;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

public class DownloadCallback extends FileAsyncHttpResponseHandler {
    final DownloadService service;
    final ReadyDownloadItem item;

    public DownloadCallback(DownloadService service, File targetFile, ReadyDownloadItem item) {
        super(targetFile);
        this.service = service;
        this.item = item;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File response) {

        // Success sets status 4, counts the download, adds the file to the media store, and
        // replaces the ready record with a DownloadItem record before the service removes the
        // item.
        item.setStatus(4);
        DownloadService.incrementTotal();
        DownloadService.accessAddToMediaStore(service, item.getPath());
        DBHelperUpload.deleteReadyDownloadItemById(item.getId());
        DBHelperUpload.insertDownloadItem(new DownloadItem(item));
        DownloadService.accessRemoveItem(service, item);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File errorResponse) {

        // A 404 deletes the partly written file and the ready record, and stores a
        // DownloadFailureItem with status 2.
        if (statusCode == 404) {
            item.setStatus(6);
            item.setTime(System.currentTimeMillis());
            new File(item.getPath()).delete();
            DBHelperUpload.deleteReadyDownloadItemById(item.getId());

            DownloadService.accessRemoveItem(service, item);
            DownloadFailureItem rd = new DownloadFailureItem(item);
            rd.setTime(System.currentTimeMillis());
            rd.setStatus(2);
            ArrayList<DownloadFailureItem> dis = new ArrayList<DownloadFailureItem>();
            dis.add(rd);
            DBHelperUpload.insertDownloadFailureItems(dis);
        } else {

            // Other failures keep the ready record, with status 3 when the service reports it can
            // download and 5 otherwise.
            if (DownloadService.accessCanDownload(service)) {
                item.setStatus(3);
            } else {
                item.setStatus(5);
            }
            item.setTime(System.currentTimeMillis());
            DBHelperUpload.updateReadyDownloadItem(item);
            DownloadService.accessRemoveItem(service, item);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Cancel uses status 3 or 2 by the same service check and keeps the ready record.
        if (DownloadService.accessCanDownload(service)) {
            item.setStatus(3);
        } else {
            item.setStatus(2);
        }
        DBHelperUpload.updateReadyDownloadItem(item);
        DownloadService.accessRemoveItem(service, item);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

        // Progress is a fraction, e.g. 512 of 2048 bytes gives 0.25; a total of 0 or less stores
        // -1.
        Double newProgress = Double.valueOf(totalSize > 0 ? bytesWritten * 1.0
                / totalSize : -1);
        item.setProgress(newProgress);
        DownloadService.accessPostThrottledUpdate(service, item);
    }
}
