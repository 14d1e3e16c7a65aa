/*
 * Keeps a single matrix in a self-contained view. placeBitmap sizes the frame and the even-odd
 * shade path from the view's own size and sets the covering scale. It runs from setBitmap and from
 * onSizeChanged, so a bitmap set before layout is placed once the size is known. onTouchEvent
 * passes every event to a ScaleGestureDetector first, whose listener rescales about the focus
 * point. It then tracks one active pointer for panning and skips translation while a scale is in
 * progress. Both paths end in keepFrameCovered, and getCropBitmap inverts the matrix to find the
 * frame's area in bitmap pixels.
 */
package com.renvozo.cloudphotos.app.account.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Crop view with its own touch handling: the picture pans with one finger and zooms with two
 * under a fixed square frame centred in the view (its side is four fifths of the shorter side of
 * the view); outside the frame the picture is dimmed. The picture always covers the frame, and
 * getCropBitmap returns the framed part at the picture's own resolution.
 */
public class PhotoCropView extends View {
    private static final float FRAME_RATIO = 0.8f;
    private static final float MAX_ZOOM = 4f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Path shade = new Path();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float minScale;
    private float lastX;
    private float lastY;
    private int activePointerId = -1;

    public PhotoCropView(Context context) {
        this(context, null);
    }

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A semi-transparent black, drawn over the picture outside the frame.
        shadePaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // A 2 dp outline, scaled by the screen density.
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placeBitmap();
        invalidate();
    }

    /** The part of the picture inside the frame. */
    public Bitmap getCropBitmap() {
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates back to bitmap pixels. With scale 0.48 and translation
        // 20, the frame's left edge at 260 becomes (260 - 20) / 0.48 = 500.
        matrix.invert(inverse);
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        // Rounding can push the edges a pixel past the bitmap, so the corner is clamped at 0 and
        // the size at what remains. Taking the smaller side keeps the result square, and the floor
        // of 1 keeps createBitmap from getting a zero size.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        int side = Math.max(1, Math.min(width, height));
        return Bitmap.createBitmap(bitmap, left, top, side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /** Fits the frame to the view and the picture to cover the frame, centred. */
    private void placeBitmap() {
        int width = getWidth();
        int height = getHeight();
        float side = Math.min(width, height) * FRAME_RATIO;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        shade.reset();
        // With EVEN_ODD the inner frame rectangle becomes a hole, so the shade covers only the
        // area outside the frame.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, width, height, Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        // The frame and shade are built even without a bitmap, so onDraw can still draw them.
        // Before layout the side is 0 and the scale is left alone.
        if (bitmap == null || side <= 0) {
            return;
        }
        minScale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                frame.centerY() - bitmap.getHeight() * minScale / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The detector sees every event first, so isInProgress is already up to date when the move
        // is handled below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tracks a pointer id rather than an index, because indexes shift as other fingers
                // go down and up.
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The drag goes on with a finger that stays down.
                int up = event.getActionIndex();
                if (event.getPointerId(up) == activePointerId) {
                    // Only two fingers are expected here: if the lifting finger is at index 0 the
                    // drag moves to index 1, and otherwise to index 0. Resetting lastX and lastY
                    // prevents a jump.
                    int next = up == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(next);
                    lastX = event.getX(next);
                    lastY = event.getY(next);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // During a pinch only the position is recorded, so panning resumes from where the
                // finger is, without a jump.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            default:
                break;
        }
        // Claims every event once a bitmap is set, so the view receives the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        // The shade goes over the picture and the outline goes on top, so the frame stays visible
        // on any picture.
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * The scale stays at minScale or above, so only one edge per axis can fall inside the frame.
     * Shifting by that edge's gap puts the picture back over the frame.
     */
    private void keepFrameCovered() {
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
     * Scaling is always uniform here, so the X entry is the current zoom.
     */
    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = currentScale();
            // Example: minScale 0.5, current 1.8 and factor 1.2 give 2.16, which is clamped to
            // 2.0. Posting 2.0 / 1.8 about the focus point reaches it exactly.
            float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * detector.getScaleFactor()));
            matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
            keepFrameCovered();
            invalidate();
            return true;
        }
    }
}
