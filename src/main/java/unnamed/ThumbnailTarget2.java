/*
 * Glide target for the large-image path. It shows the bitmap and records displayRect on the first
 * result, but does not touch the progress bar.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ThumbnailTarget2 extends SimpleTarget<Bitmap> {

  final MediaPreviewFragment fragment;

  ThumbnailTarget2(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public void onResourceReady(Bitmap resource,
      GlideAnimation<? super Bitmap> glideAnimation) {
    fragment.photoView.setImageBitmap(resource);
    if (fragment.displayRect == null) {
      fragment.displayRect = fragment.photoView.getDisplayRect();
    }
    // With displayRect now set, the cover icon can be placed.
    fragment.updateCoverSelect();
  }
}
