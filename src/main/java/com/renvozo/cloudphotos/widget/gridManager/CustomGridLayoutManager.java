/*
 * Lets callers think in spanCount columns while the real GridLayoutManager works in pixel spans.
 * The caller's SpanSizeLookup is kept in columnLookup; the lookup actually installed converts each
 * caller span into pixels. onLayoutChildren switches to one span per pixel once the width is known
 * and big enough. columnOf works out and caches each position's caller column in the columns map,
 * which invalidateSpanIndexCache clears, so replacing the caller's lookup must also clear that
 * cache.
 */
package com.renvozo.cloudphotos.widget.gridManager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

/**
 * Grid whose first column has a fixed width (it holds the day / month titles and their spacers)
 * while the other spanCount - 1 columns share the rest of the width equally; full-span rows take
 * the whole width.
 * <p>
 * GridLayoutManager only knows equal spans, so once the width is known the grid is laid out with
 * one span per pixel and each caller span is turned into the pixel spans of its column. Until then
 * (or when the title column leaves no room) the columns are equal.
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    private final int columnCount;
    private final int titleWidth;
    private SpanSizeLookup columnLookup = new DefaultSpanSizeLookup();
    private boolean pixelMode;
    private final SparseIntArray columns = new SparseIntArray();

    public CustomGridLayoutManager(Context context, int spanCount, int titleWidthPx) {
        super(context, spanCount);
        columnCount = spanCount;
        titleWidth = titleWidthPx;
        // Goes to super directly because the override below only stores the caller's lookup and
        // never installs it.
        super.setSpanSizeLookup(new PixelSpanLookup());
    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        columnLookup = spanSizeLookup;
        // Cached columns and span indexes depend on the old lookup, so both are dropped.
        getSpanSizeLookup().invalidateSpanIndexCache();
    }

    /** The caller's column of a position, worked out as SpanSizeLookup.getSpanIndex does, from the nearest known column before it. */
    private int columnOf(int position) {
        // SparseIntArray returns the given default -1 for a position not yet worked out.
        int cached = columns.get(position, -1);
        if (cached >= 0) {
            return cached;
        }
        int start = 0;
        int from = 0;
        // Keys are kept in ascending order, so walking backward finds the nearest known earlier
        // position and the scan resumes just after it.
        for (int k = columns.size() - 1; k >= 0; k--) {
            int key = columns.keyAt(k);
            if (key < position) {
                start = columns.valueAt(k) + columnLookup.getSpanSize(key);
                from = key + 1;
                break;
            }
        }
        int column = 0;
        for (int i = from; i <= position; i++) {
            // A row filled exactly to columnCount starts the next item at column 0.
            if (start >= columnCount) {
                start = 0;
            }
            int size = columnLookup.getSpanSize(i);
            // An item that would overflow the row wraps to column 0 of the next row.
            column = start + size <= columnCount ? start : 0;
            columns.put(i, column);
            start = column + size;
        }
        return column;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Pixel mode needs at least one pixel for each photo column; with 4 columns, a 120 px
        // title and a 1080 px width, 1080 - 120 >= 3 holds and the grid gets 1080 spans.
        pixelMode = columnCount > 1 && width - titleWidth >= columnCount - 1;
        int spans = pixelMode ? width : columnCount;
        // Changing the span count clears the grid's span caches, so it is done only when the count
        // really differs.
        if (spans != getSpanCount()) {
            setSpanCount(spans);
        }
        super.onLayoutChildren(recycler, state);
    }

    /** Pixel spans of a column: the title width, or an equal share of the rest (the last photo column takes what the division leaves). */
    private int columnSpans(int column) {
        if (column == 0) {
            return titleWidth;
        }
        // In pixel mode the span count is the width, so rest is the width left for photo columns.
        int rest = getSpanCount() - titleWidth;
        int each = rest / (columnCount - 1);
        // With width 1001, a 120 px title and 4 columns, rest is 881, each is 293, and the last
        // column takes 881 - 586 = 295.
        return column == columnCount - 1 ? rest - each * (columnCount - 2) : each;
    }

    private class PixelSpanLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            int size = columnLookup.getSpanSize(position);
            if (!pixelMode) {
                return size;
            }
            // An item spanning all caller columns takes the whole pixel width, title column
            // included.
            if (size >= columnCount) {
                return getSpanCount();
            }
            int column = columnOf(position);
            int spans = 0;
            // The sum stops at the last column, so an item never claims pixels beyond the row.
            for (int i = column; i < column + size && i < columnCount; i++) {
                spans += columnSpans(i);
            }
            return spans;
        }

        @Override
        public int getSpanIndex(int position, int spanCount) {
            int column = columnOf(position);
            if (!pixelMode || column == 0) {
                return column;
            }
            // Start pixel of a photo column: with a 120 px title and 320 px columns, column 3
            // starts at 120 + 320 * 2 = 760.
            return titleWidth + columnSpans(1) * (column - 1);
        }

        @Override
        public void invalidateSpanIndexCache() {
            super.invalidateSpanIndexCache();
            columns.clear();
        }
    }
}
