/*
 * Wraps an int handle to an image owned by native code and keeps its width and height on the Java
 * side. Native calls fill or change the image through the handle, and invalidate must then be
 * called so the cached size matches.
 */
package com.renvozo.core.types;

/**
 * An image held by the effect core; Java keeps only its int handle and the size last read from it.
 */
public class NativeBitmap {
    private final int mNativeInstance;
    private int mWidth;
    private int mHeight;

    private NativeBitmap(int nativeInstance) {
        mNativeInstance = nativeInstance;
        // Reads the size once at construction, so getWidth and getHeight answer without a native
        // call; they stay as read until invalidate runs again.
        invalidate();
    }

    /**
     * Creates an empty native image; it is filled by the native calls that take its handle.
     */
    public static NativeBitmap createBitmap() {
        return new NativeBitmap(nativeCreate());
    }

    public int nativeInstance() {
        return mNativeInstance;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Reads the size again after native code has changed the image.
     */
    public void invalidate() {
        mWidth = nativeGetWidth(mNativeInstance);
        mHeight = nativeGetHeight(mNativeInstance);
    }

    private static native int nativeCreate();

    private static native int nativeGetWidth(int nativeInstance);

    private static native int nativeGetHeight(int nativeInstance);
}
