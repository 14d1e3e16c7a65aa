/*
 * Handles the server reply to a link request made from the link entry and opens the link dialog
 * with the returned link.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class ShareUploadCallback extends TokenAwareHandler {

    final ShareDialog3 dialog;

    ShareUploadCallback(ShareDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int statusCode, String error) {
        ToastUtils.showLoadFail();
        dialog.activity.dismissLoadingDialog();
    }

    @Override
    public void onData(int statusCode, String response) {
        try {
            final JSONObject result = new JSONObject(response);
            // A missing meta object or code reads as -1; only code 0 counts as success.
            JSONObject meta = result.optJSONObject("meta");
            int code = meta == null ? -1 : meta.optInt("code", -1);
            if (code != 0) {
                dialog.activity.dismissLoadingDialog();
                ToastUtils.showLoadFail();
                return;
            }
            final JSONObject json = result.optJSONObject("response");
            final String shareLink = json.optString("link");
            // The link dialog is opened first and the loading dialog is closed afterwards; a
            // missing link gives an empty string.
            dialog.showLinkDialog(shareLink);
            dialog.activity.dismissLoadingDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
