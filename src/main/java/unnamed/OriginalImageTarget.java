/*
 * Glide target for the on-demand original bitmap. It replaces the preview in the photo view and
 * hides the download prompt.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class OriginalImageTarget extends SimpleTarget<Bitmap> {

  final MediaPreviewFragment fragment;

  OriginalImageTarget(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public void onResourceReady(Bitmap resource,
      GlideAnimation<? super Bitmap> glideAnimation) {
    // The result is dropped once the fragment has no host or is leaving.
    if (fragment.isInactive()) {
      return;
    }
    fragment.photoView.setImageBitmap(resource);
    fragment.loadOriginalView.setVisibility(View.INVISIBLE);
    // Keeps showDownloadSize from offering the download again for the media now shown.
    fragment.thumbnailPending = true;
  }
}
