/*
 * Handles the server reply for the external bind-phone screen. A reply with both error_code and
 * error, or one that is not valid JSON, ends with a toast; otherwise the user field goes to
 * OauthStore.loadExternalPlatforms. The activity's origin string then picks a branch. Each branch
 * reads an OauthBean with the activity's Gson and, when an access token is present, saves the
 * token, the user and the account id. A network failure closes the loading dialog and shows the
 * network error.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.ExternalBindPhoneActivity;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.app.account.oauth.OauthBean;

import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;

public class ExternalBindPhoneCallback extends BaseResponseHandler {
	final ExternalBindPhoneActivity activity;

	public ExternalBindPhoneCallback(ExternalBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int statusCode, Header[] headers, String body) {
		String response = body;
		// The dialog is closed first so that every return path leaves no loading dialog behind.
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
			
			String userJson = json.optString("user");
			OauthStore.loadExternalPlatforms(userJson);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException in this block stops handling and shows the server-exception toast.
			ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_server_exception));
			return;
		}

		OauthBean oauthBean;
		// Phone bind and phone login share one branch: a default avatar goes to profile
		// completion, otherwise the user is posted through EventBus.
		if (activity.origin.equals("from_bind_phone")
				|| activity.origin.equals("from_phone_login")) {
			oauthBean = activity.gson.fromJson(response, OauthBean.class);
			if (!TextUtils.isEmpty(oauthBean.getAccess_token())) {
				OauthStore.saveOauth(activity, oauthBean);
				User user = oauthBean.getUser();
				if (user != null) {
					AccountDatabase.saveUser(user);
					// The account is saved as the decimal text of the user id. getId must not be
					// null, or longValue throws.
					OauthStore.saveAccount(activity, Long.toString(user.getId().longValue()));
					if (AccountValidator.isDefaultAvatar(user)) {
						ExternalBindPhoneActivity.jumpToPerfectInfo(activity, user);
					} else {
						EventBus.getDefault().post(new UserHolder(user));
					}
				}
			} else {
				ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_server_exception));
			}
		} else if (activity.origin.equals("from_external_login")) {
			oauthBean = activity.gson.fromJson(response, OauthBean.class);
			if (!TextUtils.isEmpty(oauthBean.getAccess_token())) {
				OauthStore.saveOauth(activity, oauthBean);
				User user = oauthBean.getUser();
				if (user != null) {
					AccountDatabase.saveUser(user);
					OauthStore.saveAccount(activity, Long.toString(user.getId().longValue()));
					EventBus.getDefault().post(new UserHolder(user));
				}
			} else {
				ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_server_exception));
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		activity.dismissLoadingDialog();
		activity.showNetworkError();
	}
}
