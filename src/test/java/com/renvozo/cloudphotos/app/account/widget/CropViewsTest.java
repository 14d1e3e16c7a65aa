/*
 * Pins the crop geometry of PhotoCropView and CropImageView with a 400 by 200 bitmap of four
 * coloured bands, so the colours at a crop's edges show which picture columns were taken. Touch
 * events go straight to the views' handlers, and the results are read back with getCropBitmap or
 * cropBitmap. A third test checks that ClearEditText's clear button shows only with focus and
 * text, and that it empties the field. Native graphics mode makes setPixel and getPixel work on
 * real pixels.
 */
package com.renvozo.cloudphotos.app.account.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ActivityCallback;

/**
 * The rules the avatar and account screens rest on in their views: the crop views return the part of
 * the picture under the frame (and never leave the picture), the clear button empties its field.
 * WheelView has no user in the app, so it is left out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewsTest {
    // A 400 x 200 picture of four 100 px wide bands. In a 500 x 500 view the frame is 400 px square at
    // (50, 50); the picture is scaled by 2 to cover it, centred, so the frame shows x 100..300 of it.
    private static final int[] BANDS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    private static Bitmap bands() {
        // Band i fills columns i*100 to i*100+99 over the full height: red 0 to 99, green 100 to
        // 199, and so on.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < BANDS.length; i++) {
            for (int x = i * 100; x < i * 100 + 100; x++) {
                for (int y = 0; y < 200; y++) {
                    bitmap.setPixel(x, y, BANDS[i]);
                }
            }
        }
        return bitmap;
    }

    private static void assertBands(Bitmap crop, int leftBand, int rightBand) {
        // Samples the first and last column at mid height. For the crop of x 100 to 300, column 0
        // is picture x 100 (green, band 1) and the last column is x 299 (blue, band 2).
        assertEquals(BANDS[leftBand], crop.getPixel(0, crop.getHeight() / 2));
        assertEquals(BANDS[rightBand], crop.getPixel(crop.getWidth() - 1, crop.getHeight() / 2));
    }

    @Test
    public void photoCropViewReturnsTheFramedPartAndStaysOnThePicture() {
        // The view needs the context of a started activity.
        PhotoCropView view = new PhotoCropView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setBitmap(bands());
        // Layout gives the view its 500 by 500 size, from which the frame and the covering scale
        // are worked out.
        view.layout(0, 0, 500, 500);
        Bitmap crop = view.getCropBitmap();
        // The 400 px frame at scale 2 covers 200 picture pixels, so the crop is 200 square.
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertBands(crop, 1, 2);

        // dragged far right the picture's left edge stops at the frame: x 0..200
        drag(view, 250, 500);
        // The 250 view px drag is 125 picture px at scale 2, more than the 100 px to the left
        // edge, so the picture stops at x 0 to 200.
        crop = view.getCropBitmap();
        assertEquals(200, crop.getWidth());
        assertBands(crop, 0, 1);
        // dragged far left its right edge stops at the frame: x 200..400
        drag(view, 500, -500);
        crop = view.getCropBitmap();
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertBands(crop, 2, 3);
    }

    private static void drag(View view, float fromX, float toX) {
        // Every event sits on the row y 250, so the drag is purely horizontal, with one move
        // halfway and one at the end before the finger lifts.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 250, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 250, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, 250, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, 250, 0));
    }

    @Test
    public void cropImageViewScalesTheFramedPartToTheOutputSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageView view = new CropImageView(activity);
        // The 500 by 500 size passed here takes the place of layout for CropImageView.
        view.init(activity, 500, 500, bands());
        // cropBitmap(100) scales the 200 px framed part down to 100 square.
        Bitmap crop = view.cropBitmap(100);
        assertEquals(100, crop.getWidth());
        assertEquals(100, crop.getHeight());
        assertBands(crop, 1, 2);
        // The green-blue border at picture x 200 lands at output x (200-100)/2 = 50, so column 45
        // is green and column 55 is blue.
        assertEquals(BANDS[1], crop.getPixel(45, 50));
        assertEquals(BANDS[2], crop.getPixel(55, 50));

        // two fingers spread to twice their distance around (150, 250): the frame shows x 125..225
        view.onPointerDown(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 100, 200));
        view.onMultiTouchMove(twoFingers(MotionEvent.ACTION_MOVE, 50, 250));
        view.onMultiTouchEnd();
        crop = view.cropBitmap(100);
        // The border at picture x 200 is now at output (200-125) = 75, so column 70 is green and
        // column 80 is blue.
        assertEquals(BANDS[1], crop.getPixel(70, 50));
        assertEquals(BANDS[2], crop.getPixel(80, 50));

        // pinched to a tenth the picture stays at the size that covers the frame
        view.onPointerDown(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 0, 500));
        view.onMultiTouchMove(twoFingers(MotionEvent.ACTION_MOVE, 225, 275));
        view.onMultiTouchEnd();
        // and a drag far right stops with its left edge at the frame: x 0..200
        view.onTouchDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 250, 0));
        // An 800 view px drag right would pass the edge, so the picture stops at x 0 to 200.
        // Scaled by half, the red-green border at x 100 falls at output 50.
        view.onDragMove(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 900, 250, 0));
        view.onDragEnd();
        crop = view.cropBitmap(100);
        assertBands(crop, 0, 1);
        assertEquals(BANDS[0], crop.getPixel(45, 50));
        assertEquals(BANDS[1], crop.getPixel(55, 50));
    }

    /** Two fingers on the row y = 250 at x1 and x2. */
    private static MotionEvent twoFingers(int action, float x1, float x2) {
        // Makes pointer ids 0 and 1, both fingers on the row y 250.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x1, x2};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 250;
        }
        // For ACTION_POINTER_DOWN the index of the finger going down is packed into the action,
        // here index 1, the second finger; other actions are used as given.
        int fullAction = action == MotionEvent.ACTION_POINTER_DOWN
                ? action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : action;
        // Pointer count 2, with zero meta and button state, a precision of 1 on each axis, and
        // zero for the device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, fullAction, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void clearButtonShowsWithFocusedTextAndEmptiesTheField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with null attributes, as the constructor allows.
        ClearEditText field = new ClearEditText(activity, null);
        activity.setContentView(field);
        View clear = field.findViewById(com.renvozo.cloudphotos.R.id.imgBtn_clear_input);
        EditText input = field.getInputView();
        // A one-slot array lets the anonymous callback count the onClear calls.
        final int[] cleared = {0};
        field.setClearButtonListener(new ActivityCallback() {
            @Override
            public void onClear() {
                cleared[0]++;
            }
        });

        // Text is set before the field has focus, so the button stays invisible until
        // requestFocus.
        input.setText("13800001111");
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertTrue(input.requestFocus());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // A single click must empty the field, hide the button again and call onClear exactly
        // once.
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(1, cleared[0]);
    }
}
