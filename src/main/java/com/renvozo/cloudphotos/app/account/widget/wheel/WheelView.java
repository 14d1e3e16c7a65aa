/*
 * Draws the adapter strings around currentItem, shifted by scrollingOffset pixels, and marks the
 * middle row with two fixed lines. Touches go to a GestureDetector. Its listener and the scroll
 * handler are given this view and reach its state through the static accessors at the end: they
 * read the Scroller, lastScrollY and the offsets, push pixel deltas into doScroll, and call
 * finishScrolling. doScroll turns the offset into item changes: each full item height it builds up
 * moves currentItem by one and is subtracted. justify starts the Scroller over the leftover offset
 * and queues a snap message.
 */
package com.renvozo.cloudphotos.app.account.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import unnamed.WheelAdapter;
import unnamed.WheelGestureListener;
import unnamed.WheelScrollHandler;

/**
 * 滚轮视图: a vertical picker wheel of strings. The current item sits in the middle row; a drag
 * scrolls the wheel, a fling keeps it turning, and when it stops it snaps to the nearest item.
 */
public class WheelView extends View {
    /** Messages of the scroll handler: 0 scrolls (a fling), 1 snaps to an item. */
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;
    /**
     * Duration, in milliseconds, of the Scroller run started by justify.
     */
    private static final int SCROLLING_DURATION = 400;
    /**
     * Offsets of at most this many pixels count as settled, and no snap runs.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    /**
     * The number of rows the wheel asks for when its height is not fixed by the parent.
     */
    private static final int VISIBLE_ITEMS = 5;

    /** Whether the first item follows the last one. */
    public boolean isCyclic = false;

