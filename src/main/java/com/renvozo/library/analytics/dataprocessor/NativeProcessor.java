/*
 * Wraps a bare base64 public key in PEM header and footer lines and passes it, with the caller's
 * other arguments, to a native routine from the library loaded in the static block. Any failure,
 * including a native library that did not load, ends in a null return rather than an exception.
 */
package com.renvozo.library.analytics.dataprocessor;

import android.content.Context;

public class NativeProcessor
{
    public static native byte[] nativeProcess(Context context, String firstText, int number, String secondText, String pemKey, byte[] data, int mode);
    
    /**
     * 将公钥按每行64个字符包装成PEM格式，然后交给native层处理。
     */
    public static byte[] processWithPublicKey(Context context, String firstText, int number, String secondText, String publicKey, byte[] data, int mode)
    {
        byte[] result = null;
        StringBuilder builder;
        int i;
        try
        {
            builder = new StringBuilder();
            builder.append("-----BEGIN PUBLIC KEY-----\n");
            i = 0;
            // Cuts the key into lines of 64 characters: a 100-character key gives one line of 64
            // and one of 36, and an empty key leaves only the header and footer.
            while (i < publicKey.length()) {
                if (i + 64 > publicKey.length())
                {
                    builder.append(publicKey.substring(i));
                    builder.append("\n");
                }
                else
                {
                    builder.append(publicKey.substring(i, i + 64));
                    builder.append("\n");
                }
                i += 64;
            }
            builder.append("-----END PUBLIC KEY-----\n");
            // 传给native层的模式固定为3，参数mode不被使用
            result = nativeProcess(context, firstText, number, secondText, builder.toString(), data, 3);
        }
        catch (Throwable throwable)
        {
            // A null key, or an UnsatisfiedLinkError when the library failed to load, lands here
            // and yields null.
            throwable.printStackTrace();
            return null;
        }
        return result;
    }
    
    static
    {
        try
        {
            // A load failure is only printed, so the class still initialises and later native
            // calls fail inside processWithPublicKey's catch.
            System.loadLibrary("ana-sdk");
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }
}
