/*
 * Stand-in for the native effect library "effectcore" (libeffectcore.so), a renderer whose real
 * code is not available. It holds only the JNI functions the app's filter path calls:
 * JNIConfig.nativeInit, NativeBitmap's handle functions and FilterProcessor.nativeRenderBitmap.
 * Rendering reports success and leaves the bitmap as it is; no filter is applied.
 */
#include <jni.h>
#include <string.h>

#define MAX_BITMAPS 256

/* Native images are handed to Java as int handles: index + 1 into this table (0 is no image). */
static struct {
    int used;
    int width;
    int height;
} bitmaps[MAX_BITMAPS];

static char cache_dir[1024];

JNIEXPORT void JNICALL
Java_com_renvozo_core_JNIConfig_nativeInit(JNIEnv *env, jclass clazz, jobject context, jstring dir)
{
    const char *s;

    if (dir == NULL)
        return;
    s = (*env)->GetStringUTFChars(env, dir, NULL);
    if (s == NULL)
        return;
    strncpy(cache_dir, s, sizeof(cache_dir) - 1);
    (*env)->ReleaseStringUTFChars(env, dir, s);
}

JNIEXPORT jint JNICALL
Java_com_renvozo_core_types_NativeBitmap_nativeCreate(JNIEnv *env, jclass clazz)
{
    int i;

    for (i = 0; i < MAX_BITMAPS; i++) {
        if (!bitmaps[i].used) {
            bitmaps[i].used = 1;
            bitmaps[i].width = 0;
            bitmaps[i].height = 0;
            return i + 1;
        }
    }
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_renvozo_core_types_NativeBitmap_nativeGetWidth(JNIEnv *env, jclass clazz, jint handle)
{
    if (handle < 1 || handle > MAX_BITMAPS)
        return 0;
    return bitmaps[handle - 1].width;
}

JNIEXPORT jint JNICALL
Java_com_renvozo_core_types_NativeBitmap_nativeGetHeight(JNIEnv *env, jclass clazz, jint handle)
{
    if (handle < 1 || handle > MAX_BITMAPS)
        return 0;
    return bitmaps[handle - 1].height;
}

JNIEXPORT jboolean JNICALL
Java_com_renvozo_core_processor_FilterProcessor_nativeRenderBitmap(JNIEnv *env, jclass clazz,
        jobject bitmap, jint facedata, jint resId, jint randId, jfloat alpha)
{
    return JNI_TRUE;
}
