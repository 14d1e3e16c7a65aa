/*
 * Extends ProgressBar to draw the current percentage as white, anti-aliased text centred over the
 * bar. The text is recomputed on every setProgress call before the base class stores the value.
 */
package com.renvozo.cloudphotos.task.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CapacityProgressBarBtn extends ProgressBar {
    private Paint paint;
    private String text;

    public CapacityProgressBarBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CapacityProgressBarBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }
    private void setText(int progress){
        // The percentage is truncated toward zero. For example, progress 37 with max 200 gives
        // 37/200×100 = 18.5, which is shown as "18%".
        text = String.valueOf((int) (progress * 1f / getMax() * 100)) + "%";
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Subtracting the centre of the text bounds centres the glyphs themselves. The y offset
        // accounts for the bounds being measured relative to the baseline.
        int x = getWidth() / 2 - rect.centerX();//居中显示
        int y = getHeight() / 2 - rect.centerY();//居中显示
        canvas.drawText(text, x, y, paint);
    }
    @Override
    public void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }
}
