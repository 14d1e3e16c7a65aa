/*
 * Glide request listener for a preview fragment. It hides the progress bar when a bitmap arrives
 * and starts the load for the same url again when loading fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ContrastImageLoadListener implements RequestListener<String, Bitmap> {

    final PhotoPreviewFragment fragment;
    final String url;

    ContrastImageLoadListener(PhotoPreviewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                   boolean isFromCache, boolean isFirstResource) {
        fragment.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on to deliver the bitmap to the target,
        // ContrastBitmapTarget.
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target,
                               boolean isFirstResource) {
        // The new request shows the progress bar again and gets a fresh listener for the same url.
        fragment.loadImageFromUrl(url);
        // False leaves Glide's own failure handling to run on the target.
        return false;
    }
}
