/*
 * Handles the reply to a VerifyPhoneNumActivity request through TokenAwareHandler's onData and
 * onError hooks. Both hooks dismiss the loading dialog, and onError also shows the network error
 * toast. A JSON body with error_code and error is only toasted, with no captcha handling. Any
 * other body is read with Gson, and a true result reports success to the activity.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.VerifyPhoneNumActivity;
import com.renvozo.cloudphotos.app.account.bean.ResultBean;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneResponseCallback extends TokenAwareHandler {

    final VerifyPhoneNumActivity activity;

    public VerifyPhoneResponseCallback(VerifyPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String response) {
        ToastUtils.showNetworkError();
        activity.dismissLoadingDialog();
    }

    @Override
    public void onData(int code, String response) {
        activity.dismissLoadingDialog();
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error_code")
                    && object.has("error")) {
                // error_code is never read here, so every server error takes the same toast path.
                String detailMessage = object.getString("error");

                ToastUtils.showShortToast(detailMessage);
            } else {
                ResultBean res = VerifyPhoneNumActivity.getGson(activity).fromJson(response, ResultBean.class);
                if (res.getResult()) {
                    VerifyPhoneNumActivity.onVerifySuccess(activity);
                }
            }
        } catch (JSONException e) {
            // Bodies that are not JSON objects get a second Gson parse; a failed, null or false
            // result is ignored.
            e.printStackTrace();
            ResultBean res = null;
            try {
                res = VerifyPhoneNumActivity.getGson(activity).fromJson(response, ResultBean.class);
            } catch (JsonParseException parseError) {
                parseError.printStackTrace();
            }
            if (res != null && res.getResult()) {
                VerifyPhoneNumActivity.onVerifySuccess(activity);
            }
        }
    }

}
