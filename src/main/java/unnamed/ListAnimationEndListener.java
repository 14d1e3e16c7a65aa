/*
 * Hides the folder panel once an animation finishes. Start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class ListAnimationEndListener implements Animation.AnimationListener {

    private PhotoSelectActivity activity;

    public ListAnimationEndListener(PhotoSelectActivity paramPhotoSelectActivity){
        this.activity = paramPhotoSelectActivity;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation){
        // Hiding only at the end lets the animation play on a visible panel, and GONE also removes
        // the panel from layout.
        PhotoSelectActivity.getBucketPanel(activity).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation){
    }

    @Override
    public void onAnimationStart(Animation paramAnimation){
    }
}
