/*
 * Handler on the given looper that routes DownloadService messages: 1001 starts the next
 * downloads, 1003 passes the Intent in msg.obj to the service, and 1002 finishes the service.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvozo.cloudphotos.util.download.DownloadService;

public final class DownloadHandler extends Handler {
    final DownloadService service;

    public DownloadHandler(DownloadService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                DownloadService.accessStartNextDownloads(service);
                break;
            case 1002:
                // Finishing runs only when no download tasks remain: the badge is set to 0,
                // completion is notified and the service stops itself; otherwise the message is
                // ignored.
                if (DownloadService.getDownloadTasks().isEmpty()) {
                    DownloadService.accessUpdateBadge(service, 0);
                    DownloadService.accessNotifyCompletion(service);
                    service.stopSelf();
                }
                break;
            case 1003:
                DownloadService.accessHandleIntent(service, (Intent) msg.obj);
                break;
        }
    }
}
