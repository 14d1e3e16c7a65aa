/*
 * Glide target that, once the drawable has loaded, shows it in the login screen's captcha image
 * view and then dismisses the activity's loading dialog.
 */
package unnamed;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

public class AvatarLoadCallback extends SimpleTarget<GlideDrawable>
{
	final LoginActivity activity;

	public AvatarLoadCallback(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation)
	{
		LoginActivity.getCaptchaImage(activity).setImageDrawable(resource);
		// The dialog is closed only here, after the image is set, because this class overrides no
		// failure callback.
		activity.dismissLoadingDialog();
	}
}
