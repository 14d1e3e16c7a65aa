/*
 * Enables VerifyPasswordActivity's next-step view while the password input holds more than five
 * characters, and disables it otherwise. The check runs again on every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.app.account.activity.VerifyPasswordActivity;

public class VerifyPasswordTextWatcher implements TextWatcher {

    final VerifyPasswordActivity activity;

    public VerifyPasswordTextWatcher(VerifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: five characters keep the view disabled and six enable it; deleting back to five
        // disables it again.
        if (VerifyPasswordActivity.getPasswordInput(activity).getText().length() > 5) {
            // setEnabled is called only when the state actually changes.
            if (!VerifyPasswordActivity.getNextStepView(activity).isEnabled())
                VerifyPasswordActivity.getNextStepView(activity).setEnabled(true);
        } else {
            if (VerifyPasswordActivity.getNextStepView(activity).isEnabled())
                VerifyPasswordActivity.getNextStepView(activity).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
