/*
 * Receives the loaded thumbnail for a single-media share, saves it as a JPEG file and hands it to
 * the share helper for the chosen platform.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;

class ShareImageTarget extends SimpleTarget<Bitmap> {

    final ShareDialog3 dialog;
    final int position;

    ShareImageTarget(ShareDialog3 dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // The qqzone target gets a path from getTempImagePath(true); every other target writes to
        // the shared defaultImagePath.
        String imagePath = dialog.shareTargets.get(position).getKey().equals("qqzone")
                ? ShareHelper2.getTempImagePath(true)
                : ShareHelper2.defaultImagePath;
        File file = new File(imagePath);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; a failed write is only printed, and the
            // share below still goes ahead.
            resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String title = dialog.defaultTitle;
        final String platform = dialog.shareTargets.get(position).getKey();
        // Shares with the dialog's default title, the platform key at this position and the
        // dialog's shareUrl, then closes the loading dialog.
        dialog.shareHelper.shareWithoutExtra(title, platform, dialog.shareUrl);
        dialog.activity.dismissLoadingDialog();
    }
}
