/*
 * Enables the login button only when the account and password fields look complete. It also sets
 * the account field's length limit by mode: 40 in email mode, 11 for country code 86 and 16 for
 * other codes. Both fields are read through LoginActivity's static accessors on every change,
 * whichever field fired.
 */
package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

public class LoginTextWatcher implements TextWatcher {
	private CharSequence previousText;

	final LoginActivity activity;

	public LoginTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// This text is kept for the length check in onTextChanged, which runs right after for the
		// same edit.
		previousText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty account or a password under 6 characters disables the button in every mode.
		if (!TextUtils.isEmpty(LoginActivity.getPhoneInput(activity).getText())
				&& LoginActivity.getPasswordInput(activity).getText().length() >= 6) {
			if (LoginActivity.isEmailMode(activity)) {
				LoginActivity.getPhoneInput(activity).setFilters(
						new InputFilter[] { new InputFilter.LengthFilter(40) });
				LoginActivity.getPhoneLoginText(activity).setEnabled(true);
			} else {
				// 86: mainland China country code
				if (LoginActivity.getCountryCode(activity) == 86) {
					// For example, with code 86 an 11-character value enables the button and fixes
					// the limit at 11, while 10 characters leave it disabled. Other codes need at
					// least 8.
					if (previousText.length() == 11) {
						LoginActivity.getPhoneInput(activity).setFilters(
								new InputFilter[] { new InputFilter.LengthFilter(11) });
						LoginActivity.getPhoneLoginText(activity).setEnabled(true);
					} else {
						LoginActivity.getPhoneLoginText(activity).setEnabled(false);
					}
				} else {
					if (previousText.length() >= 8) {
						LoginActivity.getPhoneInput(activity).setFilters(
								new InputFilter[] { new InputFilter.LengthFilter(16) });
						LoginActivity.getPhoneLoginText(activity).setEnabled(true);
					} else {
						LoginActivity.getPhoneLoginText(activity).setEnabled(false);
					}
				}
			}
		} else {
			LoginActivity.getPhoneLoginText(activity).setEnabled(false);
		}
	}
}
