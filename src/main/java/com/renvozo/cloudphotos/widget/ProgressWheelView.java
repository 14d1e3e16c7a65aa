/*
 * Draws the ImageView's icon, then a light grey full ring and, on top of it, a purple arc over the
 * same bounds. setProgress clamps the fraction and asks for a redraw. onDraw works the ring's
 * square bounds out again from the current size on every pass, so the ring follows layout changes.
 */
package com.renvozo.cloudphotos.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renvozo.cloudphotos.R;

/**
 * Icon (start / stop / retry) inside a circular ring; the ring draws an arc of the progress
 * fraction times 360 degrees, clockwise from the top.
 */
public class ProgressWheelView extends ImageView {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private float strokeWidth;
    private double progress;

    public ProgressWheelView(Context context) {
        this(context, null);
    }

    public ProgressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels turned into real pixels; at density 3 the stroke is 6 px
        // wide.
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(context.getResources().getColor(R.color.main_purple));
    }

    /** @param progress the part done, 0 to 1 */
    public void setProgress(double progress) {
        // Values outside 0 to 1 are clamped, so 1.4 draws a full ring and -0.2 an empty one;
        // invalidate schedules the redraw.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so the square shrinks by one stroke width to
        // keep the outer half inside the view; a 48 by 40 view with a 6 px stroke gets a 34 px
        // square at left 7, top 3.
        float size = Math.min(getWidth(), getHeight()) - strokeWidth;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        ringBounds.set(left, top, left + size, top + size);
        canvas.drawOval(ringBounds, ringPaint);
        // -90 degrees is twelve o'clock and a positive sweep runs clockwise; progress 0.25 sweeps
        // 90 degrees, to three o'clock.
        canvas.drawArc(ringBounds, -90, (float) (progress * 360), false, arcPaint);
    }
}
