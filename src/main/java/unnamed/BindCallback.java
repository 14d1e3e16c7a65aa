/*
 * Handles the response to a bind request from the login screen. The loading dialog closes first. A
 * JSON body with both "error_code" and "error" goes to the activity's error handler. Otherwise the
 * body is parsed into a result, and a true flag opens the password login. Network failures show a
 * network error instead.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.app.account.bean.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

public class BindCallback extends BaseResponseHandler
{
	final LoginActivity activity;

	public BindCallback(LoginActivity activity)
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
			}
		} catch (JSONException e)
		{
			// A body that is not JSON is only logged, with no message to the user.
			e.printStackTrace();
			return;
		}

		// Reached only when the body is JSON without the error keys.
		ResultBean result = LoginActivity.getGson(activity).fromJson(responseString, ResultBean.class);
		if (result.getResult())
		{
			LoginActivity.openPasswordLogin(activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		activity.dismissLoadingDialog();
		activity.showNetworkError();
	}
}
