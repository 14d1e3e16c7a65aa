/*
 * Confirm button of an unbind dialog. It sends the unbind request for the stored platform name
 * only when AccountManagerActivity.isNetworkReady reports a network.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.app.account.activity.AccountManagerActivity;

public class UnbindConfirmListener implements DialogInterface.OnClickListener {
	final AccountManagerActivity activity;
	final String platformName;

	public UnbindConfirmListener(AccountManagerActivity activity, String platformName) {
		this.activity = activity;
		this.platformName = platformName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a network the dialog is not dismissed, so it stays open for another try or a
		// cancel.
		if (AccountManagerActivity.isNetworkReady(activity)) {
			AccountManagerActivity.requestUnbind(activity, platformName);
			dialog.dismiss();
		}
	}
}
