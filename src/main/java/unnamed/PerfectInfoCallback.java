/*
 * Handles the server's reply when the user completes their profile, closing the loading dialog
 * first in every case. An error body is shown as a toast. Otherwise the body is parsed into a
 * User, saved locally, stored as the logged-in account id and posted on the EventBus. A
 * registration source also gets a success toast, and the home screen opens when the enter flag is
 * set.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.PerfectInfomationActivity;
import com.renvozo.cloudphotos.app.account.bean.User;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人资料回调
 */
public class PerfectInfoCallback extends TokenAwareHandler
{
	final PerfectInfomationActivity activity;

	public PerfectInfoCallback(PerfectInfomationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onError(int errorCode, String message)
	{
		activity.dismissLoadingDialog();
		ToastUtils.showLoadFail();
	}

	@Override
	public void onData(int statusCode, String responseString)
	{
		activity.dismissLoadingDialog();
		try
		{
			JSONObject json = new JSONObject(responseString);
			if (json.has("error_code") && json.has("error"))
			{
				// Shows the server's own "error" text to the user.
				ToastUtils.showShortToast(json.getString("error"));
				return;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		// Reached only when the body is JSON without the error keys.
		User user = PerfectInfomationActivity.getGson(activity).fromJson(responseString, User.class);
		if (user != null)
		{
			AccountDatabase.saveUser(user);
			OauthStore.saveAccount(activity, Long.toString(user.getId()));
			// getFromSource must return non-null here, or the equals call throws.
			if (PerfectInfomationActivity.getFromSource(activity).equals("from_register"))
			{
				ToastUtils.showShortToast(R.string.cloudphotos_register_success);
			}
			EventBus.getDefault().post(new UserHolder(user));
			if (AppPrefs.isEnter())
			{
				TransferGuard.launchHomeActivity(PerfectInfomationActivity.getHostContext(activity));
			}
		}
	}
}
