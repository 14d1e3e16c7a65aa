/*
 * Handles the server reply for the confirm-password screen; the string from
 * ConfirmPasswordActivity.getSource picks what happens. A reply carrying both error_code and error
 * ends with a toast; otherwise its user field is passed to OauthStore.loadExternalPlatforms.
 * Registration saves the OAuth data and loads suggestions, forget-password finishes the reset, and
 * external login, phone bind and phone login save the token, the user and the account id. A
 * network failure clears the requesting flag and the loading dialog, then shows the network error.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.ConfirmPasswordActivity;
import com.renvozo.cloudphotos.app.account.bean.ResultBean;
import com.renvozo.cloudphotos.app.account.bean.SuggestionBean;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.app.account.oauth.OauthBean;

import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;

public class ConfirmPasswordCallback extends BaseResponseHandler {
	final ConfirmPasswordActivity activity;

	public ConfirmPasswordCallback(ConfirmPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int statusCode, Header[] headers, String body) {
		String response = body;
		// Both are cleared before any parsing, so every return path below leaves the screen ready
		// for another request.
		ConfirmPasswordActivity.setRequesting(activity, false);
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
			
			// optString returns an empty string when the field is absent, so a reply without a
			// user does not throw here.
			String userJson = json.optString("user");
			OauthStore.loadExternalPlatforms(userJson);
		} catch (JSONException e) {
			e.printStackTrace();
			// Handling stops here only when the body is not valid JSON. After a successful parse,
			// a JSONException falls through to the source branches.
			if (json == null) {
				ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_server_exception));
				return;
			}
		}

		Gson gson;
		OauthBean oauthBean;
		// A source matching none of these strings gets no further handling after the shared error
		// check.
		if (ConfirmPasswordActivity.getSource(activity).equals("from_register")) {
			gson = ConfirmPasswordActivity.getGson(activity);
			oauthBean = gson.fromJson(response, OauthBean.class);
			// For registration, success is decided by the initial login token, not the access
			// token.
			if (!TextUtils.isEmpty(oauthBean.getInitial_login_token())) {
				OauthStore.saveOauth(activity, oauthBean);
				SuggestionBean bean = oauthBean.getSuggested_data();
				activity.loadSuggestion(bean);
			} else {
				ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_server_exception));
			}
		} else if (ConfirmPasswordActivity.getSource(activity).equals("from_forget_password")) {
			gson = ConfirmPasswordActivity.getGson(activity);
			ResultBean resultBean = gson.fromJson(response, ResultBean.class);
			if (resultBean.getResult()) {
				activity.onPasswordResetDone();
			} else {
				ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_server_exception));
			}
		} else if (ConfirmPasswordActivity.getSource(activity).equals("from_external_login")) {
			gson = ConfirmPasswordActivity.getGson(activity);
			oauthBean = gson.fromJson(response, OauthBean.class);
			if (!TextUtils.isEmpty(oauthBean.getAccess_token())) {
				OauthStore.saveOauth(activity, oauthBean);
				User user = oauthBean.getUser();
				// When the reply has no user, the token is still saved but no user is stored or
				// posted.
				if (user != null) {
					AccountDatabase.saveUser(user);
					// The account is stored as the decimal text of the numeric id; for example, id
					// 42 becomes "42". getId must not return null here.
					OauthStore.saveAccount(activity, Long.toString(user.getId().longValue()));
					EventBus.getDefault().post(new UserHolder(user));
				}
			} else {
				ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_server_exception));
			}
		} else if (ConfirmPasswordActivity.getSource(activity).equals("from_bind_phone")
				|| ConfirmPasswordActivity.getSource(activity).equals("from_phone_login")) {
			gson = ConfirmPasswordActivity.getGson(activity);
			oauthBean = gson.fromJson(response, OauthBean.class);
			if (!TextUtils.isEmpty(oauthBean.getAccess_token())) {
				OauthStore.saveOauth(activity, oauthBean);
				User user = oauthBean.getUser();
				if (user != null) {
					AccountDatabase.saveUser(user);
					OauthStore.saveAccount(activity, Long.toString(user.getId().longValue()));
					// A user with the default avatar is sent to complete their profile; otherwise
					// the user is posted through EventBus.
					if (AccountValidator.isDefaultAvatar(user)) {
						activity.navigateNext(user);
					} else {
						EventBus.getDefault().post(new UserHolder(user));
					}
				}
			} else {
				ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_server_exception));
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		ConfirmPasswordActivity.setRequesting(activity, false);
		activity.dismissLoadingDialog();
		activity.showNetworkError();
	}
}
