/*
 * Holds an int handle to a face detection result kept in native code. The face count is asked from
 * native code through that handle on every call.
 */
package com.renvozo.core.types;

/**
 * Face detection result held by the effect core; Java keeps only its int handle.
 */
public class FaceData {
    private int mNativeInstance;

    public int nativeInstance() {
        return mNativeInstance;
    }

    public int getFaceCount() {
        return nativeGetFaceCount(mNativeInstance);
    }

    private static native int nativeGetFaceCount(int nativeInstance);
}