    private WheelAdapter adapter;
    private int currentItem = 0;
    /**
     * 0 means not computed yet; itemHeight() fills it in on first use from the current-item text
     * size.
     */
    private int itemHeight = 0;
    /** Pixel offset of the items from the resting position of the current item. */
    private int scrollingOffset;
    /** Last Y the scroller reported. */
    private int lastScrollY;
    private boolean isScrollingPerformed;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final Handler scrollHandler = new WheelScrollHandler(this);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses scaledDensity, so the text follows the user's font size setting; the line width
        // uses it too.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        itemPaint.setTextSize(18 * density);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(20 * density);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Drops any partial offset left over from the previous adapter.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /** Makes the item current (wrapping on a cyclic wheel). */
    private void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Double modulo handles negatives, since % keeps the sign. With count 10, -3 becomes 7
            // and 12 becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            currentItem = index;
            invalidate();
        }
    }

    /** Ends a scroll and shows the wheel at rest. */
    public void onScrollFinished() {
        isScrollingPerformed = false;
        invalidate();
    }

    private int itemHeight() {
        if (itemHeight == 0) {
            Paint.FontMetrics metrics = currentPaint.getFontMetrics();
            // A row is 1.6 times the full font height of the larger current-item text, rounded up.
            itemHeight = (int) Math.ceil((metrics.bottom - metrics.top) * 1.6f);
        }
        return itemHeight;
    }

    /** Moves the items by delta pixels, changing the current item for each item height passed. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int height = itemHeight();
        // Integer division counts whole items passed, truncating toward zero. With height 50 and
        // offset 130, count is 2 and pos is currentItem - 2: a downward drag reaches earlier
        // items.
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        if (isCyclic && itemsCount > 0) {
            // The loop is needed because % on a negative value stays negative.
            while (pos < 0) {
                pos += itemsCount;
            }
            pos %= itemsCount;
        } else if (isScrollingPerformed) {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemsCount) {
                count = currentItem - itemsCount + 1;
                pos = itemsCount - 1;
            }
        } else {
            // Outside a user scroll, pos is clamped but count is kept, so all whole items are
            // taken off the offset.
            pos = Math.max(pos, 0);
            pos = Math.min(pos, itemsCount - 1);
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        // Subtracting the items passed keeps the text where it was drawn, now measured from the
        // new current item.
        scrollingOffset = offset - count * height;
        if (scrollingOffset > getHeight()) {
            // Folds large offsets into the range from one to two view heights. With a height of
            // 250, 620 becomes 620 % 250 + 250 = 370.
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /** Snaps to the nearest item once a scroll has stopped. */
    private void justify() {
        if (adapter == null) {
            return;
        }
        // The Scroller started below begins at 0, so the last consumed position restarts there
        // too.
        lastScrollY = 0;
        int offset = scrollingOffset;
        int height = itemHeight();
        boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
        // Past half an item, the offset is moved one item height plus one pixel the other way, so
        // the snap targets the neighbour. With height 50, -30 becomes 21.
        if ((isCyclic || needToIncrease) && Math.abs((float) offset) > (float) height / 2) {
            if (offset < 0) {
                offset += height + 1;
            } else {
                offset -= height + 1;
            }
        }
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            setNextMessage(MESSAGE_JUSTIFY);
        } else {
            onScrollFinished();
        }
    }

    private void setNextMessage(int message) {
        // Clearing first leaves at most one scroll or snap message queued.
        clearMessages();
        scrollHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        scrollHandler.removeMessages(MESSAGE_SCROLL);
        scrollHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && adapter != null) {
            // Sizes the width as the "0" width times the adapter's longest item plus two. AT_MOST
            // caps it at the limit, while UNSPECIFIED takes it as is.
            int textWidth = (int) Math.ceil(currentPaint.measureText("0") * (adapter.getMaxLength() + 2));
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, textWidth) : textWidth;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Five rows of itemHeight(), again capped under AT_MOST.
            int wanted = itemHeight() * VISIBLE_ITEMS;
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int height = itemHeight();
        int count = adapter.getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f + scrollingOffset;
        // One row more than fits on each side of the middle is drawn. With height 250 and rows of
        // 50 that gives 3, so i runs from -3 to 3, and rows sliding in at the edges are already
        // drawn.
        int half = getHeight() / height / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            Paint paint = i == 0 ? currentPaint : itemPaint;
            // Row i is centred i item heights from the middle, which scrollingOffset has already
            // shifted; ascent is negative, so the baseline sits half the text height below the row
            // centre.
            float y = centerY + i * height - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, y, paint);
        }
        // The selection lines use the unshifted centre, so they stay fixed while the text moves
        // past them.
        float top = getHeight() / 2f - height / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + height, getWidth(), top + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        // When the detector does not handle the release, justify snaps at once; otherwise the
        // result of the detector's listener stands.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    public static Scroller getScroller(WheelView wheel) {
        return wheel.scroller;
    }

    public static int getScrollOffset(WheelView wheel) {
        // Returns lastScrollY, the scroller position last consumed, not the item offset;
        // getItemOffset gives that.
        return wheel.lastScrollY;
    }

    public static void setScrollOffset(WheelView wheel, int offset) {
        wheel.lastScrollY = offset;
    }

    public static void scrollBy(WheelView wheel, int delta) {
        wheel.doScroll(delta);
    }

    public static Handler getScrollHandler(WheelView wheel) {
        return wheel.scrollHandler;
    }

    /** Called when a fling has run out: snaps to the nearest item. */
    public static void finishScrolling(WheelView wheel) {
        wheel.justify();
    }

    /** Whether the wheel is being scrolled. */
    public static boolean isScrollEnabled(WheelView wheel) {
        // Reports isScrollingPerformed, which notifyScrollStart sets and onScrollFinished clears.
        return wheel.isScrollingPerformed;
    }

    public static void cancelScrollHandler(WheelView wheel) {
        wheel.clearMessages();
    }

    public static void notifyScrollStart(WheelView wheel) {
        // While this flag is set, doScroll keeps the extra offset at the ends of a non-cyclic list
        // instead of dropping it.
        wheel.isScrollingPerformed = true;
    }

    public static int getCurrentItem(WheelView wheel) {
        return wheel.currentItem;
    }

    public static int getItemHeight(WheelView wheel) {
        return wheel.itemHeight();
    }

    public static int getItemOffset(WheelView wheel) {
        return wheel.scrollingOffset;
    }

    public static WheelAdapter getAdapter(WheelView wheel) {
        return wheel.adapter;
    }

    /** Starts the handler with the given message (0 scroll, 1 snap). */
    public static void setScrollState(WheelView wheel, int message) {
        wheel.setNextMessage(message);
    }
}
