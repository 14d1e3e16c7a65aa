package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

/**
 * Closes the dialog on any button; the activity is stored but not used here.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;
  
  public DismissClickListener(LoginActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
