/*
 * Handles the server reply to a bind request from the account manager screen. A network error
 * shows a toast and closes the loading dialog. A data reply shows the server error message if
 * there is one; otherwise it stores external_platforms through AppPrefs, refreshes the binding
 * views and shows a success toast.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.AccountManagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPlatformCallback extends TokenAwareHandler {
	final AccountManagerActivity activity;

	public BindPlatformCallback(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int statusCode, String error) {
		ToastUtils.showNetworkError();
		activity.dismissLoadingDialog();
	}

	@Override
	public void onData(int status, String response) {
		// The dialog is closed first so it is gone on every path below, including the early return
		// on a server error.
		activity.dismissLoadingDialog();
		JSONObject jsonObject = null;
		String externalPlatform = null;
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("error_code")
					&& jsonObject.has("error")) {
				String error = jsonObject.getString("error");
				ToastUtils.showShortToast(error);
				return;
			}
			externalPlatform = jsonObject.getString("external_platforms");
			AppPrefs.setExternalPlatform(externalPlatform);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		AccountManagerActivity.applyBindingStatus(activity, externalPlatform);
		ToastUtils.showShortToast(R.string.cloudphotos_account_bind_success);
	}
}
