/*
 * Runs once per animation frame while the drag-select scroller is active, scrolling one step each
 * time, and ends the selection if it falls too far behind the visible items.
 */
package unnamed;

import android.support.v4.view.ViewCompat;

class ScrollSettleRunnable implements Runnable {
    final GridDragSelectListener owner;

    ScrollSettleRunnable(GridDragSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Stop once the selection has moved well behind the last visible item
        if (this.owner.gridLayoutManager != null && this.owner.endPosition > this.owner.startPosition
                && this.owner.gridLayoutManager.findLastVisibleItemPosition() - this.owner.endPosition > 6) {
            this.owner.reset();
        } else if (this.owner.scroller != null && this.owner.scroller.computeScrollOffset()) {
            this.owner.scrollByStep(this.owner.scrollSpeed);
            ViewCompat.postOnAnimation(this.owner.recyclerView, this.owner.scrollTask);
        }
    }
}
