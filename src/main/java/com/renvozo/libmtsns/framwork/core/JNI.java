/*
 * Loads the native library mtsecret once, when the class is first used, and exposes desAndEncode
 * as a guarded wrapper over the native desVsEncode.
 */
package com.renvozo.libmtsns.framwork.core;

import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SNSLog;

public class JNI {

    static {
        try {
            System.loadLibrary("mtsecret");
        } catch (UnsatisfiedLinkError e) {
            // A load failure is only logged; later native calls then raise UnsatisfiedLinkError,
            // which desAndEncode catches.
            SNSLog.e(e.toString());
        }
    }

    private static native String mtDesEncode(String str, boolean D2E);

    private static native String DesEncodeWithKeyIndex(String str, int index);

    private static native String desVsEncode(String str, boolean D2E);

    public static String desAndEncode(String str, boolean D2E) {
        String result = null;

        // Null or empty input skips the native call and yields null, as does any exception.
        if (!TextUtils.isEmpty(str))
            try {
                result = desVsEncode(str, D2E);
            } catch (Exception | UnsatisfiedLinkError e) {
                SNSLog.e(e.toString());
            }

        return result;
    }

}
