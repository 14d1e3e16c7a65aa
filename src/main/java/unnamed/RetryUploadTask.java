/*
 * Asks again for an upload token for one item, passing the item's file extension and the same
 * callback, so it can be posted to run later as a retry.
 */
package unnamed;

import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.upload.UploadService;

public class RetryUploadTask implements Runnable {
    final UploadService service;
    final TokenAwareHandler callback;
    final ReadyUploadItem item;

    public RetryUploadTask(UploadService service, TokenAwareHandler callback, ReadyUploadItem item) {
        this.service = service;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void run() {
        // The application context is used, so the request does not hold on to the service's own
        // context.
        ApiRequests.getUploadToken(
            this.service.getApplicationContext(),
            this.callback,
            UploadService.getUploadExtension(this.service, this.item)
        );
    }
}
