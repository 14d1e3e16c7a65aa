/*
 * Glide target for the normal preview loads. It shows the bitmap, hides the progress bar, and on
 * the first result records the image rectangle used to place the cover icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class PreviewImageTarget extends SimpleTarget<Bitmap> {

  final MediaPreviewFragment fragment;

  PreviewImageTarget(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public void onResourceReady(Bitmap resource,
      GlideAnimation<? super Bitmap> glideAnimation) {
    fragment.progressBar.setVisibility(View.GONE);
    fragment.photoView.setImageBitmap(resource);
    // Only the first bitmap sets displayRect; later loads keep the first value.
    if (fragment.displayRect == null) {
      fragment.displayRect = fragment.photoView.getDisplayRect();
    }
    fragment.updateCoverSelect();
  }

  @Override
  public void onLoadFailed(Exception e, Drawable errorDrawable) {
    // The superclass handles the failure first; the progress bar is then hidden as on success.
    super.onLoadFailed(e, errorDrawable);
    fragment.progressBar.setVisibility(View.GONE);
  }

}
