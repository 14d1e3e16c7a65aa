/*
 * Cancellation check for one queued item, handed to the Qiniu upload library; each isCancelled
 * poll returns whatever UploadService.consumeCancelFlag reports for the stored service and item.
 */
package unnamed;

import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.upload.UploadService;
import com.qiniu.android.storage.UpCancellationSignal;

public class UploadCancelSignal implements UpCancellationSignal {

    final UploadService service;
    final ReadyUploadItem item;

    public UploadCancelSignal(UploadService service, ReadyUploadItem item) {
        this.service = service;
        this.item = item;
    }

    @Override
    public boolean isCancelled() {
        return UploadService.consumeCancelFlag(service, item);
    }
}
