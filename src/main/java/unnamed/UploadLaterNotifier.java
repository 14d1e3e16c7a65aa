/*
 * Runnable whose run shows the long cloudphotos_notify_upload_later toast, the same message
 * saveTasks shows.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.util.download.DownloadService;

public class UploadLaterNotifier implements Runnable {
    final DownloadService service;

    public UploadLaterNotifier(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ToastUtils.showLongToast(R.string.cloudphotos_notify_upload_later);
    }
}
