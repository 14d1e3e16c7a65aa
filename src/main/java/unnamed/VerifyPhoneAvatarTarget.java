/*
 * Glide target that puts a loaded drawable into VerifyPhoneNumActivity's captcha image view, which
 * it reaches through the static getCaptchaImage accessor.
 */
package unnamed;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renvozo.cloudphotos.app.account.activity.VerifyPhoneNumActivity;

/**
 * 图片加载的代理类
 *
 */
public class VerifyPhoneAvatarTarget extends SimpleTarget<GlideDrawable> {

    final VerifyPhoneNumActivity activity;

    public VerifyPhoneAvatarTarget(VerifyPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(GlideDrawable avatarDrawable, GlideAnimation<? super GlideDrawable> arg1) {
        // Runs once Glide delivers the drawable; the animation argument is not used.
        VerifyPhoneNumActivity.getCaptchaImage(activity).setImageDrawable(avatarDrawable);
    }
}
