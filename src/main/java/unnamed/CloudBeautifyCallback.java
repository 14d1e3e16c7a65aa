/*
 * Handles the beautify request's reply. On a valid body it passes the "response" object to
 * CloudBeautifyActivity.deliverResponse, and in every case it closes the loading dialog.
 */
package unnamed;

import com.renvozo.cloudphotos.cloudBeauty.CloudBeautifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudBeautifyCallback extends TokenAwareHandler {

    final CloudBeautifyActivity activity;

    public CloudBeautifyCallback(CloudBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        activity.dismissLoadingDialog();
        ToastUtils.showLoadFail();
    }

    @Override
    public void onData(int code, String responseBody) {
        // If checkResponse rejects the body or parsing throws, nothing is delivered, but the
        // dialog below is still dismissed.
        if (ResponseUtils.checkResponse(responseBody, true)) {
            try {
                JSONObject json = new JSONObject(responseBody);
                // optJSONObject gives null when the key is missing, so deliverResponse can receive
                // null.
                JSONObject response = json.optJSONObject("response");
                CloudBeautifyActivity.deliverResponse(activity, response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.dismissLoadingDialog();
    }
}
