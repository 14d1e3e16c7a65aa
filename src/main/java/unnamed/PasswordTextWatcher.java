/*
 * Keeps the register button in step with the two password fields on ConfirmPasswordActivity and
 * refreshes the strength display after every change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.app.account.activity.ConfirmPasswordActivity;

public class PasswordTextWatcher implements TextWatcher {
	final ConfirmPasswordActivity activity;

	public PasswordTextWatcher(ConfirmPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is enabled only when both fields hold at least 6 characters. If the first
		// field drops below 6, the confirm field is also cleared, so the pair must be typed again.
		if (!TextUtils.isEmpty(activity.passwordInput.getText())
				&& activity.passwordInput.getText().length() >= 6) {
			if (!TextUtils.isEmpty(activity.confirmPasswordInput.getText())
					&& activity.confirmPasswordInput.getText().length() >= 6) {
				activity.registerButton.setEnabled(true);
			} else {
				activity.registerButton.setEnabled(false);
			}
		} else {
			activity.registerButton.setEnabled(false);
			ConfirmPasswordActivity.clearConfirmPassword(activity);
		}

		// This runs on every branch, so the strength display updates even for a too-short
		// password.
		activity.updatePasswordStrength();
	}
}
