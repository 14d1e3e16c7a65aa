package unnamed;

import android.graphics.Bitmap;

/**
 * Reacts only to load failures; success is handled by the target.
 */
class ShareLoadListener implements ModelLoader2<String, Bitmap> {

    final ShareDialog3 dialog;

    ShareLoadListener(ShareDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, ImageTarget<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false lets the target receive the bitmap.
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, ImageTarget<Bitmap> target, boolean isFirstResource) {
        // Closes the loading dialog that was opened before the download, since the target will not
        // run.
        dialog.activity.dismissLoadingDialog();
        ToastUtils.showLoadFail();
        return false;
    }
}
