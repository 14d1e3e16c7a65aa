/*
 * Handles the reply to a forget-password request. Server errors are read from error_code and
 * error. A true ResultBean moves the screen to the SMS code step. A network failure shows an error
 * and closes the loading dialog.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.ForgetPasswordActivity;
import com.renvozo.cloudphotos.app.account.bean.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

public class ForgetPasswordCallback extends BaseResponseHandler {
	final ForgetPasswordActivity activity;

	public ForgetPasswordCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int statusCode, Header[] headers, String body) {
		String response = body;
		activity.dismissLoadingDialog();

		JSONObject json = null;
		try {
			json = new JSONObject(response);
			if (json.has("error_code")
					&& json.has("error")) {
				String error = json.getString("error");
				int errorCode = json.getInt("error_code");
				// Codes 21019 and 21021 mark a captcha as required and reveal its area. They then
				// also reach the error toast below.
				if (21019 == errorCode
						|| 21021 == errorCode) {
					activity.captchaRequired = true;
					activity.showCaptchaArea();
				}
				// Code 50002 shows a dialog offering registration instead of a toast. Because it
				// is not cancelable, only its buttons close it.
				if (errorCode == 50002) {
					new AlertDialogBuilder(activity)
							.setTitle(R.string.cloudphotos_prompt)
							.setMessage(R.string.cloudphotos_account_no_registed)
							.setPositiveButton(R.string.cloudphotos_register,
									new ForgetPasswordRegisterListener(this))
							.setNegativeButton(R.string.cloudphotos_cancel, null)
							.setCancelable(false).create().show();
					
					return;
				} else {
					ToastUtils.showShortToast(error);
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		ResultBean resultBean = activity.gson.fromJson(response, ResultBean.class);
		// A false result changes nothing visible; the loading dialog was already closed above.
		if (resultBean.getResult()) {
			activity.showSmsCodeStep();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		activity.showNetworkError();
		activity.dismissLoadingDialog();
	}
}
