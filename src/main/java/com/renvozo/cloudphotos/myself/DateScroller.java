/*
 * Draws a fast-scroll thumb, the TextView with id scrollbar, over a RecyclerView whose adapter
 * must be a DateLabelProvider. The thumb moves in step with the list and shows the label for the
 * item it points at. setRecyclerView attaches a scroll listener, and the first layout pass
 * measures the thumb's travel and installs the touch listeners. Those listeners, and the hide
 * timer, reach this view's state through the static accessors. The thumb appears only for lists of
 * 40 or more items and fades after a 3000 ms timer restarted on each show; release detaches the
 * scroll listener and keeps it hidden.
 */
package com.renvozo.cloudphotos.myself;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

import unnamed.DateLabelProvider;
import unnamed.DateScrollIdleTouchListener;
import unnamed.DateScrollListener;
import unnamed.ScrollerHideTimer;
import unnamed.DateScrollTouchListener;

public class DateScroller extends FrameLayout {
	private TextView scrollbarText;
	private RecyclerView recyclerView;
	private int scrollbarTop;
	private int scrollbarBottom;

	private int scrollbarTravel;

	private LinearLayoutManager layoutManager = null;
	private DateLabelProvider sectionAdapter;
	private boolean dragging = false;
	private boolean initialized = false;
	private boolean released = false;

	private ViewPropertyAnimatorCompat fadeAnimator;

	public DateScroller(Context context) {
		super(context);
	}

	public DateScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateScroller(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DateScroller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	private CountDownTimer hideTimer = new ScrollerHideTimer(this, 3000, 3000);

	private void showScrollbar() {
		// Lists under 40 items never show the thumb, and neither does a released scroller.
		if (recyclerView == null || recyclerView.getAdapter().getItemCount() < 40 || released) {
			return;
		}
		if (scrollbarText != null) {
			if (fadeAnimator != null) {
				// A running fade is cancelled so it cannot lower the alpha set just below.
				fadeAnimator.cancel();
			}
			ViewCompat.setAlpha(scrollbarText, 1);
		}

		// Restarting the timer pushes the hide back to 3000 ms after the latest call.
		hideTimer.cancel();
		hideTimer.start();
	}

	private OnScrollListener scrollListener = new DateScrollListener(this);

	private void initScrollbar() {
		// Runs once, at the first layout; later size changes keep these first measurements.
		if (!initialized) {
			initialized = true;

			scrollbarText = (TextView) findViewById(R.id.scrollbar);

			// When released before the first layout, the thumb is hidden and no touch listeners
			// are set.
			if (released) {
				scrollbarText.setVisibility(GONE);
				return;
			}

			scrollbarText.setOnTouchListener(thumbTouchListener);
			ViewCompat.setAlpha(scrollbarText, 0);

			// e.g. a 1000 px tall scroller with a 100 px thumb gives 900 px of travel;
			// scrollbarBottom is that travel minus the scroller's own y offset.
			scrollbarTravel = getHeight() - scrollbarText.getHeight();
			scrollbarTop = (int) getY();
			scrollbarBottom = getHeight() - scrollbarText.getHeight() - scrollbarTop;

			setOnTouchListener(scrollerTouchListener);
		}
	}

	private void updateScrollbarPosition() {
		// Nothing is done before the first layout has measured the travel, or for an empty list.
		if (scrollbarText == null || scrollbarTravel == 0) return;

		int albumAmount = recyclerView.getAdapter().getItemCount();
		if (albumAmount == 0) return;

		int start = layoutManager.findFirstCompletelyVisibleItemPosition();
		int end = layoutManager.findLastCompletelyVisibleItemPosition();
		// e.g. with items 10 to 20 fully visible out of 100: current = 10 + 20 * 10 / 100 = 12,
		// and with 900 px of travel position = 12 * 900 / 100 = 108.
		int current = start + end * (end - start) / albumAmount;

		int position = current * scrollbarTravel / albumAmount;
		// While the thumb is being dragged, the drag sets its position, so only the label is
		// updated.
		if (!dragging) {
			scrollbarText.setY(position);
		}

		// Clamps the label index to the last item.
		int c = Math.min(current, albumAmount - 1);
		String label = sectionAdapter.getSectionLabel(c);
		scrollbarText.setTag(label);

		// An empty label keeps the previous text, while the tag always holds the latest label.
		if (!TextUtils.isEmpty(label) && !scrollbarText.getText().toString().equals(label)) {
			scrollbarText.setText(label);
		}
	}

	private OnTouchListener thumbTouchListener = new DateScrollIdleTouchListener(this);

	private OnTouchListener scrollerTouchListener = new DateScrollTouchListener(this);

	public void release() {
		if (recyclerView != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
		// Later calls to showScrollbar return at once.
		released = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the hide timer so it does not fire after the view leaves the window.
		hideTimer.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		initScrollbar();
	}

	public void setRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		this.recyclerView.addOnScrollListener(scrollListener);
		// The adapter must already be set on the RecyclerView; with none, or one that is not a
		// DateLabelProvider, this throws after the scroll listener was added.
		if (this.recyclerView.getAdapter() instanceof DateLabelProvider) {
			sectionAdapter = (DateLabelProvider) this.recyclerView.getAdapter();
		} else {
			throw new RuntimeException("adapter must implement DateScrollAdapter");
		}
	}

	public static LinearLayoutManager getLayoutManager(DateScroller s) { return s.layoutManager; }

	public static void setLayoutManager(DateScroller s, LinearLayoutManager m) { s.layoutManager = m; }

	public static void updateScrollbarPositionStatic(DateScroller s) { s.updateScrollbarPosition(); }

	public static void showScrollbarStatic(DateScroller s) { s.showScrollbar(); }

	public static boolean isDragging(DateScroller s) { return s.dragging; }

	public static void setDragging(DateScroller s, boolean dragging) { s.dragging = dragging; }

	public static int getScrollbarTop(DateScroller s) { return s.scrollbarTop; }

	public static int getScrollbarBottom(DateScroller s) { return s.scrollbarBottom; }

	public static int getScrollbarTravel(DateScroller s) { return s.scrollbarTravel; }

	public static TextView getScrollbarText(DateScroller s) { return s.scrollbarText; }

	public static RecyclerView getRecyclerView(DateScroller s) { return s.recyclerView; }

	public static ViewPropertyAnimatorCompat getFadeAnimator(DateScroller s) { return s.fadeAnimator; }

	public static void setFadeAnimator(DateScroller s, ViewPropertyAnimatorCompat a) { s.fadeAnimator = a; }

}
