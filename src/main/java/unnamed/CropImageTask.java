/*
 * Shrinks a picked image off the main thread and saves it as a PNG at the path from
 * CropImageActivity.getImagePath. A progress dialog shows from construction until the result is
 * handled. On success the path goes back through CropImageActivity.returnCroppedImage; on failure
 * a read-failure toast appears.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.CropImageActivity;

public class CropImageTask extends AsyncTask<String, Void, Boolean> {
	final CropImageActivity activity;
	ProgressDialogFragment progressDialog;
	String imagePath;

	public CropImageTask(CropImageActivity activity) {
		this.activity = activity;

		// The dialog is shown in the constructor, so creating the task shows it at once, before
		// execute is called.
		progressDialog = ProgressDialogFragment.newInstance(activity.getString(R.string.cloudphotos_loadingpic));
		progressDialog.show(activity.getSupportFragmentManager(), "CommonProgressDialogFragment");
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return saveCroppedImage(params);
	}

	protected Boolean saveCroppedImage(String... params) {
		imagePath = params[0];

		// The image is decoded with a 960 by 960 request and then scaled with a 480 by 480 target.
		Bitmap imageBitmap = ImageUtils.decodeSampledBitmap(imagePath, 960, 960);
		Bitmap scaledBitmap = ImageUtils.scaleBitmap(imageBitmap, 480.F, 480.F, false, true);
		// An invalid bitmap returns false, which leads to the read-failure toast.
		if (ImageUtils.isValidBitmap(scaledBitmap)) {
			boolean saved = ImageUtils.saveBitmap(scaledBitmap, CropImageActivity.getImagePath(activity),
					CompressFormat.PNG);
			return saved;
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	protected void handleResult(Boolean result) {
		super.onPostExecute(result);

		// Any exception from dismiss is swallowed so that the result below is still handled.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {

		}

		// Unboxing is safe here because saveCroppedImage only ever returns true or false.
		boolean saved = result;
		if (saved) {
			CropImageActivity.returnCroppedImage(activity, CropImageActivity.getImagePath(activity));
		} else {
			ToastUtils.showShortToast(activity.getString(R.string.cloudphotos_picture_read_fail));
		}
	}

}
