/*
 * Background task that shrinks a chosen photo before cropping. The constructor shows a progress
 * dialog, so the task must be created on the main thread. doInBackground decodes the image sampled
 * to about 960x960, scales it to 480x480 and saves it as PNG at the activity's compressed path.
 * onPostExecute closes the dialog, then either loads the crop image or shows a read-failure toast
 * and finishes the activity.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.PhotoCropActivity;

import java.io.File;

public class PhotoCompressTask extends AsyncTask {
  String path;
  
  ProgressDialogFragment progressDialog;
  
  final PhotoCropActivity activity;
  
  public PhotoCompressTask(PhotoCropActivity activity) {
    this.activity = activity;
    this.progressDialog = ProgressDialogFragment.newInstance(activity.getString(R.string.cloudphotos_loadingpic));
    this.progressDialog.show(activity.getSupportFragmentManager(), "CommonProgressDialogFragment");
  }
  
  /**
   * paths[0] is the source file. mkdir creates only the last directory level. An invalid bitmap
   * gives false without anything being written.
   */
  protected Boolean compressImage(String... paths) {
    this.path = paths[0];
    Bitmap bitmap = ImageUtils.decodeSampledBitmap(this.path, 960, 960);
    bitmap = ImageUtils.scaleBitmap(bitmap, 480.0F, 480.0F, false, true);
    File dir = new File(StoragePaths.ROOT_DIR);
    if (!dir.exists())
      dir.mkdir(); 
    return ImageUtils.isValidBitmap(bitmap) ? Boolean.valueOf(ImageUtils.saveBitmap(bitmap, PhotoCropActivity.getCompressedPath(this.activity), Bitmap.CompressFormat.PNG)) : Boolean.valueOf(false);
  }
  
  protected void handleResult(Boolean success) {
    super.onPostExecute(success);
    try {
      // Any exception from dismissing the dialog is swallowed, so the result is still handled.
      this.progressDialog.dismiss();
    } catch (Exception exception) {}
    if (success.booleanValue()) {
      PhotoCropActivity.loadCropImage(this.activity, PhotoCropActivity.getCompressedPath(this.activity));
      return;
    } 
    ToastUtils.showShortToast(this.activity.getString(R.string.cloudphotos_picture_read_fail));
    this.activity.finish();
  }
  
  protected Object doInBackground(Object[] params) {
    return compressImage((String) params[0]);
  }
  
  protected void onPostExecute(Object result) {
    handleResult((Boolean)result);
  }
}
