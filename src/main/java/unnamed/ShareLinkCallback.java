/*
 * Handles the server reply when a link is requested for several ids and shares that link to the
 * chosen platform.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class ShareLinkCallback extends TokenAwareHandler {

    final ShareDialog3 dialog;
    final int position;

    ShareLinkCallback(ShareDialog3 dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onError(int statusCode, String error) {
        // Any request error shows the load-failed toast and closes the loading dialog.
        ToastUtils.showLoadFail();
        dialog.activity.dismissLoadingDialog();
    }

    @Override
    public void onData(int statusCode, String response) {
        try {
            final JSONObject result = new JSONObject(response);
            // Only code 0 counts as success; a missing code reads as -1. A missing meta object
            // also reads as -1.
            JSONObject meta = result.optJSONObject("meta");
            int code = meta == null ? -1 : meta.optInt("code", -1);
            if (code != 0) {
                dialog.activity.dismissLoadingDialog();
                ToastUtils.showLoadFail();
                return;
            }
            final JSONObject json = result.optJSONObject("response");
            // optString gives an empty string when the reply has no link.
            final String shareLink = json.optString("link");
            dialog.activity.dismissLoadingDialog();
            // The loading dialog is closed before the share starts, and the platform key comes
            // from the tapped position.
            dialog.shareHelper.shareWithoutExtra(dialog.defaultTitle, dialog.shareTargets.get(position).getKey(), shareLink);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
