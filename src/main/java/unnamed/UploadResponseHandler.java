/*
 * Handles the server reply for one pending upload item. It does nothing once the service reports
 * an abort, fails the item on an HTTP error or a nonzero meta code, and otherwise applies the
 * response config, stores the returned token, filename and expiry on the item, saves it and starts
 * the actual upload.
 */
package unnamed;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.upload.UploadService;

import org.json.JSONObject;

public class UploadResponseHandler extends TokenAwareHandler {

    final UploadService service;
    final ReadyUploadItem item;

    public UploadResponseHandler(UploadService service, ReadyUploadItem item) {
        this.service = service;
        this.item = item;
    }

    @Override
    public void onError(int statusCode, String responseString) {
        if (UploadService.isAborted(service)) {
            return;
        }
        // The failure reason is "http:" plus the status, for example "http:500", which keeps it
        // apart from the "api:" codes below.
        UploadService.onItemFailed(service, item, "http:" + statusCode);
    }

    @Override
    public void onData(int statusCode, String content) {
        if (UploadService.isAborted(service)) {
            return;
        }

        JSONObject meta = JsonUtils.getJSONObject(content, "meta");
        int code = JsonUtils.getInt(meta, "code");
        if (code != 0) {
            UploadService.onItemFailed(service, item, "api:" + code);
            return;
        }

        JSONObject response = JsonUtils.getJSONObject(content, "response");

        UploadService.applyUploadConfig(service, response);

        String token = JsonUtils.getString(response, "token");
        String filename = JsonUtils.getString(response, "filename");
        long expires = JsonUtils.getLong(response, "expires");
        item.setToken(token);
        item.setFilename(filename);
        // expires is taken as seconds from now: 3600 becomes the current time plus 3,600,000 ms.
        item.setExpires(System.currentTimeMillis() + expires * 1000);
        // Saved before startUpload, so the stored item already holds the token when the upload
        // begins.
        DBHelperUpload.updateReadyUploadItem(item);
        UploadService.startUpload(service, item);
    }
}
