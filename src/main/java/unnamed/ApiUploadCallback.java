/*
 * Handles the server's reply to the final upload API request for one queued item and routes it to
 * success or failure handling in UploadService. On success it marks the item, removes its database
 * row and source file, and updates counters, notifications and flags; any other result is reported
 * as a failure with a coded reason.
 */
package unnamed;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.upload.UploadService;

import org.json.JSONObject;

public class ApiUploadCallback extends TokenAwareHandler {
    final UploadService service;
    final ReadyUploadItem item;
    final String path;

    public ApiUploadCallback(UploadService service, ReadyUploadItem item, String path) {
        this.service = service;
        this.item = item;
        this.path = path;
    }

    @Override
    public void onError(int code, String str) {
        UploadService.onItemFailed(this.service, this.item, "http:" + code);
    }

    @Override
    public void onData(int code, String response) {
        // The outcome is read from meta.code in the body rather than from the HTTP code, because
        // the request can reach the server and still be rejected.
        JSONObject meta = JsonUtils.getJSONObject(response, "meta");
        int errorCode = JsonUtils.getInt(meta, "code");
        if (errorCode == 0) {
            // Status 3 is set before onUploadSuccess and the database delete, so both see the item
            // in its finished state.
            this.item.setStatus(3);
            UploadService.onUploadSuccess(this.service, response, this.item);
            DBHelperUpload.deleteReadyUploadItem(this.item);
            UploadDispatcher.deleteDiaryFile(this.path);
            UploadService.reportRunningCount(this.service);
            UploadService.notifyItemChanged(this.service, this.item);
            UploadService.onItemFinished(this.service, this.item);
            AppPrefs.setNewPhotosAdded(true);
            StatReporter.reportUploadFileSuccess();
            EventReporter.reportUploadSucceeded();
            return;
        }
        // A non-zero code goes to checkResponseCode first and then fails the item with
        // "api:<code>", e.g. code 20003 gives "api:20003".
        UploadService.checkResponseCode(this.service, meta);
        UploadService.onItemFailed(this.service, this.item, "api:" + errorCode);
    }
}
