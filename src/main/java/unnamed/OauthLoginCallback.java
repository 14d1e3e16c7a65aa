/*
 * Handles the OAuth login reply on the confirm-password screen. A server error pair or an
 * unparsable body ends with a toast; otherwise the reply is read as an OauthBean with the
 * activity's Gson. With an access token, the token, the user and the account id are saved and the
 * user is passed to navigateNext. Without one, a server-exception toast is shown. A network
 * failure closes the loading dialog and shows the network error.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.ConfirmPasswordActivity;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.app.account.oauth.OauthBean;

import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

public class OauthLoginCallback extends BaseResponseHandler {
	final ConfirmPasswordActivity activity;

	public OauthLoginCallback(ConfirmPasswordActivity activity) {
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
				ToastUtils.showShortToast(error);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_server_exception));
			return;
		}

		Gson gson = ConfirmPasswordActivity.getGson(activity);
		OauthBean oauthBean = gson.fromJson(response, OauthBean.class);
		if (!TextUtils.isEmpty(oauthBean.getAccess_token())) {
			OauthStore.saveOauth(activity, oauthBean);
			User user = oauthBean.getUser();
			// A reply that has a token but no user saves only the token and does not navigate.
			if (user != null) {
				AccountDatabase.saveUser(user);
				// The account is saved as the decimal text of the user id; for example, id 7
				// becomes "7".
				OauthStore.saveAccount(activity, Long.toString(user.getId().longValue()));
				activity.navigateNext(user);
			}
		} else {
			ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_server_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		activity.dismissLoadingDialog();
		activity.showNetworkError();
	}
}
