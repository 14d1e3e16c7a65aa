/*
 * Handles the HTTP reply to a RegisterActivity request, always dismissing the loading dialog
 * first. A JSON body that carries both error_code and error is a failure. Codes 21019 and 21021
 * reveal the captcha area, codes 20171 and 21026 offer a dialog leading to login, and every other
 * code is shown as a toast. Any other body is read with Gson as a ResultBean, and a true result
 * moves on to the SMS code step; a transport failure shows the network error.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;
import com.renvozo.cloudphotos.app.account.bean.ResultBean;

import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

public class RegisterResponseCallback extends BaseResponseHandler {

    final RegisterActivity activity;

    public RegisterResponseCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] httpHeaders, String response) {
        activity.dismissLoadingDialog();
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error_code")
                    && object.has("error")) {
                String detailMessage = object.getString("error");
                int code = object.getInt("error_code");

                if (21019 == code
                        || 21021 == code) {
                    activity.captchaRequired = true;
                    activity.showCaptchaArea();
                }

                // This check is separate from the captcha one. Codes 21019 and 21021 therefore
                // still fall into the else branch and toast the message after the captcha appears.
                if (20171 == code
                        || 21026 == code) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity)
                            .setTitle(R.string.cloudphotos_prompt)
                            .setMessage(detailMessage)
                            .setPositiveButton(R.string.cloudphotos_login_immediately, new RegisterDialogClickListener(this))
                            .setNegativeButton(R.string.cloudphotos_cancel, null)
                            .setCancelable(false);
                    builder.create().show();
                } else {
                    ToastUtils.showShortToast(detailMessage);
                }
            } else {
                ResultBean res = activity.gson.fromJson(response, ResultBean.class);
                if (res.getResult()) {
                    activity.showSmsCodeStep();
                }
            }
        } catch (JSONException e) {
            // When the body is not a JSON object, Gson gets a second try. A null result or a
            // syntax error is only logged, and nothing is shown to the user.
            e.printStackTrace();
            try {
                ResultBean res = activity.gson.fromJson(response, ResultBean.class);
                if (res != null && res.getResult()) {
                    activity.showSmsCodeStep();
                }
            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] httpHeaders, String response,
                          Throwable throwable) {
        activity.showNetworkError();
        activity.dismissLoadingDialog();
    }

}
