/*
 * Updates RegisterActivity on every edit of a watched field. Any change clears smsSent, and an
 * empty phone input disables the register button. Otherwise the button is re-enabled when no
 * countdown is running and relabelled to send an SMS code, and the right label follows the length
 * checks. The length test reads the sequence stored by beforeTextChanged, so that callback must
 * run before onTextChanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;

public class PhoneNumberTextWatcher implements TextWatcher {

    final RegisterActivity activity;
    private CharSequence text;

    public PhoneNumberTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        text = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.smsSent = false;
        if (TextUtils.isEmpty(activity.phoneInput.getText())) {
            activity.registerButton.setEnabled(false);
        } else {
            if (activity.countdownSeconds <= 0) {
                activity.registerButton.setEnabled(true);
            }

            int length = activity.smsCodeInput.getText().length();
            // The SMS code input needs at least six characters before the phone length is even
            // considered.
            if (length < 6) {
                RegisterActivity.applyRightLabelEnabled(activity, false);
            } else {
                // Example: with country code 86, an 11-character text enables the label, while 10
                // or 12 characters disable it. Any other country needs at least 8, so 8 enables
                // and 7 disables.
                if (activity.countryCode == 86) {
                    if (text.length() == 11) {
                        RegisterActivity.applyRightLabelEnabled(activity, true);
                    } else {
                        RegisterActivity.applyRightLabelEnabled(activity, false);
                    }
                } else {
                    if (text.length() >= 8) {
                        RegisterActivity.applyRightLabelEnabled(activity, true);
                    } else {
                        RegisterActivity.applyRightLabelEnabled(activity, false);
                    }
                }
            }

            // 界面的显示逻辑
            RegisterActivity.applyPhoneInputState(activity, activity.phoneInput.getText().toString());
            activity.registerButton.setText(R.string.cloudphotos_send_sms_code);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
