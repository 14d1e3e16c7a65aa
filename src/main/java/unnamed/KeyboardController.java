/*
 * Shows or hides the soft keyboard for the album name field when told that the field has become
 * visible or hidden.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class KeyboardController implements VisibilityListener{
	
	final UpAlbumActivity activity;
	
	public KeyboardController(UpAlbumActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onShown() {
		// Focus is requested first because showSoftInput serves the view that currently has input
		// focus.
		UpAlbumActivity.getAddAlbumEdit(activity).requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.getApplication().INPUT_METHOD_SERVICE);
		imm.showSoftInput(UpAlbumActivity.getAddAlbumEdit(activity), 0);
	}

	@Override
	public void onHidden() {
		// The reverse of onShown: the field gives up focus and the keyboard is closed using the
		// field's window token.
		UpAlbumActivity.getAddAlbumEdit(activity).clearFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.getApplication().INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(UpAlbumActivity.getAddAlbumEdit(activity).getWindowToken(), 0);
	}

}
