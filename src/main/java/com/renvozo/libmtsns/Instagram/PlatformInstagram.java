/*
 * Shares a local image or video file to Instagram by starting the Instagram app with an
 * ACTION_SEND intent. doActionOnAuthorized picks shareImage or shareVideo by the runtime type of
 * the params. Each share path checks, in order, that a path was given, that the Instagram package
 * is installed and that the file exists, and reports each outcome through callbackStatusOnUI to
 * the params' listener. No login is involved: authorization is reported as granted, and the
 * authorize, logout, cancel and activity-result hooks do nothing.
 */
package com.renvozo.libmtsns.Instagram;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SnsUtil;

import java.io.File;

import unnamed.ShareImageParams;
import unnamed.ShareVideoParams;
import unnamed.InstagramResources;

public class PlatformInstagram extends Platform {

    public PlatformInstagram(Activity context) {
        super(context);
    }

    private void shareImage(ShareImageParams params) {
        // An empty or null path fails at once with the -1004 message, before any install check.
        if (TextUtils.isEmpty(params.imagePath)) {
            callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(getContext(), -1004), params.lPlatformActionListener);
            return;
        }
        // Only a result of 0 from SnsUtil.installed counts as not installed here, while shareVideo
        // treats any result other than 1 that way.
        if (SnsUtil.installed(getContext(), "com.instagram.android") == 0) {
            // A message supplied by the caller wins; the default resource string is written back
            // into params, so later reads see it.
            if (TextUtils.isEmpty(params.uninstalledMsg)) {
                params.uninstalledMsg = getContext().getString(InstagramResources.share_uninstalled_instagram);
            }
            // With the toast option the listener gets no -1006 callback, so the caller is not told
            // that the share stopped.
            if (params.showUninstalledToast) {
                Toast.makeText(getContext(), params.uninstalledMsg, Toast.LENGTH_SHORT).show();
            } else {
                callbackStatusOnUI(params.getAction(), new ResultMsg(-1006, params.uninstalledMsg), params.lPlatformActionListener);
            }
            return;
        }
        File file = new File(params.imagePath);
        if (file.exists()) {
            // The -1001 status goes out before the intent is built, so the listener receives it
            // even if startActivity then throws.
            callbackStatusOnUI(params.getAction(), new ResultMsg(-1001, ""), params.lPlatformActionListener);
            // 创建分享数据
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // Setting the package sends the intent straight to Instagram instead of letting
                // the user choose an app.
                intent.setPackage("com.instagram.android");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                if (!TextUtils.isEmpty(params.text)) {
                    intent.putExtra(Intent.EXTRA_TEXT, params.text);
                }
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A non-empty path that names a missing file gets the same -1004 result as an empty
            // path.
            callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(getContext(), -1004), params.lPlatformActionListener);
        }
    }

    private void shareVideo(ShareVideoParams params) {
        if (TextUtils.isEmpty(params.videoPath)) {
            callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(getContext(), -1004), params.lPlatformActionListener);
        } else if (SnsUtil.installed(getContext(), "com.instagram.android") != 1) {
            if (TextUtils.isEmpty(params.uninstalledMsg)) {
                params.uninstalledMsg = getContext().getString(InstagramResources.share_uninstalled_instagram);
            }
            if (params.showUninstalledToast) {
                Toast.makeText(getContext(), params.uninstalledMsg, Toast.LENGTH_SHORT).show();
            } else {
                callbackStatusOnUI(params.getAction(), new ResultMsg(-1006, params.uninstalledMsg), params.lPlatformActionListener);
            }
        } else {
            File file = new File(params.videoPath);
            if (file.exists()) {
                callbackStatusOnUI(params.getAction(), new ResultMsg(-1001, ""), params.lPlatformActionListener);
                //启动分享
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.setPackage("com.instagram.android");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    if (!TextUtils.isEmpty(params.text)) {
                        intent.putExtra(Intent.EXTRA_TEXT, params.text);
                    }
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(getContext(), -1004), params.lPlatformActionListener);
            }
        }
    }

    @Override
    protected void realAuthorize(OnAuthorizeListener listener) {

    }

    @Override
    protected ResultMsg getErrorInfoByCode(int errorcode) {
        return null;
    }

    @Override
    protected void doActionOnAuthorized(ShareParams params) {
        // When the context is no longer usable, the request is dropped without any callback;
        // params of any other type are also ignored silently.
        if (isContextEffect()) {
            if (params instanceof ShareImageParams) {
                shareImage((ShareImageParams) params);
            } else if (params instanceof ShareVideoParams) {
                shareVideo((ShareVideoParams) params);
            }
        }
    }

    @Override
    public boolean isAuthorized() {
        // Reports authorized without any condition, because this platform keeps no account state.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void logout() {
    }

    @Override
    public void cancel(int action) {
    }
}
