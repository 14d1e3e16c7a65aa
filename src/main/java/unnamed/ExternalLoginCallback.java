/*
 * Handles the response of a third-party login and closes the loading dialog first. A body with
 * "error_code" and "error" goes to the activity's error handler. Any other JSON body has its
 * "user" field loaded as the linked external platforms, is parsed into an OauthBean, and is passed
 * on tagged "from_external_login".
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.app.account.oauth.OauthBean;

import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

/**
 * 第三方登录回调
 */
public class ExternalLoginCallback extends BaseResponseHandler
{
	final LoginActivity activity;

	public ExternalLoginCallback(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(int statusCode, Header[] headers, String responseString)
	{
		activity.dismissLoadingDialog();
		try
		{
			JSONObject json = new JSONObject(responseString);
			if (json.has("error_code") && json.has("error"))
			{
				LoginActivity.onErrorResponse(activity, json);
				return;
			} else
			{
				// optString does not throw when "user" is absent, so a missing key does not stop
				// the login.
				String bindUserInfo = json.optString("user");
				OauthStore.loadExternalPlatforms(bindUserInfo);
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		// Reached only when the body is JSON without the error keys.
		OauthBean bean = LoginActivity.getGson(activity).fromJson(responseString, OauthBean.class);
		LoginActivity.onOauthResult(activity, bean, "from_external_login");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		// On failure, the throwable's message is shown as a toast if it has one, and then the
		// dialog closes. No network-error view is shown here.
		if (!TextUtils.isEmpty(throwable.getMessage()))
		{
			ToastUtils.showShortToast(throwable.getMessage());
		}
		activity.dismissLoadingDialog();
	}
}
