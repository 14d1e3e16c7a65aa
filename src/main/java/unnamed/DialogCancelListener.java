/*
 * Turns a button click on the account manager's dialog into dialog.cancel(). The button index and
 * the stored activity are not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.app.account.activity.AccountManagerActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
	final AccountManagerActivity activity;

	public DialogCancelListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
