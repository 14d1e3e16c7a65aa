/*
 * Keeps one matrix that maps the bitmap into view coordinates, and changes it only through touch
 * callbacks that the host calls itself. init sizes the frame from the width and height it is given
 * and places the picture at the smallest scale that covers the frame. The move callbacks do
 * nothing until a bitmap is set. onTouchDown and onDragMove pan the picture; onPointerDown stores
 * the start of a pinch in savedMatrix, and onMultiTouchMove rescales from that snapshot. Every
 * change ends in keepFrameCovered, and cropBitmap reuses the same matrix to render the framed area
 * into a new square bitmap.
 */
package com.renvozo.cloudphotos.app.account.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap under a fixed square frame centred in the view (its side is four fifths of the
 * shorter side of the view). The hosting activity forwards its touches: one finger pans, a second
 * finger pinches. The picture always covers the frame; cropBitmap returns the framed part.
 */
public class CropImageView extends View {
    private static final float FRAME_RATIO = 0.8f;
    private static final float MAX_ZOOM = 4f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private float minScale;
    private float lastX;
    private float lastY;
    private float startDistance;
    private float midX;
    private float midY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param width  the width of the view
     * @param height the height of the view
     * @param bitmap the picture to crop
     */
    public void init(Activity activity, int width, int height, Bitmap bitmap) {
        this.bitmap = bitmap;
        float side = Math.min(width, height) * FRAME_RATIO;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        // The larger ratio makes the shorter bitmap side exactly fill the frame. For a 1000x600
        // view the side is 480; a 2000x1000 bitmap gives max(0.24, 0.48) = 0.48, so it shows
        // 960x480.
        minScale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        matrix.setScale(minScale, minScale);
        // Centres the scaled picture on the frame. In the example above, the frame centre x is 500
        // and the scaled width is 960, so the picture spans 20 to 980, around the frame's 260 to
        // 740.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                frame.centerY() - bitmap.getHeight() * minScale / 2);
        invalidate();
    }

    /** The framed part of the picture, scaled to outputSize x outputSize. */
    public Bitmap cropBitmap(int outputSize) {
        Bitmap output = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
        // Works on a copy so the shown picture does not move. The post steps shift the frame's
        // top-left corner to the origin, then stretch the frame side to outputSize; a 480 frame
        // and outputSize 240 give a factor of 0.5.
        Matrix toOutput = new Matrix(matrix);
        toOutput.postTranslate(-frame.left, -frame.top);
        toOutput.postScale(outputSize / frame.width(), outputSize / frame.height());
        new Canvas(output).drawBitmap(bitmap, toOutput, paint);
        return output;
    }

    public void onTouchDown(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
    }

    public void onDragMove(MotionEvent event) {
        if (bitmap == null) {
            return;
        }
        // onMultiTouchEnd sets lastX to NaN, so the first move after a pinch only records the
        // remaining finger's position, and the picture does not jump by the gap between the two
        // fingers.
        if (!Float.isNaN(lastX)) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
        }
        lastX = event.getX();
        lastY = event.getY();
        keepFrameCovered();
        invalidate();
    }

    public void onDragEnd() {
    }

    public void onPointerDown(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        startDistance = distance(event);
        int[] location = new int[2];
        getLocationInWindow(location);
        // Panning uses only differences, but the pinch pivot needs a position. Subtracting the
        // view's window location turns the forwarded midpoint into this view's coordinates, which
        // is what postScale expects as its pivot.
        midX = (event.getX(0) + event.getX(1)) / 2 - location[0];
        midY = (event.getY(0) + event.getY(1)) / 2 - location[1];
        // Each pinch move scales from this snapshot, so the scale follows the total finger
        // distance instead of compounding move by move.
        savedMatrix.set(matrix);
    }

    public void onMultiTouchMove(MotionEvent event) {
        if (bitmap == null || event.getPointerCount() < 2 || startDistance <= 0) {
            return;
        }
        float savedScale = scaleOf(savedMatrix);
        // Example: savedScale 0.48, fingers starting 200 apart and now 300 apart give 0.72. The
        // clamp keeps the scale between minScale (0.48) and MAX_ZOOM times it (1.92).
        float scale = savedScale * distance(event) / startDistance;
        scale = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale));
        matrix.set(savedMatrix);
        // The ratio is applied to the saved matrix, which already carries savedScale, so the
        // result lands on the clamped scale.
        matrix.postScale(scale / savedScale, scale / savedScale, midX, midY);
        keepFrameCovered();
        invalidate();
    }

    /** After the pinch the remaining finger drags on from where it is. */
    public void onMultiTouchEnd() {
        // A startDistance of 0 makes onMultiTouchMove ignore events until the next onPointerDown.
        startDistance = 0;
        lastX = Float.NaN;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /** Moves the picture back so that it covers the whole frame. */
    private void keepFrameCovered() {
        // The scale never drops below minScale, so the picture is at least as large as the frame.
        // On each axis only one edge can therefore be inside the frame, which is why else-if is
        // enough. Example: if shown.left is 280 and frame.left is 260, dx is -20.
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        float dx = 0;
        float dy = 0;
        if (shown.left > frame.left) {
            dx = frame.left - shown.left;
        } else if (shown.right < frame.right) {
            dx = frame.right - shown.right;
        }
        if (shown.top > frame.top) {
            dy = frame.top - shown.top;
        } else if (shown.bottom < frame.bottom) {
            dy = frame.bottom - shown.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /**
     * Every scale here is uniform, so the X entry also gives the Y scale.
     */
    private static float scaleOf(Matrix m) {
        float[] values = new float[9];
        m.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Measures the straight-line distance between the first two pointers; callers check that at
     * least two are down.
     */
    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
