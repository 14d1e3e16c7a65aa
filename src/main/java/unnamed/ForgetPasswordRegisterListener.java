/*
 * Positive button of the dialog built by ForgetPasswordCallback. It takes the activity from that
 * owning callback and calls ForgetPasswordActivity.goBackToRegister with it.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.app.account.activity.ForgetPasswordActivity;

class ForgetPasswordRegisterListener implements DialogInterface.OnClickListener {
	final ForgetPasswordCallback owner;

	ForgetPasswordRegisterListener(ForgetPasswordCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ForgetPasswordActivity.goBackToRegister(owner.activity);
	}
}
