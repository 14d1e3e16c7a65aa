/*
 * Receives Glide's result callbacks for the original-image download. It only reacts to failure, by
 * replacing the "downloading" label with a failure message.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renvozo.cloudphotos.R;

class DownloadRequestListener implements RequestListener<String, Bitmap> {

  final MediaPreviewFragment fragment;

  DownloadRequestListener(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public boolean onResourceReady(Bitmap resource, String model,
      Target<Bitmap> target, boolean isFromMemoryCache,
      boolean isFirstResource) {
    // Returning false lets Glide go on and hand the bitmap to the target.
    return false;
  }

  @Override
  public boolean onException(Exception e, String model,
      Target<Bitmap> target, boolean isFirstResource) {
    // The label no longer equals the downloading text, so the fragment's click check lets the user
    // start the download again.
    fragment.loadOriginalView.setText(R.string.cloudphotos_download_failure);
    return false;
  }
}
