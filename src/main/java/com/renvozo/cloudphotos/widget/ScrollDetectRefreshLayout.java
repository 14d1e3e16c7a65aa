/*
 * Watches every touch that passes through the refresh layout without consuming any of them.
 * ACTION_DOWN records where the finger started and re-arms the report. A later ACTION_MOVE that
 * has travelled upward by more than the touch slop, while the wrapped list cannot scroll further
 * down, calls onScrollUp once for that gesture. The list is found again on each check by searching
 * the view tree.
 */
package com.renvozo.cloudphotos.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import unnamed.AlbumLoadMoreCallback;

/**
 * SwipeRefreshLayout that also reports an upward drag past the touch slop while its list can no
 * longer scroll down (the end of the list is showing), once per gesture.
 */
public class ScrollDetectRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private AlbumLoadMoreCallback scrollUpListener;
    private float downY;
    private boolean reported;

    public ScrollDetectRefreshLayout(Context context) {
        this(context, null);
    }

    public ScrollDetectRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop is the distance, in pixels, a finger must move before the system
        // treats it as a drag rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollUpListener(AlbumLoadMoreCallback listener) {
        scrollUpListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture resets the start point and allows one more report.
                downY = ev.getY();
                reported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downY - getY() is positive when the finger has moved up; starting at 500 with a
                // slop of 24, a move to 470 gives 30 and fires if the list is at its end.
                if (!reported && downY - ev.getY() > touchSlop && !canListScrollDown()) {
                    reported = true;
                    if (scrollUpListener != null) {
                        scrollUpListener.onScrollUp();
                    }
                }
                break;
            default:
                break;
        }
        // Always handed on, so the refresh gesture and the list's own scrolling work as before.
        return super.dispatchTouchEvent(ev);
    }

    private boolean canListScrollDown() {
        View list = findList(this);
        // canScrollVertically(1) is true while more content lies below; with no list found this
        // returns false, so an upward drag still reports.
        return list != null && list.canScrollVertically(1);
    }

    /** The list the layout wraps: its content child, or the first list inside that child. */
    private static View findList(ViewGroup group) {
        // Direct children are checked before any deeper level, so the nearest list wins over one
        // nested further down.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView || child instanceof RecyclerView) {
                return child;
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Invisible or gone groups are skipped, so a hidden page's list is never chosen.
            if (child instanceof ViewGroup && child.getVisibility() == View.VISIBLE) {
                View found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
