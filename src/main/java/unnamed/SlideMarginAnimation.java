/*
 * Slides a LinearLayout child in or out by animating its bottom margin. The constructor makes the
 * view visible and picks the direction from its current margin: 0 animates to minus the view's
 * height, any other margin animates back to 0. At the end the view is set GONE with onHidden, or
 * onShown is called when the final margin is 0.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class SlideMarginAnimation extends Animation {
    private VisibilityListener listener = null;
    private View target = null;
    private LinearLayout.LayoutParams layoutParams = null;
    private int startMargin = 0;
    private int endMargin = 0;
    public boolean expanded;

    public SlideMarginAnimation(View v) {
        bindView(v, 300);
    }

    private void bindView(View v, int duration) {
        setDuration(duration);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            target = v;

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            layoutParams = lp;
            startMargin = lp.bottomMargin;
            // A 120-pixel-tall view at margin 0 ends at -120 with expanded true; at margin -120 it
            // ends at 0 with expanded false.
            endMargin = startMargin == 0 ? -v.getHeight() : 0;
            expanded = startMargin == 0;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (null == layoutParams) {
            super.applyTransformation(interpolatedTime, t);
            return;
        }

        if (interpolatedTime < 1.0f) {
            // With start 0 and end -120 at time 0.5, the margin becomes 0 + (int)(-60) = -60.
            int newMargin = (int) ((endMargin - startMargin) * interpolatedTime);
            layoutParams.bottomMargin = startMargin + newMargin;
            target.requestLayout();

        } else {
            layoutParams.bottomMargin = endMargin;
            target.requestLayout();
            if (endMargin != 0) {
                target.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onHidden();
                }
            } else {

                if (listener != null) {
                    listener.onShown();
                }
            }
        }
        super.applyTransformation(interpolatedTime, t);
    }

}
