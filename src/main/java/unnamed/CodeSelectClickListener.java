package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.app.account.activity.MobilePhoneInternationalCodeActivity;
import com.renvozo.cloudphotos.base.CpBaseActivity;

/**
 * Goes back (hides the keyboard and finishes) unless the previous click was under 300 ms ago.
 */
public class CodeSelectClickListener implements View.OnClickListener {
  final MobilePhoneInternationalCodeActivity activity;
  
  public CodeSelectClickListener(MobilePhoneInternationalCodeActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    if (!CpBaseActivity.isFastClick(300L))
      MobilePhoneInternationalCodeActivity.hideKeyboardAndFinish(this.activity); 
  }
}
