/*
 * Adds an index strip over the right barWidth pixels of an ExpandableListView. sections() is the
 * single gate: it returns the adapter's labels only while the strip is shown and the adapter is a
 * SectionIndexer with at least one section. While it returns null, drawing, intercepting and touch
 * handling all behave like the plain list. A touch that starts inside the strip is taken from the
 * children and sets touchingBar. Each later move then maps its Y to a section and selects that
 * section's list position, until the finger lifts or the gesture is cancelled.
 */
package com.renvozo.cloudphotos.app.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;

/**
 * ExpandableListView with an index strip at its right edge, drawn from the sections of its
 * adapter (a SectionIndexer). Touching or sliding over a section label jumps to that section.
 */
public class IndexableExpandListView extends ExpandableListView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private boolean indexBarShown = true;
    private boolean touchingBar;

    public IndexableExpandListView(Context context) {
        this(context, null);
    }

    public IndexableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The strip is 24 dp wide and its labels are 11 dp, scaled by the screen density.
        barWidth = 24 * density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Turns the index strip off. */
    public void hideIndexBar() {
        indexBarShown = false;
        invalidate();
    }

    private Object[] sections() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // Returns null rather than an empty array, so callers test one case. This also keeps the
        // division by sections.length away from zero.
        if (!indexBarShown || !(adapter instanceof SectionIndexer)) {
            return null;
        }
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = sections();
        if (sections == null) {
            return;
        }
        float top = getPaddingTop();
        // The padded height is split evenly among the labels. A 520 px view with 10 px padding top
        // and bottom and 25 sections gives 20 px per label.
        float sectionHeight = (getHeight() - top - getPaddingBottom()) / (float) sections.length;
        float x = getWidth() - barWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down and centres the text vertically in its slot.
            float y = top + sectionHeight * i + sectionHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), x, y, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims a down inside the strip so that no child row takes the gesture; the rest of the
        // gesture then comes to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && sections() != null
                && ev.getX() >= getWidth() - barWidth) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        if (sections == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getX() < getWidth() - barWidth) {
                    return super.onTouchEvent(ev);
                }
                // Once set, moves keep jumping even if the finger slides out of the strip
                // sideways, until up or cancel.
                touchingBar = true;
                jumpTo(sections, ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchingBar) {
                    jumpTo(sections, ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Consumes the release of a strip touch, so the list does not also handle it.
                if (touchingBar) {
                    touchingBar = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void jumpTo(Object[] sections, float y) {
        float top = getPaddingTop();
        float sectionHeight = (getHeight() - top - getPaddingBottom()) / (float) sections.length;
        // Example: y 75, top 10 and 20 px per section give 65 / 20, which truncates to section 3.
        // The clamp maps touches above the first label or below the last one to the ends.
        int section = (int) ((y - top) / sectionHeight);
        section = Math.max(0, Math.min(sections.length - 1, section));
        setSelection(((SectionIndexer) getExpandableListAdapter()).getPositionForSection(section));
    }
}
