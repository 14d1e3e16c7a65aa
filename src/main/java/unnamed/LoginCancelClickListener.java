/*
 * Dialog button handler for the login screen that cancels the clicked dialog, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

/**
 * cancel(), not dismiss(), so any cancel listener on the dialog also fires.
 */
public class LoginCancelClickListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;
  
  public LoginCancelClickListener(LoginActivity activity) {
    this.activity = activity;
  }
  
  /**
   * The which argument is ignored, so every button cancels.
   */
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
