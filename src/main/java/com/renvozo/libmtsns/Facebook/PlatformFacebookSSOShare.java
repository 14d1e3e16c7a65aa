/*
 * Shares photos or a link through the installed Facebook app's native share dialog and reports
 * status to each request's listener. A request enters through doActionOnAuthorized, which records
 * its action and dispatches by type. Each share path validates its input, checks that the Facebook
 * app is installed at a high enough version, builds the SDK content and shows the dialog. Dialog
 * results reach the SDK callback manager through onActivityResult, while updateContext keeps a
 * broadcast receiver for Facebook result broadcasts registered on the current activity. There is
 * no authorization step, so realAuthorize, cancel and error-code lookup do nothing.
 */
package com.renvozo.libmtsns.Facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.SsoShareCallback;
import unnamed.FacebookResultReceiver;
import unnamed.PhotoShareParams;
import unnamed.LinkShareParams;
import unnamed.StringResources;

public class PlatformFacebookSSOShare extends Platform {
    /**
     * Set in doActionOnAuthorized before the share runs, so it holds the latest request's action
     * even if that share then fails validation.
     */
    private int shareAction;

    /**
     * Created lazily on the first share that passes validation; until then onActivityResult
     * forwards nothing.
     */
    private CallbackManager callbackManager;
    /**
     * Registered in updateContext and dropped in logout.
     */
    private FacebookResultReceiver ssoReceiver;

