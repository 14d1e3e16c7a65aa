/*
 * Forwards a view click to ExternalBindPhoneActivity.resetBindPhone for the stored activity. The
 * clicked view itself is ignored, so any view carrying this listener behaves the same.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.app.account.activity.ExternalBindPhoneActivity;

public class BindPhoneClickListener implements View.OnClickListener {
	final ExternalBindPhoneActivity activity;
	
	public  BindPhoneClickListener(ExternalBindPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ExternalBindPhoneActivity.resetBindPhone(activity);
	}
}
