/*
 * Timer task that opens LoginActivity with the phone number from ConfirmPasswordActivity as the
 * PHONE_NUMBER extra, then finishes the confirm screen. It runs on the timer's own thread.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.cloudphotos.app.account.activity.ConfirmPasswordActivity;
import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

import java.util.TimerTask;

public class RedirectToLoginTask extends TimerTask {
	final ConfirmPasswordActivity activity;

	public RedirectToLoginTask(ConfirmPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("PHONE_NUMBER", ConfirmPasswordActivity.getPhone(activity));
		activity.startActivity(intent);
		activity.finish();
	}
}
