/*
 * Handles the phone-number login response. The dialog closes first, and an error body goes to the
 * activity's error handler. Otherwise the "user" field loads the linked external platforms, and
 * the body is parsed as OAuth data. That data is passed on tagged "from_bind_phone" when the
 * activity is in email mode and "from_phone_login" otherwise.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.app.account.oauth.OauthBean;

import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

/**
 * 手机号码登录回调
 */
public class PhoneLoginCallback extends BaseResponseHandler
{
	final LoginActivity activity;

	public PhoneLoginCallback(LoginActivity activity)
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
			} else
			{
				String bindUserInfo = json.optString("user");
				OauthStore.loadExternalPlatforms(bindUserInfo);
				OauthBean bean = LoginActivity.getGson(activity).fromJson(responseString, OauthBean.class);
				if (LoginActivity.isEmailMode(activity))
				{
					LoginActivity.onOauthResult(activity, bean, "from_bind_phone");
				} else
				{
					LoginActivity.onOauthResult(activity, bean, "from_phone_login");
				}
			}
		} catch (JSONException e)
		{
			// A body that is not valid JSON is only logged.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		activity.dismissLoadingDialog();
		activity.showNetworkError();
	}
}
