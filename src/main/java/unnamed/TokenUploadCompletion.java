/*
 * Handles completion of a cover image transfer: on success it stores the returned filename and
 * signature as the item's cover, clears its token, filename and expiry, saves the item and starts
 * its background upload. On failure the result goes back to the service.
 */
package unnamed;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.upload.UploadService;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

public class TokenUploadCompletion implements UpCompletionHandler {
    final UploadService service;
    final ReadyUploadItem item;

    public TokenUploadCompletion(UploadService service, ReadyUploadItem item) {
        this.service = service;
        this.item = item;
    }

    @Override
    public void complete(String str, ResponseInfo responseInfo, JSONObject response) {
        if (responseInfo == null || !responseInfo.isOK()) {
            UploadService.onQiniuResult(this.service, responseInfo, this.item);
            return;
        }
        String hash = JsonUtils.getString(response, "filename_sig");
        String filename = JsonUtils.getString(response, "filename");
        this.item.setCoverPic(filename);
        this.item.setCoverPicSig(hash);
        // Clearing the token and setting expiry to 0 keeps the next stage from reusing credentials
        // from this transfer.
        this.item.setToken(null);
        this.item.setFilename(null);
        this.item.setExpires(0L);
        // The item is saved before startBackgroundUpload, so the stored row already holds the
        // cover fields.
        DBHelperUpload.updateReadyUploadItem(this.item);
        UploadService.startBackgroundUpload(this.service, this.item);
    }
}
