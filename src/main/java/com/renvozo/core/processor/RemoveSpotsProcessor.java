/*
 * Wraps a native spot-removal engine for Android Bitmap and NativeBitmap images. It offers static
 * entry points and an instance-bound fast path. The automatic variants take face detection data
 * and interpolated face points, passed to native code as int handles or 0 when absent. The manual
 * variants take a spot mask bitmap plus either a seed coordinate or patch-matching and blending
 * settings. Each full overload returns false on a null image and logs the image size and elapsed
 * milliseconds. The second-generation and fast variants fall back to the first automatic routine
 * when faces or interpolated points are missing.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class RemoveSpotsProcessor {
    /**
     * Tuning defaults for removeSpots2: its two-argument overloads pass literals matching
     * DEFAULT_LARGE_PATCH through DEFAULT_BLEND_OUTER, in parameter order (true, 5, 20, 22, 1.0,
     * 2, 10, 0.5, 0.02, 10, true).
     */
    public static final float DEFAULT_BLEND_DECAY = 0.02f;
    public static final boolean DEFAULT_BLEND_OUTER = true;
    public static final int DEFAULT_BLEND_SCALES = 10;
    public static final int DEFAULT_BLEND_SIZE = 10;
    public static final float DEFAULT_BLEND_THRESHOLD = 0.5f;
    public static final boolean DEFAULT_LARGE_PATCH = true;
    /**
     * The short autoRemoveSpots2 overloads pass DEFAULT_LOOKUP_FACTOR as levelRate; it has the
     * same value, 1.0.
     */
    public static final float DEFAULT_LEVEL_RATE = 1.0f;
    public static final float DEFAULT_LOOKUP_FACTOR = 1.0f;
    public static final int DEFAULT_LOOKUP_INCREMENT = 2;
    public static final int DEFAULT_LOOKUP_SIZE = 22;
    public static final int DEFAULT_PATCH_SIZE = 5;
    public static final int DEFAULT_REMOVESPOT_FIRSTSEARCH = 150;
    public static final int DEFAULT_REMOVESPOT_OTHERSEARCH = 20;
    public static final int DEFAULT_SAMPLE_RADIUS = 20;
    /**
     * Default maxPass for the four-argument removeSpots overloads, which pass a literal 20 as
     * sampleRadius, equal to DEFAULT_SAMPLE_RADIUS.
     */
    public static final int MAX_PASS = 6;
    public static final int MAX_SAMPLE_RADIUS = 20;
    /**
     * Engine handle from nativeCreate, used only by the fast variants, release and finalize; being
     * final, each object keeps one handle for its lifetime.
     */
    private final long mNativeInstance;

    /**
     * Hands the Android Bitmap object itself to native code; unlike the NativeBitmap overload it
     * never computes an InterPoint, so a null interPoint reaches native code as 0.
     */
    public static boolean autoRemoveSpots(Bitmap bitmap, FaceData faceData, InterPoint interPoint) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots bitmap is null.");
        } else {
            // The timer brackets only the native call, so the logged milliseconds exclude nothing
            // but the null check.
            long time_start = System.currentTimeMillis();
            if (bitmap != null) {
                // Missing faceData or interPoint is replaced by handle 0 rather than skipping the
                // call, so the native routine runs even without face information.
                ret = nativeAutoRemoveSpots_bitmap(bitmap, faceData == null ? 0 : faceData.nativeInstance(), interPoint == null ? 0 : interPoint.nativeInstance());
            }
            long time_end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (time_end - time_start) + " ms");
        }
        return ret;
    }

    /**
     * NativeBitmap overload: the image goes to native code as its int handle, and interpolated
     * points are derived here when the caller has not supplied them.
     */
    public static boolean autoRemoveSpots(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots bitmap is null.");
        } else {
            long time_start = System.currentTimeMillis();
            if (bitmap != null) {
                // The negated condition builds points only when faceData is non-null, has at least
                // one face and interPoint is null. Example: 2 faces and null interPoint build a
                // new InterPoint from bitmap and faceData; 0 faces leave interPoint null, sent as
                // 0. The new InterPoint is local and is not returned to the caller.
                if (!(faceData == null || faceData.getFaceCount() <= 0 || interPoint != null)) {
                    interPoint = new InterPoint();
                    interPoint.run(bitmap, faceData);
                }
                ret = nativeAutoRemoveSpots(bitmap.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(), interPoint == null ? 0 : interPoint.nativeInstance());
            }
            long time_end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (time_end - time_start) + " ms");
        }
        return ret;
    }

    /**
     * Uses levelRate 1.0 and hightQuility false.
     */
    public static boolean autoRemoveSpots2(Bitmap bitmap, FaceData faceData, InterPoint interPoint) {
        return autoRemoveSpots2(bitmap, faceData, interPoint, DEFAULT_LOOKUP_FACTOR);
    }

    public static boolean autoRemoveSpots2(Bitmap bitmap, FaceData faceData, InterPoint interPoint, float levelRate) {
        return autoRemoveSpots2(bitmap, faceData, interPoint, levelRate, false);
    }

    /**
     * Bitmap overload: needs caller-supplied interpolated points, because it never builds an
     * InterPoint itself.
     */
    public static boolean autoRemoveSpots2(Bitmap bitmap, FaceData faceData, InterPoint interPoint, float levelRate, boolean hightQuility) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots2 bitmap is null.");
        } else {
            long time_start = System.currentTimeMillis();
            if (bitmap != null) {
                // Without faces or points the call degrades to the first-generation routine, which
                // ignores levelRate and hightQuility and writes its own timing log line in
                // addition to this one.
                if (faceData == null || faceData.getFaceCount() <= 0 || interPoint == null) {
                    ret = autoRemoveSpots(bitmap, faceData, interPoint);
                } else {
                    ret = nativeAutoRemoveSpots2_bitmap(bitmap, faceData.nativeInstance(), interPoint.nativeInstance(), levelRate, hightQuility);
                }
            }
            long time_end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (time_end - time_start) + " ms");
        }
        return ret;
    }

    /**
     * Uses levelRate 1.0 and hightQuility false.
     */
    public static boolean autoRemoveSpots2(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint) {
        return autoRemoveSpots2(bitmap, faceData, interPoint, DEFAULT_LOOKUP_FACTOR);
    }

    public static boolean autoRemoveSpots2(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, float levelRate) {
        return autoRemoveSpots2(bitmap, faceData, interPoint, levelRate, false);
    }

    /**
     * NativeBitmap overload: unlike the Bitmap one, it computes interpolated points on demand, so
     * only face data is strictly needed to reach the second-generation native routine.
     */
    public static boolean autoRemoveSpots2(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, float levelRate, boolean hightQuility) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots2 bitmap is null.");
        } else {
            long time_start = System.currentTimeMillis();
            // The second-generation path needs faceData with at least one face. Otherwise the
            // first routine runs, and with null faceData it passes handle 0.
            if (!(bitmap == null || faceData == null || faceData.getFaceCount() <= 0)) {
                if (interPoint == null) {
                    interPoint = new InterPoint();
                    // Point interpolation runs inside the timed span, so the logged time includes
                    // it.
                    interPoint.run(bitmap, faceData);
                }
                ret = nativeAutoRemoveSpots2(bitmap.nativeInstance(), faceData.nativeInstance(), interPoint.nativeInstance(), levelRate, hightQuility);
            } else {
                // Any caller-supplied interPoint is forwarded unchanged even though faceData is
                // null or empty here.
                ret = autoRemoveSpots(bitmap, faceData, interPoint);
            }
            long time_end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (time_end - time_start) + " ms");
        }
        return ret;
    }

    /**
     * Called from finalize with the engine handle.
     */
    private static native void finalizer(long instance);

    /**
     * Natives without the _bitmap suffix take the int handle from NativeBitmap.nativeInstance();
     * the _bitmap ones take the Android Bitmap object.
     */
    private static native boolean nativeAutoRemoveSpots(int bitmap, int faceData, int interPoint);

    private static native boolean nativeAutoRemoveSpots2(int bitmap, int faceData, int interPoint, float levelRate, boolean hightQuility);

    private static native boolean nativeAutoRemoveSpots2_bitmap(Bitmap bitmap, int faceData, int interPoint, float levelRate, boolean hightQuility);

    /**
     * Fast natives take the long engine handle first, tying them to an instance created by
     * nativeCreate.
     */
    private static native boolean nativeAutoRemoveSpotsFast(long instance, int bitmap, int faceData, int interPoint, float levelRate, boolean hightQuility);

    private static native boolean nativeAutoRemoveSpotsFast_bitmap(long instance, Bitmap bitmap, int faceData, int interPoint, float levelRate, boolean hightQuility);

    private static native boolean nativeAutoRemoveSpots_bitmap(Bitmap bitmap, int faceData, int interPoint);

    private static native long nativeCreate();

    private static native void nativeRelease(long instance);

    /**
     * In every manual variant the spot mask is an Android Bitmap, even when the target image is a
     * NativeBitmap.
     */
    private static native boolean nativeRemoveSpots(int bitmap, Bitmap spotMap, int x, int y, int sampleRadius, int maxPass);

    private static native boolean nativeRemoveSpots2(int bitmap, Bitmap spotMap, boolean largePatch, int patchSize, int sampleRadius, int lookupSize, float lookupFactor, int lookupIncrement, int blendSize, float blendThreshold, float blendDecay, int blendScales, boolean blendOuter);

    private static native boolean nativeRemoveSpots2_bitmap(Bitmap bitmap, Bitmap spotMap, boolean largePatch, int patchSize, int sampleRadius, int lookupSize, float lookupFactor, int lookupIncrement, int blendSize, float blendThreshold, float blendDecay, int blendScales, boolean blendOuter);

    private static native boolean nativeRemoveSpots_bitmap(Bitmap bitmap, Bitmap spotMap, int x, int y, int sampleRadius, int maxPass);

    /**
     * Defaults: sampleRadius 20 and maxPass MAX_PASS (6).
     */
    public static boolean removeSpots(Bitmap bitmap, Bitmap spotMap, int x, int y) {
        return removeSpots(bitmap, spotMap, x, y, 20, MAX_PASS);
    }

    /**
     * A null spotMap returns false without calling native code, yet still logs the (near-zero)
     * timing; only a null bitmap skips the log.
     */
    public static boolean removeSpots(Bitmap bitmap, Bitmap spotMap, int x, int y, int sampleRadius, int maxPass) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots bitmap is null.");
        } else {
            long time_start = System.currentTimeMillis();
            if (!(bitmap == null || spotMap == null)) {
                ret = nativeRemoveSpots_bitmap(bitmap, spotMap, x, y, sampleRadius, maxPass);
            }
            long time_end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore removeSpots(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (time_end - time_start) + " ms");
        }
        return ret;
    }

    /**
     * Defaults: sampleRadius 20 and maxPass MAX_PASS (6).
     */
    public static boolean removeSpots(NativeBitmap bitmap, Bitmap spotMap, int x, int y) {
        return removeSpots(bitmap, spotMap, x, y, 20, MAX_PASS);
    }

    public static boolean removeSpots(NativeBitmap bitmap, Bitmap spotMap, int x, int y, int sampleRadius, int maxPass) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots bitmap is null.");
        } else {
            long time_start = System.currentTimeMillis();
            if (!(bitmap == null || spotMap == null)) {
                ret = nativeRemoveSpots(bitmap.nativeInstance(), spotMap, x, y, sampleRadius, maxPass);
            }
            long time_end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore removeSpots(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (time_end - time_start) + " ms");
        }
        return ret;
    }

    /**
     * Delegates with the DEFAULT_* tuning values.
     */
    public static boolean removeSpots2(Bitmap bitmap, Bitmap spotMap) {
        return removeSpots2(bitmap, spotMap, true, 5, 20, 22, DEFAULT_LOOKUP_FACTOR, 2, 10, DEFAULT_BLEND_THRESHOLD, DEFAULT_BLEND_DECAY, 10, true);
    }

    /**
     * All tuning values are forwarded unchanged; no range checks are made on the Java side.
     */
    public static boolean removeSpots2(Bitmap bitmap, Bitmap spotMap, boolean largePatch, int patchSize, int sampleRadius, int lookupSize, float lookupFactor, int lookupIncrement, int blendSize, float blendThreshold, float blendDecay, int blendScales, boolean blendOuter) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots2 bitmap is null.");
        } else {
            long time_start = System.currentTimeMillis();
            if (!(bitmap == null || spotMap == null)) {
                ret = nativeRemoveSpots2_bitmap(bitmap, spotMap, largePatch, patchSize, sampleRadius, lookupSize, lookupFactor, lookupIncrement, blendSize, blendThreshold, blendDecay, blendScales, blendOuter);
            }
            long time_end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore removeSpots2(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (time_end - time_start) + " ms");
        }
        return ret;
    }

    /**
     * Delegates with the DEFAULT_* tuning values.
     */
    public static boolean removeSpots2(NativeBitmap bitmap, Bitmap spotMap) {
        return removeSpots2(bitmap, spotMap, true, 5, 20, 22, DEFAULT_LOOKUP_FACTOR, 2, 10, DEFAULT_BLEND_THRESHOLD, DEFAULT_BLEND_DECAY, 10, true);
    }

    public static boolean removeSpots2(NativeBitmap bitmap, Bitmap spotMap, boolean largePatch, int patchSize, int sampleRadius, int lookupSize, float lookupFactor, int lookupIncrement, int blendSize, float blendThreshold, float blendDecay, int blendScales, boolean blendOuter) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots2 bitmap is null.");
        } else {
            long time_start = System.currentTimeMillis();
            if (!(bitmap == null || spotMap == null)) {
                ret = nativeRemoveSpots2(bitmap.nativeInstance(), spotMap, largePatch, patchSize, sampleRadius, lookupSize, lookupFactor, lookupIncrement, blendSize, blendThreshold, blendDecay, blendScales, blendOuter);
            }
            long time_end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore removeSpots2(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (time_end - time_start) + " ms");
        }
        return ret;
    }

    /**
     * Each instance allocates one native engine, which release or finalize hands back.
     */
    public RemoveSpotsProcessor() {
        this.mNativeInstance = nativeCreate();
    }

    /**
     * Synchronized with the fast methods, so freeing the engine cannot interleave with a fast call
     * on the same object.
     */
    public synchronized void release() {
        nativeRelease(this.mNativeInstance);
    }

    /**
     * Uses hightQuility false.
     */
    public synchronized boolean autoRemoveSpotsFast(Bitmap bitmap, FaceData faceData, InterPoint interPoint, float levelRate) {
        return autoRemoveSpotsFast(bitmap, faceData, interPoint, levelRate, false);
    }

    /**
     * Bitmap fast path: runs on this instance's engine only when faces and caller-supplied points
     * exist. Otherwise it uses the static first routine, which does not touch mNativeInstance.
     */
    public synchronized boolean autoRemoveSpotsFast(Bitmap bitmap, FaceData faceData, InterPoint interPoint, float levelRate, boolean hightQuility) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots2 bitmap is null.");
        } else {
            long time_start = System.currentTimeMillis();
            if (bitmap != null) {
                if (faceData == null || faceData.getFaceCount() <= 0 || interPoint == null) {
                    ret = autoRemoveSpots(bitmap, faceData, interPoint);
                } else {
                    ret = nativeAutoRemoveSpotsFast_bitmap(this.mNativeInstance, bitmap, faceData.nativeInstance(), interPoint.nativeInstance(), levelRate, hightQuility);
                }
            }
            long time_end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (time_end - time_start) + " ms");
        }
        return ret;
    }

    /**
     * Uses hightQuility false.
     */
    public synchronized boolean autoRemoveSpotsFast(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, float levelRate) {
        return autoRemoveSpotsFast(bitmap, faceData, interPoint, levelRate, false);
    }

    /**
     * NativeBitmap fast path: it does not build points itself. With faces present but a null
     * interPoint, it falls to the static autoRemoveSpots, which does build them. Example: 1 face
     * and null points run the first routine, not the fast one.
     */
    public synchronized boolean autoRemoveSpotsFast(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, float levelRate, boolean hightQuility) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots3 bitmap is null.");
        } else {
            long time_start = System.currentTimeMillis();
            if (bitmap != null) {
                if (faceData == null || faceData.getFaceCount() <= 0 || interPoint == null) {
                    ret = autoRemoveSpots(bitmap, faceData, interPoint);
                } else {
                    ret = nativeAutoRemoveSpotsFast(this.mNativeInstance, bitmap.nativeInstance(), faceData.nativeInstance(), interPoint.nativeInstance(), levelRate, hightQuility);
                }
            }
            long time_end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots3(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (time_end - time_start) + " ms");
        }
        return ret;
    }

    /**
     * Passes the engine handle to the native finalizer before the superclass finalize runs; the
     * finally block makes that superclass call happen even if the native call throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            finalizer(this.mNativeInstance);
        } finally {
            super.finalize();
        }
        super.finalize();
    }
}
