/*
 * Handles cancellation of the avatar dialog. When AddAvatarActivity.isFromExtra holds, the cancel
 * is reported first; then the screen ends with RESULT_CANCELED.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.AddAvatarActivity;

public class AvatarCancelListener implements DialogInterface.OnCancelListener {
	final AddAvatarActivity activity;

	public AvatarCancelListener(AddAvatarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (AddAvatarActivity.isFromExtra(activity)) {
			EventReporter.reportProfilePicCancel();
			StatReporter.reportAvatarCancel();
		}
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
		// This is called right after finish so the exit uses the slide-to-bottom animation instead
		// of the default one. An enter animation of 0 means none.
		activity.overridePendingTransition(0, R.anim.cloudphotos_slide_out_to_bottom);
	}
}
