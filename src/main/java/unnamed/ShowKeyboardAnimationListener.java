/*
 * When the animation that reveals the album name field ends, the field takes focus and the soft
 * keyboard is opened for it. Acting only at the end means the field is already in place when the
 * keyboard is requested.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class ShowKeyboardAnimationListener implements Animation.AnimationListener {

	final UpAlbumActivity activity;
	
	public ShowKeyboardAnimationListener(final UpAlbumActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		UpAlbumActivity.getAddAlbumEdit(activity).requestFocus();
		
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.getApplication().INPUT_METHOD_SERVICE);
		imm.showSoftInput(UpAlbumActivity.getAddAlbumEdit(activity), 0);
	}

}
