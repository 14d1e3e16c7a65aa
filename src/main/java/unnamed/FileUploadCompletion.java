/*
 * Handles completion of the first file transfer for an item: on success it removes the compressed
 * temporary copy and passes the stored filename and its signature on to UploadService.uploadFile,
 * and on failure it hands the raw result back to the service.
 */
package unnamed;

import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.upload.UploadService;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

public class FileUploadCompletion implements UpCompletionHandler {
    final UploadService service;
    final ReadyUploadItem item;

    public FileUploadCompletion(UploadService service, ReadyUploadItem item) {
        this.service = service;
        this.item = item;
    }

    @Override
    public void complete(String str, ResponseInfo responseInfo, JSONObject response) {
        // A null ResponseInfo is treated like a failed one, and onQiniuResult decides what happens
        // to the item.
        if (responseInfo == null || !responseInfo.isOK()) {
            UploadService.onQiniuResult(this.service, responseInfo, this.item);
            return;
        }
        // The compressed copy is deleted only after the transfer succeeded, so a failed attempt
        // can still reuse it.
        FileUtils.deleteFileByPath(this.item.getCompressPath());
        String signature = JsonUtils.getString(response, "filename_sig");
        String filename = JsonUtils.getString(response, "filename");
        UploadService.uploadFile(this.service, this.item, filename, signature, this.item.getExtra());
    }
}
