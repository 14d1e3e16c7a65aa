/*
 * Updates RegisterActivity as a field changes. The register button is re-enabled whenever no
 * countdown is running. The right label is enabled only when checkPhoneValid passes and the SMS
 * code input holds at least six characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;

public class RegisterFormTextWatcher implements TextWatcher {

    final RegisterActivity activity;
    private CharSequence text;

    public RegisterFormTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        text = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This only ever enables the button and never disables it, so a running countdown leaves
        // the current state untouched.
        if (activity.countdownSeconds <= 0) {
            activity.registerButton.setEnabled(true);
        }

        if (RegisterActivity.checkPhoneValid(activity)) {
            int length = activity.smsCodeInput.getText().length();
            if (length < 6) {
                RegisterActivity.applyRightLabelEnabled(activity, false);
            } else {
                RegisterActivity.applyRightLabelEnabled(activity, true);
            }
        } else {
            RegisterActivity.applyRightLabelEnabled(activity, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
