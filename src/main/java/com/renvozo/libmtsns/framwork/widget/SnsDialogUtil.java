/*
 * Builds the SNS progress dialog; the caller shows and dismisses it.
 */
package com.renvozo.libmtsns.framwork.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * SNS 进度框
 */
public class SnsDialogUtil {

    /**
     * 创建带提示文字的进度框（未显示）
     */
    public static Dialog createRoundDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // A touch outside never dismisses the dialog; when cancelable is true, only the back key
        // can cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
