/*
 * Glide target for the full-size image viewer. It hides the progress bar whether loading succeeds
 * or fails, and on failure picks a message to show the user.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.upload.activity.UploadImageViewActivity;

public class ImageLoadCallback extends GlideDrawableImageViewTarget {

    final UploadImageViewActivity activity;

    public ImageLoadCallback(UploadImageViewActivity activity, ImageView imageView) {
        super(imageView);
        this.activity = activity;
    }

	@Override
	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
		UploadImageViewActivity.getProgressBar(activity).setVisibility(View.GONE);


		// Sets the drawable directly instead of calling super, so no transition animation runs.
		setResource(resource);
	}
	
	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
		UploadImageViewActivity.getProgressBar(activity).setVisibility(View.GONE);
	 	
	 	// A failure whose message contains "404" is treated as missing content. For a video this
	 	// marks the screen as loaded and shows the missing-video toast; for anything else it shows
	 	// the missing-image toast. Any other failure shows the generic download toast, unless the
	 	// cover picture is a mov file, in which case nothing is shown.
	 	if (e != null && e.getMessage() != null && e.getMessage().contains("404")) {
			if (UploadImageViewActivity.checkIsVideo(activity, UploadImageViewActivity.getFilename(activity))) {
				UploadImageViewActivity.setLoaded(activity, true);
				ToastUtils.showShortToast(R.string.mtdiary_tast_video_not_exist);
			} else {
				ToastUtils.showShortToast(R.string.mtdiary_tast_image_not_exist);
			}
		} else if (!DownloadUtils.isMovFile(UploadImageViewActivity.getMedia(activity).getCover_pic())) {
	 		ToastUtils.showShortToast(R.string.cloudphotos_image_download_failure);
		}
	}
}
