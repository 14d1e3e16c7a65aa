/*
 * Click listener that only hides the soft keyboard on the login screen, so tapping the view it is
 * attached to dismisses input.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

public class LoginClickListener implements View.OnClickListener {
  final LoginActivity activity;
  
  public LoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    LoginActivity.hideKeyboard(this.activity);
  }
}
