/*
 * Enables the phone login button only when all three checks pass: the password field has at least
 * 6 characters, the phone field is non-empty, and the activity's own validity check succeeds. Any
 * other state disables it, and the check reruns on every edit of the watched field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

public class PhoneTextWatcher implements TextWatcher {
  final LoginActivity activity;
  
  public PhoneTextWatcher(LoginActivity activity) {
    this.activity = activity;
  }
  
  public void afterTextChanged(Editable editable) {}
  
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // For example, password "12345" keeps the button disabled even with a phone number entered.
    // With "123456", the result depends on isInputValid.
    if (((LoginActivity.getPasswordInput(this.activity)).getText().length() >= 6) && (!TextUtils.isEmpty((LoginActivity.getPhoneInput(this.activity)).getText()))) {
      if (LoginActivity.isInputValid(this.activity)) {
        (LoginActivity.getPhoneLoginText(this.activity)).setEnabled(true);
        return;
      } 
      (LoginActivity.getPhoneLoginText(this.activity)).setEnabled(false);
      return;
    } 
    (LoginActivity.getPhoneLoginText(this.activity)).setEnabled(false);
  }
}
