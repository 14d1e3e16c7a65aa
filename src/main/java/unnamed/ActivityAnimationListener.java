/*
 * Cancels the photo select screen's pending tasks both when an animation starts and when it ends,
 * and ignores repeats.
 */
package unnamed;

import android.view.animation.Animation;

import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class ActivityAnimationListener implements Animation.AnimationListener {

    private PhotoSelectActivity activity;

    public ActivityAnimationListener(PhotoSelectActivity paramPhotoSelectActivity){
        this.activity = paramPhotoSelectActivity;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation){
        // The same call as at the start, so work the activity scheduled while the animation ran is
        // cancelled as well.
        activity.cancelPendingTasks();
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation){
    }

    @Override
    public void onAnimationStart(Animation paramAnimation){
        activity.cancelPendingTasks();
    }
}
