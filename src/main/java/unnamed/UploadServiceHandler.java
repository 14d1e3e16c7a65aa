/*
 * Runs UploadService work on the given Looper by message code: 1002 stops the service, 1003
 * handles the Intent in obj, and 1001 dispatches pending items. Any other code is ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvozo.cloudphotos.util.upload.UploadService;

public final class UploadServiceHandler extends Handler {
    final UploadService service;

    public UploadServiceHandler(UploadService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1002:
                this.service.stopSelf();
                return;
            case 1003:
                // obj must be an Intent for this code; anything else throws ClassCastException.
                UploadService.handleIntent(this.service, (Intent) message.obj);
                return;
            case 1001:
                UploadService.dispatchPending(this.service);
                return;
            default:
                return;
        }
    }
}
