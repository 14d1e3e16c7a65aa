/*
 * Keeps the submit button of the album name form enabled only while the name field holds text, and
 * leaves the button untouched while a submission is in progress.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class EditTextWatcher implements TextWatcher {

	final UpAlbumActivity activity;

	public EditTextWatcher(UpAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// This runs before the edit and so sees the old text, while afterTextChanged repeats the
		// check on the new text and has the final say. For example, when the last character is
		// deleted, this sees length 1 and enables the button, then afterTextChanged sees 0 and
		// disables it.
		if (!UpAlbumActivity.isSubmitting(activity)) {
			if (UpAlbumActivity.getAddAlbumEdit(activity).getText().length() > 0) {
				UpAlbumActivity.getSubmitButton(activity).setEnabled(true);
			} else {
				UpAlbumActivity.getSubmitButton(activity).setEnabled(false);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!UpAlbumActivity.isSubmitting(activity)) {
			if (UpAlbumActivity.getAddAlbumEdit(activity).getText().length() > 0) {
				UpAlbumActivity.getSubmitButton(activity).setEnabled(true);
			} else {
				UpAlbumActivity.getSubmitButton(activity).setEnabled(false);
			}
		}
	}
}
