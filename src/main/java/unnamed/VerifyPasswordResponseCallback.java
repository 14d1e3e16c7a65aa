/*
 * Handles the reply to a VerifyPasswordActivity request through TokenAwareHandler's onData and
 * onError hooks. Both hooks dismiss the loading dialog, and onError also shows the network error
 * toast. A JSON body with error_code and error is toasted, after the captcha area is revealed for
 * codes 21019 and 21021.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.VerifyPasswordActivity;
import com.renvozo.cloudphotos.app.account.bean.ResultBean;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPasswordResponseCallback extends TokenAwareHandler {

    final VerifyPasswordActivity activity;

    public VerifyPasswordResponseCallback(VerifyPasswordActivity activity) {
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

                // These codes still reach the toast below, so the message appears alongside the
                // captcha area.
                if (21019 == errCode
                        || 21021 == errCode) {
                    VerifyPasswordActivity.displayCaptchaArea(activity);
                }

                ToastUtils.showShortToast(detailMessage);
            } else {
                // A reply without the error fields counts as success only when its result is true;
                // a true result opens the phone verification step.
                ResultBean res = VerifyPasswordActivity.getGson(activity).fromJson(response, ResultBean.class);
                if (res.getResult()) {
                    activity.goToVerifyPhone();
                }
            }
        } catch (JSONException e) {
            // A body that is not a JSON object gets a second Gson parse. A parse error or a null
            // or false result leaves the screen as it is.
            e.printStackTrace();
            ResultBean res = null;
            try {
                res = VerifyPasswordActivity.getGson(activity).fromJson(response, ResultBean.class);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
            if (res != null && res.getResult()) {
                activity.goToVerifyPhone();
            }
        }
    }

}
