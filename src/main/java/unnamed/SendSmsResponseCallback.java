/*
 * Handles the reply to a VerifyPhoneNumActivity SMS request through TokenAwareHandler's onData and
 * onError hooks. Both hooks dismiss the loading dialog, and onError also shows the network error
 * toast. A JSON body with error_code and error is toasted, after codes 21019 and 21021 report that
 * a captcha is required. Any other body is read with Gson, and a true result marks the SMS as
 * sent.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.VerifyPhoneNumActivity;
import com.renvozo.cloudphotos.app.account.bean.ResultBean;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsResponseCallback extends TokenAwareHandler {

    final VerifyPhoneNumActivity activity;

    public SendSmsResponseCallback(VerifyPhoneNumActivity activity) {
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
                String detailMessage = object.getString("error");
                int errCode = object.getInt("error_code");

                // Both codes still fall through to the toast, so the message appears along with
                // the captcha prompt.
                if (21019 == errCode
                        || 21021 == errCode) {
                    VerifyPhoneNumActivity.onCaptchaRequired(activity);
                }

                ToastUtils.showShortToast(detailMessage);
            } else {
                ResultBean res = VerifyPhoneNumActivity.getGson(activity).fromJson(response, ResultBean.class);
                if (res.getResult()) {
                    VerifyPhoneNumActivity.onSmsSent(activity);
                }
            }
        } catch (JSONException e) {
            // A body that is not a JSON object gets a second Gson parse. A parse error or a null
            // or false result is only logged or ignored, so the user sees nothing.
            e.printStackTrace();
            ResultBean res = null;
            try {
                res = VerifyPhoneNumActivity.getGson(activity).fromJson(response, ResultBean.class);
            } catch (JsonParseException parseError) {
                parseError.printStackTrace();
            }
            if (res != null && res.getResult()) {
                VerifyPhoneNumActivity.onSmsSent(activity);
            }
        }
    }

}
