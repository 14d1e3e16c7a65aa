/*
 * Runnable that shows the cloudphotos_notify_upload_later string as a long toast through
 * ToastUtils each time it runs.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.util.upload.UploadService;

public class UploadLaterNotifier2 implements Runnable {

    final UploadService service;

    public UploadLaterNotifier2(UploadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ToastUtils.showLongToast(R.string.cloudphotos_notify_upload_later);
    }
}
