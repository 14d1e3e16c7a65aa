/*
 * Runnable that finishes the international-code activity, so the close can be posted to a handler
 * or view and run later instead of at once.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.MobilePhoneInternationalCodeActivity;

public class FinishRunnable implements Runnable {
  final MobilePhoneInternationalCodeActivity activity;
  
  public FinishRunnable(MobilePhoneInternationalCodeActivity activity) {
    this.activity = activity;
  }
  
  public void run() {
    this.activity.finish();
  }
}
