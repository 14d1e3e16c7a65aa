/*
 * Lets a drag over a RecyclerView grid extend a range selection from a start item, reporting only
 * the changed sub-ranges to an AlbumSelectionCallback. startSelection arms it,
 * onInterceptTouchEvent takes over the gesture and records view edges, and onTouchEvent updates
 * the end item on each move. When the finger passes the top or bottom edge, a long-running
 * ScrollerCompat drives ScrollSettleRunnable, which scrolls by scrollSpeed and re-selects under
 * the last touch point. reset clears every piece of state and stops scrolling.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.renvozo.cloudphotos.widget.gridManager.CustomGridLayoutManager;

public class GridDragSelectListener implements RecyclerView.OnItemTouchListener {
    /**
     * Adapter position where the drag began; -1 when no selection is active.
     */
    int startPosition;
    private boolean dragging;
    int endPosition;
    /**
     * selectedMin and selectedMax are the range already reported to the listener, so
     * applySelection can send only the difference.
     */
    private int selectedMax;
    boolean scrollingUp;
    /**
     * Signed pixels per step: negative scrolls up, positive scrolls down.
     */
    int scrollSpeed;
    /**
     * Used only as a timing source that keeps ScrollSettleRunnable posting on animation frames;
     * the distance moved comes from scrollSpeed.
     */
    ScrollerCompat scroller;
    boolean scrollingDown;
    Handler handler;
    /**
     * Touch Y values above topEdge or below bottomEdge start auto-scroll; both are set in
     * onInterceptTouchEvent.
     */
    private int topEdge;
    private int bottomEdge;
    /**
     * 56 dp converted to pixels, e.g. 168 px at density 3.0, measured up from the bottom of the
     * view.
     */
    private int edgeThresholdPx;
    private int selectedMin;
    private AlbumSelectionCallback selectionListener;
    private Runnable autoScrollTask;
    RecyclerView recyclerView;
    Runnable scrollTask;
    CustomGridLayoutManager gridLayoutManager;
    /**
     * Float.MIN_VALUE in lastTouchX or lastTouchY means there is no point to re-select at after a
     * scroll step.
     */
    private float lastTouchX;
    private float lastTouchY;

    public GridDragSelectListener() {
        this.gridLayoutManager = null;
        this.edgeThresholdPx = (int) (Resources.getSystem().getDisplayMetrics().density * 56.0f);
        // The handler and both runnables must exist before reset() runs, since reset removes
        // callbacks and may stop the scroller.
        this.handler = new Handler(Looper.getMainLooper());
        this.autoScrollTask = new AutoScrollRunnable(this);
        this.scrollTask = new ScrollSettleRunnable(this);
        reset();
    }

    /**
     * Created lazily because a Context is only available once a RecyclerView has been seen.
     */
    private void ensureScroller(Context context) {
        if (this.scroller == null) {
            this.scroller = ScrollerCompat.create(context, new LinearInterpolator());
        }
    }

    private void selectItemAt(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        if (child != null) {
            int adapterPos = rv.getChildAdapterPosition(child);
            // Ignores touches between items (-1) and moves that stay on the current end item, so
            // the listener is not called again for no change.
            if (adapterPos != -1 && this.endPosition != adapterPos) {
                this.endPosition = adapterPos;
                applySelection();
            }
        }
    }

    private void selectItemAtEvent(RecyclerView rv, MotionEvent event) {
        selectItemAt(rv, event.getX(), event.getY());
    }

    private void handleDragEdge(MotionEvent event) {
        int touchY = (int) event.getY();
        if (touchY < this.topEdge) {
            this.lastTouchX = event.getX();
            this.lastTouchY = event.getY();
            // Speed grows with the distance past the edge: upward, touchY -80 with topEdge -20
            // gives -(60)/6 = -10; downward, 50 px below bottomEdge gives 50/10 = 5.
            this.scrollSpeed = -(this.topEdge - touchY) / 6;
            // The scroller is started only on the first crossing; later moves just update the
            // speed.
            if (!this.scrollingUp) {
                this.scrollingUp = true;
                startAutoScroll();
            }
        } else if (touchY > this.bottomEdge) {
            this.lastTouchX = event.getX();
            this.lastTouchY = event.getY();
            this.scrollSpeed = (touchY - this.bottomEdge) / 10;
            if (!this.scrollingDown) {
                this.scrollingDown = true;
                startAutoScroll();
            }
        } else {
            this.scrollingDown = false;
            this.scrollingUp = false;
            this.lastTouchX = Float.MIN_VALUE;
            this.lastTouchY = Float.MIN_VALUE;
            stopScroller();
        }
    }

    final void scrollByStep(int speed) {
        // Each step is clamped to ±10 px, e.g. speed 25 scrolls 10 and speed -4 scrolls -4.
        int dy = speed > 0 ? Math.min(speed, 10) : Math.max(speed, -10);
        this.recyclerView.scrollBy(0, dy);
        // After scrolling, a different item may lie under the finger that has not moved, so it is
        // hit-tested again.
        if (this.lastTouchX != Float.MIN_VALUE && this.lastTouchY != Float.MIN_VALUE) {
            selectItemAt(this.recyclerView, this.lastTouchX, this.lastTouchY);
        }
    }

    private void applySelection() {
        if (!(this.selectionListener == null || this.startPosition == -1 || this.endPosition == -1)) {
            int newMin = Math.min(this.startPosition, this.endPosition);
            int newMax = Math.max(this.startPosition, this.endPosition);
            // With no range reported yet, the whole span is selected, except that a span of
            // exactly one apart selects only newMin.
            if (this.selectedMin == -1 || this.selectedMax == -1) {
                if (newMax - newMin == 1) {
                    this.selectionListener.setRangeSelected(newMin, newMin, true);
                } else {
                    this.selectionListener.setRangeSelected(newMin, newMax, true);
                }
            } else {
                // Otherwise only the edges that moved are reported. For selected [5,8] and new
                // [6,10], 5..5 is deselected and 9..10 is selected.
                if (newMin > this.selectedMin) {
                    this.selectionListener.setRangeSelected(this.selectedMin, newMin - 1, false);
                } else if (newMin < this.selectedMin) {
                    this.selectionListener.setRangeSelected(newMin, this.selectedMin - 1, true);
                }
                if (newMax > this.selectedMax) {
                    this.selectionListener.setRangeSelected(this.selectedMax + 1, newMax, true);
                } else if (newMax < this.selectedMax) {
                    this.selectionListener.setRangeSelected(newMax + 1, this.selectedMax, false);
                }
            }
            this.selectedMin = newMin;
            this.selectedMax = newMax;
        }
    }

    final void reset() {
        setSelectionEnabled(false);
        this.startPosition = -1;
        this.endPosition = -1;
        this.selectedMin = -1;
        this.selectedMax = -1;
        // Removes any pending AutoScrollRunnable from the main-thread handler so it cannot fire
        // after the drag ends.
        this.handler.removeCallbacks(this.autoScrollTask);
        this.scrollingUp = false;
        this.scrollingDown = false;
        this.lastTouchX = Float.MIN_VALUE;
        this.lastTouchY = Float.MIN_VALUE;
        stopScroller();
    }

    public void startAutoScroll() {
        if (this.recyclerView != null) {
            ensureScroller(this.recyclerView.getContext());
            // A scroller that is still running is left alone, so repeated calls do not restart it.
            if (this.scroller.isFinished()) {
                this.recyclerView.removeCallbacks(this.scrollTask);
                // A 5000 px scroll over 100000 ms keeps computeScrollOffset returning true for a
                // long time, which keeps ScrollSettleRunnable repeating until stopScroller or
                // reset.
                this.scroller.startScroll(0, this.scroller.getCurrY(), 0, 5000, 100000);
                ViewCompat.postOnAnimation(this.recyclerView, this.scrollTask);
            }
        }
    }

    /**
     * Start, end and reported range all begin at the pressed item; a drag then widens the range
     * from here.
     */
    public void startSelection(int startPos) {
        setSelectionEnabled(true);
        this.startPosition = startPos;
        this.endPosition = startPos;
        this.selectedMin = startPos;
        this.selectedMax = startPos;
        EventReporter.reportMultiSelect();
    }

    public void setSelectionListener(AlbumSelectionCallback listener) {
        this.selectionListener = listener;
    }

    public void setSelectionEnabled(boolean enabled) {
        this.dragging = enabled;
    }

    /**
     * Only a running scroller is aborted, along with its pending frame callback.
     */
    public void stopScroller() {
        if (this.scroller != null && !this.scroller.isFinished()) {
            this.recyclerView.removeCallbacks(this.scrollTask);
            this.scroller.abortAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        // The gesture is taken only while a selection is armed and the adapter has items;
        // otherwise the RecyclerView handles touches normally.
        if (!this.dragging || rv.getAdapter().getItemCount() == 0) {
            return false;
        }
        // Action 2 is ACTION_MOVE; every other masked action calls reset before the view and edges
        // are captured.
        switch (MotionEventCompat.getActionMasked(event)) {
            case 2:
                break;
            default:
                reset();
                break;
        }
        this.recyclerView = rv;
        if (this.gridLayoutManager == null && (this.recyclerView.getLayoutManager() instanceof CustomGridLayoutManager)) {
            this.gridLayoutManager = (CustomGridLayoutManager) this.recyclerView.getLayoutManager();
        }
        // Edges are recomputed on each intercept, so a change in view height is picked up. The top
        // edge of -20 means upward scrolling starts only 20 px above the view.
        this.bottomEdge = rv.getHeight() - this.edgeThresholdPx;
        this.topEdge = -20;
        return true;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
        if (this.dragging) {
            switch (MotionEventCompat.getActionMasked(event)) {
                // ACTION_UP, ACTION_CANCEL and ACTION_POINTER_UP all end the drag through reset.
                case 1:
                case 3:
                case 6:
                    reset();
                    return;
                case 2:
                    // During auto-scroll, selection follows scrollByStep's re-hit-test, so the
                    // direct hit-test is skipped here.
                    if (!(this.scrollingUp || this.scrollingDown)) {
                        selectItemAtEvent(rv, event);
                    }
                    handleDragEdge(event);
                    return;
                default:
                    return;
            }
        }
    }
}