    public PlatformFacebookSSOShare(Activity context) {
        super(context);
        // The SDK is initialized and given the app id before any dialog is built. The config is
        // looked up under PlatformFacebook.class, not under this class.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        FacebookSdk.setApplicationId(
                ((PlatformFacebookConfig) getPlatformConfig(PlatformFacebook.class))
                        .getAppKey());
    }

    /**
     * The action of the latest share request.
     */
    public int getShareAction() {
        return shareAction;
    }

    private void initCallbackManager() {
        callbackManager = CallbackManager.Factory.create();

        // Diagnostic only: logs whether the SDK can show a photo share dialog, without affecting
        // the flow.
        SNSLog.d("initUIHelper:" + ShareDialog.canShow(SharePhotoContent.class));

    }

    /**
     * One callback instance, built with this platform, is registered on every dialog this object
     * creates.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new SsoShareCallback(this);

    private void sharePhotos(PhotoShareParams request) {
        // Rejects a request that has neither a usable single bitmap nor a non-empty bitmap list,
        // reporting -1004 with its standard message.
        if (request == null || (!SnsUtil.isAvailableBitmap(request.bitmap)
                && (request.bitmaps == null || request.bitmaps.isEmpty()))) {

            callbackStatusOnUI(request.getAction(),
                    ResultMsg.getMsg(getContext(), -1004),
                    request.lPlatformActionListener);

            return;
        }

        if (!isFacebookSsoAvailable(getContext())) {
            // An empty tip is replaced by the default string resource and written back onto the
            // request object.
            if (TextUtils.isEmpty(request.uninstalledTip)) {
                request.uninstalledTip = getContext().getString(StringResources.share_uninstalled_facebook);
            }

            // With the toast option set, the user sees the tip but the listener gets no callback;
            // otherwise the listener receives -1006 carrying the tip.
            if (request.showToastWhenUninstalled) {
                Toast.makeText(getContext(), request.uninstalledTip, Toast.LENGTH_SHORT).show();
            } else {
                callbackStatusOnUI(request.getAction(),
                        new ResultMsg(-1006, request.uninstalledTip),
                        request.lPlatformActionListener);
            }

            return;

        }

        ShareDialog dialog = new ShareDialog(getContext());

        ArrayList<Bitmap> listBitmaps;
        // A usable single bitmap wins over the list. With both a valid bitmap and a list of three,
        // only one photo is shared.
        if (SnsUtil.isAvailableBitmap(request.bitmap)) {
            listBitmaps = new ArrayList<Bitmap>();
            listBitmaps.add(request.bitmap);
        } else {
            listBitmaps = request.bitmaps;
        }

        List<SharePhoto> listPhoto = new ArrayList<SharePhoto>(listBitmaps.size());
        for (Bitmap bitmap : listBitmaps) {
            // Each bitmap becomes one SharePhoto, in list order.
            listPhoto.add(new SharePhoto.Builder().setBitmap(bitmap).build());
        }

        SharePhotoContent content = new SharePhotoContent.Builder().addPhotos(listPhoto).build();

        // The manager must exist before registerCallback so that the activity result can later be
        // forwarded to it.
        if (callbackManager == null) {
            initCallbackManager();
        }

        dialog.registerCallback(callbackManager, shareCallback);

        // -1001 is sent before the dialog opens. If the dialog then cannot show, -1006 follows, so
        // a listener may see both for one request.
        callbackStatusOnUI(request.getAction(),
                new ResultMsg(-1001, ""),
                request.lPlatformActionListener);

        if (dialog.canShow(content)) {
            // Forces the Facebook app's native dialog rather than letting the SDK pick a mode.
            dialog.show(content, ShareDialog.Mode.NATIVE);
        } else {
            callbackStatusOnUI(request.getAction(),
                    new ResultMsg(-1006, ""),
                    request.lPlatformActionListener);
        }
    }

    private void shareLink(LinkShareParams params) {
        // Only the link URL is required; title, description and image URL are set on the builder
        // only when non-empty.
        if (params == null || TextUtils.isEmpty(params.linkUrl)) {
            callbackStatusOnUI(params.getAction(),
                    ResultMsg.getMsg(getContext(), -1004),
                    params.lPlatformActionListener);
            return;
        }

        if (!isFacebookSsoAvailable(getContext())) {
            if (TextUtils.isEmpty(params.uninstalledTip)) {
                params.uninstalledTip = getContext().getString(StringResources.share_uninstalled_facebook);
            }

            if (params.showToastWhenUninstalled) {
                Toast.makeText(getContext(), params.uninstalledTip, Toast.LENGTH_SHORT).show();
            } else {
                callbackStatusOnUI(params.getAction(),
                        new ResultMsg(-1006, params.uninstalledTip),
                        params.lPlatformActionListener);
            }

            return;
        }

        ShareDialog dialog = new ShareDialog(getContext());

        ShareLinkContent.Builder shareContentBuilder = new ShareLinkContent.Builder();
        if (!TextUtils.isEmpty(params.title)) {
            shareContentBuilder = shareContentBuilder.setContentTitle(params.title);
        }
        if (!TextUtils.isEmpty(params.description)) {
            shareContentBuilder = shareContentBuilder.setContentDescription(params.description);
        }
        // Uri.parse does not validate the string, so a malformed URL still reaches the dialog.
        shareContentBuilder = shareContentBuilder.setContentUrl(Uri.parse(params.linkUrl));

        if (!TextUtils.isEmpty(params.imageUrl)) {
            shareContentBuilder = shareContentBuilder.setImageUrl(Uri.parse(params.imageUrl));
        }

        ShareLinkContent content = shareContentBuilder.build();

        if (callbackManager == null) {
            initCallbackManager();
        }

        dialog.registerCallback(callbackManager, shareCallback);

        callbackStatusOnUI(params.getAction(),
                new ResultMsg(-1001, ""),
                params.lPlatformActionListener);

        if (dialog.canShow(content)) {
            dialog.show(content, ShareDialog.Mode.NATIVE);
        } else {
            callbackStatusOnUI(params.getAction(),
                    new ResultMsg(-1006, ""),
                    params.lPlatformActionListener);
        }
    }

    @Override
    protected void doActionOnAuthorized(ShareParams request) {
        // When isContextEffect reports false, nothing happens, not even a listener callback.
        if (!isContextEffect()) {
            return;
        }

        // Any other request type is ignored silently, leaving shareAction unchanged.
        if (request instanceof PhotoShareParams) {
            shareAction = ((PhotoShareParams) request).getAction();
            sharePhotos((PhotoShareParams) request);
        } else if (request instanceof LinkShareParams) {
            shareAction = ((LinkShareParams) request).getAction();
            shareLink((LinkShareParams) request);
        }
    }

    @Override
    protected void realAuthorize(Platform.OnAuthorizeListener listener) {
        // don't need for sso share.
    }

    @Override
    protected ResultMsg getErrorInfoByCode(int code) {
        // This platform has no code-to-message table, so every lookup yields null.
        return null;
    }

    @Override
    public boolean isAuthorized() {
        // Always false; no token or session is held.
        return false;
    }

    @Override
    public void cancel(int cancelFlag) {
        // does not support cancel.
    }

    @Override
    public void logout() {
        // Clearing the field makes the next updateContext create a new receiver. If unregistering
        // throws, the field stays set and the exception is only printed.
        if (getContext() != null && ssoReceiver != null) {
            try {
                getContext().unregisterReceiver(ssoReceiver);
                ssoReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            // Results that arrive before any share created the manager are dropped.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void updateContext(Activity context) {
        // Unregistering must use the old context, so it happens before super.updateContext changes
        // what getContext returns; any failure is printed and ignored.
        if (getContext() != null && ssoReceiver != null) {
            try {
                getContext().unregisterReceiver(ssoReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.updateContext(context);

        IntentFilter filter = new IntentFilter("com.facebook.platform.AppCallResultBroadcast");
        // The same receiver is reused; it is unregistered from the previous context before being
        // registered again.
        if (ssoReceiver == null) {
            ssoReceiver = new FacebookResultReceiver(this);
        }

        // The result is broadcast by the Facebook app, so the receiver is exported; Android 13 and later
        // require saying so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(ssoReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(ssoReceiver, filter);
        }
    }

    private boolean isFacebookSsoAvailable(Context context) {
        boolean result = false;
        PackageInfo pi = null;
        try {
            // Any lookup failure, such as the package not being installed, leaves pi null, so the
            // method returns false.
            pi = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
        } catch (Throwable throwable) {
        }
        if (pi != null) {
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;

            try {
                SNSLog.d("facebook sso :" + versionName);
                // The app counts as available only when its version code is at least 2802759. For
                // example, a code of 2802758 returns false even though the app is installed.
                if (versionCode >= 2802759) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }
}
