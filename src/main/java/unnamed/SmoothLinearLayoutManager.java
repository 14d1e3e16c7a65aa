/*
 * A LinearLayoutManager whose smoothScrollToPosition starts a SmoothScrollerForLayout carrying
 * this manager's millisecondsPerInch, so SpeedSmoothScroller sets the pace instead of the default
 * scroller.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 带平滑效果的 LinearLayoutManager，如：滚动到指定 position item 可见
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    private float millisecondsPerInch;

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller is given this manager so it can ask which direction leads to the target;
        // state is not read.
        final SpeedSmoothScroller scroller = new SmoothScrollerForLayout(this, recyclerView.getContext(), millisecondsPerInch);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
