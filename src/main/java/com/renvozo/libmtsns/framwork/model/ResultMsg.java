/*
 * Pairs a result code with a message text. getMsg turns the shared result codes into texts read
 * from string resources.
 */
package com.renvozo.libmtsns.framwork.model;

import android.content.Context;

import unnamed.SnsStringIds;

/**
 * 行为结果：结果码与提示信息
 */
public class ResultMsg {

    private int resultCode;

    private String resultStr;

    /**
     * Keeps both values exactly as given; the message may be null.
     */
    public ResultMsg(int resultCode, String resultStr) {
        this.resultCode = resultCode;
        this.resultStr = resultStr;
    }

    /**
     * 根据通用结果码生成结果，提示信息取自资源
     *
     * @param context 上下文，为空时提示信息为空
     * @param code    结果码
     */
    public static ResultMsg getMsg(Context context, int code) {
        // Codes that are not listed, such as -1007, -1009 or -1010, fall to the unknown-error
        // text. For example, -1005 maps to share_error_connect.
        int resId;
        switch (code) {
            case 0:
                resId = SnsStringIds.share_success;
                break;
            case -1001:
                resId = SnsStringIds.share_processing;
                break;
            case -1002:
                resId = SnsStringIds.login_again;
                break;
            case -1003:
                resId = SnsStringIds.login_first;
                break;
            case -1004:
                resId = SnsStringIds.share_error_params;
                break;
            case -1005:
                resId = SnsStringIds.share_error_connect;
                break;
            case -1006:
                resId = SnsStringIds.share_fail;
                break;
            case -1008:
                resId = SnsStringIds.share_cancel;
                break;
            case -1011:
                resId = SnsStringIds.login_fail;
                break;
            default:
                resId = SnsStringIds.share_error_unknow;
                break;
        }
        // With a null context the code is still returned and only the text is null, so callers
        // running after their screen is gone still get the code.
        String msg = context == null ? null : context.getString(resId);
        return new ResultMsg(code, msg);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultStr() {
        return resultStr;
    }
}
