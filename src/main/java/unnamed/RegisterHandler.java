/*
 * Runs the resend countdown on the register screen through messages. Message 2 decrements
 * countdownSeconds, shows the count on the button and reposts itself one second later. Message 1
 * cancels pending ticks. At zero, the button is re-enabled with its resend text, the phone and
 * country inputs are unlocked, and the register confirmation is shown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;

public class RegisterHandler extends Handler {
  final RegisterActivity activity;
  
  public RegisterHandler(RegisterActivity activity) {
    this.activity = activity;
  }
  
  public void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        removeMessages(2);
        return;
      case 2:
        // For example, starting from 60 the first tick shows 59. The tick that reaches 0 replaces
        // the count with the resend label and posts no further tick.
        this.activity.countdownSeconds--;
        String str = String.format(this.activity.getString(R.string.cloudphotos_resend_message_count_down), new Object[] { Integer.valueOf(this.activity.countdownSeconds) });
        this.activity.registerButton.setText(str);
        if (this.activity.countdownSeconds <= 0) {
          this.activity.registerButton.setText(R.string.cloudphotos_resend_message);
          this.activity.registerButton.setEnabled(true);
          this.activity.phoneInput.setEnabled(true);
          this.activity.countryCodeView.setEnabled(true);
          this.activity.phoneInput.setTextColor(RegisterActivity.contextOf(this.activity).getResources().getColor(R.color.black));
          this.activity.showRegisterConfirm();
          return;
        } 
        this.activity.registerButton.setEnabled(false);
        sendMessageDelayed(obtainMessage(2), 1000L);
        return;
    } 
  }
}
