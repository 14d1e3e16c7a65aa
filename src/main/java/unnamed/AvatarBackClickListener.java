/*
 * Closes the avatar screen when the back view is clicked, without setting a result or reporting
 * anything here.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.app.account.activity.AddAvatarActivity;

public class AvatarBackClickListener implements View.OnClickListener {
	final AddAvatarActivity activity;

	public AvatarBackClickListener(AddAvatarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
