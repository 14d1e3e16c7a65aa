/*
 * A smooth scroller that asks its SmoothLinearLayoutManager for the direction to the target
 * position and leaves the timing to SpeedSmoothScroller.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;

class SmoothScrollerForLayout extends SpeedSmoothScroller {

    final SmoothLinearLayoutManager layoutManager;

    SmoothScrollerForLayout(SmoothLinearLayoutManager layoutManager, Context context, float millisecondsPerInch) {
        super(context, millisecondsPerInch);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
