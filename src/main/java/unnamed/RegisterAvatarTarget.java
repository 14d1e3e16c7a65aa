/*
 * Glide target that shows a loaded drawable in RegisterActivity's captcha image view.
 */
package unnamed;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;

/**
 * 图片加载的代理类
 *
 */
public class RegisterAvatarTarget extends SimpleTarget<GlideDrawable> {

    final RegisterActivity activity;

    public RegisterAvatarTarget(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(GlideDrawable avatarDrawable, GlideAnimation<? super GlideDrawable> arg1) {
        // Called by Glide once the resource is ready; the animation argument is not used.
        activity.captchaImage.setImageDrawable(avatarDrawable);
    }
}
