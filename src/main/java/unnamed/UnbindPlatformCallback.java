/*
 * Handles the reply to an unbind request. On success it removes the pending platform's key from
 * the external-platform JSON kept in AppPrefs, writes the result back and resets that platform's
 * views. Network errors and server errors each show a toast.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.AccountManagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindPlatformCallback extends TokenAwareHandler {
	final AccountManagerActivity activity;

	public UnbindPlatformCallback(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int statusCode, String error) {
		ToastUtils.showNetworkError();
		activity.dismissLoadingDialog();
	}

	@Override
	public void onData(int statusCode, String res) {
		// The loading dialog is dismissed at the end, and also before the early return on a
		// server error.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(res);
			if (jsonObject.has("error_code")
					&& jsonObject.has("error")) {
				String error = jsonObject.getString("error");
				ToastUtils.showShortToast(error);
				activity.dismissLoadingDialog();
				return;
			}
			// A missing or false result field leaves local data and views unchanged.
			if (jsonObject.has("result")
					&& jsonObject.getBoolean("result")) {
				// update local data
				String externalPlatform = AppPrefs.getExternalPlatform();
				// If the stored value is not valid JSON, the JSONException is caught and nothing
				// is updated. For example, a stored object with keys a and b and pending platform
				// a is saved back with only b.
				JSONObject externalPlatformJson = new JSONObject(externalPlatform);
				externalPlatformJson.remove(AccountManagerActivity.getPendingPlatform(activity));
				
				AppPrefs.setExternalPlatform(externalPlatformJson.toString());
				
				// reset bind views
				AccountManagerActivity.showUnbound(activity, AccountManagerActivity.getPendingPlatform(activity));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}
}
