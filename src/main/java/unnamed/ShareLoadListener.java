/*
 * Watches the thumbnail bitmap load for a single-media share and reports a failure to the user.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ShareLoadListener implements RequestListener<String, Bitmap> {

    final ShareDialog3 dialog;

    ShareLoadListener(ShareDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false lets Glide pass the bitmap on to ShareImageTarget.
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        // On failure it closes the loading dialog and shows a toast; returning false leaves
        // Glide's own failure handling in place.
        dialog.activity.dismissLoadingDialog();
        ToastUtils.showLoadFail();
        return false;
    }
}
