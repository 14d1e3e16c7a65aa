/*
 * Starts the avatar source the user picked. Position 0 opens the system picker for any image type
 * with request code 102, and position 1 opens the camera through AddAvatarActivity. When
 * AddAvatarActivity.isFromExtra holds, either choice is reported first.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.cloudphotos.app.account.activity.AddAvatarActivity;

public class AvatarSourceListener implements AvatarChoiceListener {
	final AddAvatarActivity activity;

	public AvatarSourceListener(AddAvatarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		// Any position other than 0 or 1 does nothing.
		if (position == 0) {
			if (AddAvatarActivity.isFromExtra(activity)) {
				EventReporter.reportProfilePicAlbum();
				StatReporter.reportAvatarSelectAlbum();
			}
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(intent, 102);
		} else if (position == 1) {
			if (AddAvatarActivity.isFromExtra(activity)) {
				EventReporter.reportProfilePicCamera();
				StatReporter.reportAvatarTakePhoto();
			}
			AddAvatarActivity.openCamera(activity);
		}
	}
}
