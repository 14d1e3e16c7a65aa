package com.renvozo.core.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.renvozo.core.JNIConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The filter preview's call into the native effect library (its stand-in, built from
 * stubs/native/effectcore.c and found on java.library.path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterProcessorTest {

    @Test
    public void renderProcRunsThroughTheEffectLibraryOnABitmap() {
        Application app = RuntimeEnvironment.getApplication();
        JNIConfig.instance().ndkInit(app, app.getCacheDir().getAbsolutePath());
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);

        assertTrue(FilterProcessor.renderProc(bitmap, 171, 0.8f));
        // the stand-in renders nothing: the picture is as it was
        assertEquals(0xff336699, bitmap.getPixel(4, 3));
        assertEquals(8, bitmap.getWidth());
    }
}
