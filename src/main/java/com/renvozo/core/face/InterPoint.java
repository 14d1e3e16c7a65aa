/*
 * Wraps a native object, held as an int handle created in the constructor, that computes face
 * points. run passes that handle together with the handles of a NativeBitmap and a FaceData to the
 * native code, and nativeInstance exposes the handle to other native calls.
 */
package com.renvozo.core.face;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;

/**
 * Face feature points of an image, computed by the effect core from the image and its face data.
 */
public class InterPoint {
    private final int mNativeInstance;

    public InterPoint() {
        // Created once per object and never replaced, since the field is final.
        mNativeInstance = nativeCreate();
    }

    /**
     * Computes the points of the faces in faceData on bitmap.
     */
    public void run(NativeBitmap bitmap, FaceData faceData) {
        // Only the three native handles cross into native code; the boolean nativeRun returns is
        // not passed on.
        nativeRun(mNativeInstance, bitmap.nativeInstance(), faceData.nativeInstance());
    }

    public int nativeInstance() {
        return mNativeInstance;
    }

    private static native int nativeCreate();

    private static native boolean nativeRun(int nativeInstance, int nativeBitmap, int nativeFaceData);
}
