/*
 * Turns a dialog button click into dialog.cancel(), so the dialog's cancel listener runs. The
 * button index and the stored activity are not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.app.account.activity.AddAvatarActivity;

public class AvatarDialogCancelListener implements DialogInterface.OnClickListener {
	final AddAvatarActivity activity;

	public AvatarDialogCancelListener(AddAvatarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
