/*
 * Passes transfer progress for one item into the item and asks the service for a throttled change
 * notification.
 */
package unnamed;

import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.upload.UploadService;
import com.qiniu.android.storage.UpProgressHandler;

public class UploadProgressListener implements UpProgressHandler {
    final UploadService service;
    final ReadyUploadItem item;

    public UploadProgressListener(UploadService service, ReadyUploadItem item) {
        this.service = service;
        this.item = item;
    }

    @Override
    public void progress(String str, double progress) {
        // Progress is stored on every callback, while notifyThrottled decides how often observers
        // hear about it.
        this.item.setProgress(progress);
        UploadService.notifyThrottled(this.service, this.item);
    }
}
