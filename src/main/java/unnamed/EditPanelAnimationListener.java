/*
 * Drives the animation that hides the album name edit panel. When the animation starts, the name
 * field loses focus and the soft keyboard is closed. When it ends, the panel is set to GONE and
 * the OK button is shown again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class EditPanelAnimationListener implements Animation.AnimationListener {

	final UpAlbumActivity activity;
	
	public EditPanelAnimationListener(UpAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		UpAlbumActivity.getAddAlbumEdit(activity).clearFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.getApplication().INPUT_METHOD_SERVICE);
		// The edit field's window token tells the input manager which window's keyboard to close;
		// flag 0 adds no conditions.
		imm.hideSoftInputFromWindow(UpAlbumActivity.getAddAlbumEdit(activity).getWindowToken(), 0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.findViewById(R.id.edit_panel).setVisibility(View.GONE);
		UpAlbumActivity.getOkButton(activity).setVisibility(View.VISIBLE);
	}
}
