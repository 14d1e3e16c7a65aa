/*
 * Dialog button listener. Whichever button it is set on, it opens the register screen from the
 * login activity and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

public class LogoutClickListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;
  
  public LogoutClickListener(LoginActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    LoginActivity.openRegister(this.activity);
    dialog.dismiss();
  }
}
