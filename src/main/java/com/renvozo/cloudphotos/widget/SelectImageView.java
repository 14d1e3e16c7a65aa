/*
 * Grid image that measures itself square and, while selected, draws a translucent black wash and a
 * check mark in its top-right corner over the picture. setSelected redraws only on a real change,
 * and onDraw loads the check mark the first time it is needed and sizes it from the current width.
 */
package com.renvozo.cloudphotos.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renvozo.cloudphotos.R;

/**
 * Square grid cell image. While selected it draws a dim overlay and the selected check mark over
 * the picture.
 */
public class SelectImageView extends ImageView {
    /**
     * ARGB colour: alpha 0x66 (102 of 255, about 40 %) of black.
     */
    private static final int DIM_COLOR = 0x66000000;
    private Drawable checkMark;

    public SelectImageView(Context context) {
        super(context);
    }

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height is forced to the measured width, so cells in a grid column come out square.
        setMeasuredDimension(width, width);
    }

    @Override
    public void setSelected(boolean selected) {
        // Setting the same state again does nothing, which avoids a needless redraw.
        if (selected != isSelected()) {
            super.setSelected(selected);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSelected()) {
            return;
        }
        // Fills the whole canvas over the already drawn picture.
        canvas.drawColor(DIM_COLOR);
        if (checkMark == null) {
            // Loaded once and kept, since onDraw runs often.
            checkMark = getResources().getDrawable(R.drawable.cloudphotos_btn_photo_selected);
        }
        // The mark is at most a third of the width; a 300 px cell with a 120 px drawable gets size
        // 100, margin 25, bounds 175 to 275 across and 25 to 125 down.
        int size = Math.min(checkMark.getIntrinsicWidth(), getWidth() / 3);
        if (size <= 0) {
            // A drawable with no intrinsic size reports -1, which would give a negative size, so a
            // quarter of the width is used instead.
            size = getWidth() / 4;
        }
        int margin = size / 4;
        checkMark.setBounds(getWidth() - margin - size, margin, getWidth() - margin, margin + size);
        checkMark.draw(canvas);
    }
}
