package unnamed;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

/**
 * Despite the name, the loaded drawable goes into the captcha image view.
 */
public class AvatarLoadCallback extends ResourceTarget<Drawable2>
{
	final LoginActivity activity;

	public AvatarLoadCallback(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResourceReady(Drawable2 resource, ResourceAnimation<? super Drawable2> glideAnimation)
	{
		// The dialog is dismissed only after the image is set, on success.
		LoginActivity.getCaptchaImage(activity).setImageDrawable(resource);
		activity.dismissLoadingDialog();
	}
}
