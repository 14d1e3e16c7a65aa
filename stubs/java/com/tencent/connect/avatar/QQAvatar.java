// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves; the QQ app is not installed here.
package com.tencent.connect.avatar;

import android.app.Activity;
import android.net.Uri;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQAvatar {

    private QQToken token;

    public QQAvatar(QQToken token) {
        this.token = token;
    }

    /**
     * Setting the avatar goes through the QQ app, which is not installed: the listener gets the error.
     */
    public void setAvatar(Activity activity, Uri picture, IUiListener listener, int exitAnim) {
        // Token, picture and exitAnim go unused here; the QQ SDK uses the picture to set the
        // avatar.
        if (listener != null)
            listener.onError(new UiError(-6, "QQ is not installed", null));
    }
}
