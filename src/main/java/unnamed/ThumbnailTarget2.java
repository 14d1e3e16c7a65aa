package unnamed;

import android.graphics.Bitmap;

/**
 * Target for the large-image path. It follows the same first-rect rule as PreviewImageTarget but
 * leaves the progress bar alone.
 */
class ThumbnailTarget2 extends SimpleTarget<Bitmap> {

  final MediaPreviewFragment fragment;

  ThumbnailTarget2(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public void onResourceReady(Bitmap resource,
      Transition<? super Bitmap> glideAnimation) {
    fragment.photoView.setImageBitmap(resource);
    if (fragment.displayRect == null) {
      fragment.displayRect = fragment.photoView.getDisplayRect();
    }
    fragment.updateCoverSelect();
  }
}
