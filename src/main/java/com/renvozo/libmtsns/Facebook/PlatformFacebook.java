/*
 * Adapts the Facebook SDK to the shared Platform framework. The constructor initializes the SDK,
 * and doActionOnAuthorized sends each ShareParams subtype to a method that either reports a status
 * at once or starts a dialog, a ShareApi call or an asynchronous Graph request. Each started
 * operation stores a CancellableCallback under its action id in callbacks, so a newer request for
 * the same action cancels the older one, and cancel or logout can stop pending work. Login and
 * dialog results arrive through the lazily created CallbackManager, so the host must forward
 * onActivityResult. The two handleError overloads sort SDK failures into OAuth, cancellation,
 * network and other outcomes.
 */
package com.renvozo.libmtsns.Facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManager.Factory;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookGraphResponseException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.Platform.OnAuthorizeListener;
import com.renvozo.libmtsns.framwork.i.Platform.ShareParams;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import unnamed.PermissionUtils;
import unnamed.GraphShareCallback;
import unnamed.LoginCallback;
import unnamed.LoginCallbackGuard;
import unnamed.MeRequestCallback;
import unnamed.MeGraphCallback;
import unnamed.AuthCallback;
import unnamed.AuthCallbackGuard;
import unnamed.AuthorizeRunnable;
import unnamed.PhotoShareGraphCallback;
import unnamed.AccountsGraphCallback;
import unnamed.ShareCallback;
import unnamed.ShareCallbackGuard;
import unnamed.InviteCallback;
import unnamed.InviteCallbackGuard;
import unnamed.ImageShareCallback;
import unnamed.ImageShareCallbackGuard;
import unnamed.CancellableCallback;
import unnamed.ShareParamsAppLink;
import unnamed.ShareParamsAccounts;
import unnamed.ShareParamsFeed;
import unnamed.ShareParamsInvite;
import unnamed.ShareParamsLinkContent;
import unnamed.ShareParamsPhotoPost;
import unnamed.ShareParamsText;
import unnamed.ShareParamsImage;
import unnamed.StringResources;
import unnamed.StyleResources;
import unnamed.UserInfoCache;
import unnamed.CachedUserInfo;

public class PlatformFacebook extends Platform {
    /**
     * Created only by getCallbackManager; while it is null, onActivityResult forwards nothing.
     */
    private CallbackManager callbackManager;//回调
    /**
     * Pending callbacks keyed by action id, at most one per action because putCallback cancels the
     * one it replaces; cancel and logout leave entries in place, and only removeCallback deletes
     * them.
     */
    private SparseArray<CancellableCallback> callbacks = new SparseArray<CancellableCallback> ();
    /**
     * Bound to the main Looper, so anything posted to it runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PlatformFacebook(Activity activity) {
        super(activity);
        // The app id is read through a cast to PlatformFacebookConfig, so the platform config must
        // be that type or construction throws ClassCastException.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        FacebookSdk.setWebDialogTheme(StyleResources.sns_progressdialog);
        FacebookSdk.setApplicationId(((PlatformFacebookConfig)getPlatformConfig()).getAppKey());

    }

    /**
     * Cancels any callback still stored for the same action before storing the new one; for
     * example, two calls to sharePhoto with the same action leave only the second guard active.
     */
    private void putCallback(int action, CancellableCallback callback) {
        CancellableCallback preCallback = callbacks.get(action);
        if (preCallback != null) {
            preCallback.cancel();
        }
        callbacks.put(action, callback);
    }

    /**
     * Drops the pending callback of an action once it has ended.
     */
    public void removeCallback(int action) {
        callbacks.remove(action);
    }

    /**
     * Checks run in a fixed order: an OAuth error first, which is detected only inside a
     * FacebookGraphResponseException, then cancellation (-1008), then a network match on the
     * message (-1005), else -1006 with the raw message. With needReauthorize an OAuth error
     * reports -1002 and calls realAuthorize(null), which logs out and starts a publish login from
     * the configured scope.
     */
    public void handleError(int action, FacebookException exception, PlatformActionListener listener, boolean needReauthorize) {
        SNSLog.e("facebook error,message:" + exception.getMessage());
        if (isOAuthError(exception)) {
            if (needReauthorize) {
                callbackStatusOnUI(action, ResultMsg.getMsg(getContext(),-1002), listener);
                realAuthorize(null);
            } else {
                callbackStatusOnUI(action, new ResultMsg(-1006, exception.getMessage()), listener);
            }
        } else if (exception instanceof FacebookOperationCanceledException) {
            callbackStatusOnUI(action, new ResultMsg(-1008, getContext().getString(StringResources.com_facebook_request_canceled)), listener);
        } else if (isNetworkError(exception)) {
            callbackStatusOnUI(action, new ResultMsg(-1005, getContext().getString(StringResources.com_facebook_network_error)), listener);
        } else {
            callbackStatusOnUI(action, new ResultMsg(-1006, exception.getMessage()), listener);
        }
    }

    /**
     * Same outcomes as the exception overload, except that there is no cancellation branch;
     * network detection runs on the error message text.
     */
    public void handleError(int action, FacebookRequestError exception, PlatformActionListener listener, boolean needReauthorize) {
        SNSLog.e("facebook error,message:" + exception.getErrorMessage());
        if (isOAuthError(exception)) {
            if (needReauthorize) {
                callbackStatusOnUI(action, ResultMsg.getMsg(getContext(),-1002), listener);
                realAuthorize(null);
            } else {
                callbackStatusOnUI(action, new ResultMsg(-1006, exception.getErrorMessage()), listener);
            }
        } else if (isNetworkError(exception.getErrorMessage())) {
            callbackStatusOnUI(action, new ResultMsg(-1005, getContext().getString(StringResources.com_facebook_network_error)), listener);
        } else {
            callbackStatusOnUI(action, new ResultMsg(-1006, exception.getErrorMessage()), listener);
        }
    }

    /**
     * Sends a DELETE to me/permissions with the current token, and the response goes to
     * GraphShareCallback through a cancellable wrapper stored under the request's action.
     */
    private void revokePermissions(final ShareParamsAppLink appLink) {
        CancellableCallback callback = new CancellableCallback<>(this, new GraphShareCallback(this, appLink));
        putCallback(appLink.getAction(), callback);
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me/permissions", null, HttpMethod.DELETE, callback)
                .executeAsync();
    }

    /**
     * Needs manage_pages on the current token. Without it, this reports -1002 and starts a publish
     * login with a null callback. With it, this reports -1001 and then requests me/accounts
     * limited to four fields.
     */
    private void fetchAccounts(ShareParamsAccounts accounts) {
        List<String> permissions = Arrays.asList("manage_pages");
        if (!hasPermissions(permissions)) {
            callbackStatusOnUI(accounts.getAction(), ResultMsg.getMsg(getContext(),-1002), accounts.lPlatformActionListener);
            authorizePublish(permissions, null);
        } else {
            callbackStatusOnUI(accounts.getAction(), new ResultMsg(-1001, ""), accounts.lPlatformActionListener);
            Bundle parameters = new Bundle(1);
            parameters.putString("fields", "access_token,category,name,id");
            CancellableCallback callback = new CancellableCallback<>(this, new AccountsGraphCallback(this, accounts));
            putCallback(accounts.getAction(), callback);
            new GraphRequest(AccessToken.getCurrentAccessToken(), "me/accounts", parameters, HttpMethod.GET, callback)
                    .executeAsync();
        }
    }

    /**
     * Answers only from the local cache, with no network request. If the cache is older than the
     * configured user interval, it clears the cache, reports -1002 and reauthorizes. If the cache
     * is fresh but empty, it reports -1002 and reauthorizes. Otherwise it reports 0 with the
     * cached info.
     */
    private void loadCachedUserInfo(final ShareParamsFeed feed) {
        if (UserInfoCache.isExpired(getContext(), ((PlatformFacebookConfig)getPlatformConfig()).getUserInterval())) {
            UserInfoCache.clear(getContext());
            callbackStatusOnUI(feed.getAction(), ResultMsg.getMsg(getContext(),-1002), feed.lPlatformActionListener);
            realAuthorize(null);
        } else {
            CachedUserInfo cachedUserInfo = UserInfoCache.getCachedUserInfo(getContext());
            if (cachedUserInfo == null) {
                callbackStatusOnUI(feed.getAction(), ResultMsg.getMsg(getContext(),-1002), feed.lPlatformActionListener);
                realAuthorize(null);
            } else {
                callbackStatusOnUI(feed.getAction(), ResultMsg.getMsg(getContext(),0), feed.lPlatformActionListener, cachedUserInfo);
            }
        }
    }

    /**
     * A null or empty appLinkUrl reports -1004 and shows nothing. The guard is stored and
     * registered on the CallbackManager before show, so the dialog result can reach it through
     * onActivityResult.
     */
    private void sendInvite(ShareParamsInvite invite) {
        if (TextUtils.isEmpty(invite.appLinkUrl)) {
            callbackStatusOnUI(invite.getAction(), ResultMsg.getMsg(getContext(),-1004), invite.lPlatformActionListener);
        } else {
            AppInviteDialog appInviteDialog = new AppInviteDialog(getContext());
            AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(invite.appLinkUrl)
                    .setPreviewImageUrl(invite.previewImageUrl).build();
            InviteCallbackGuard inviteCallbackGuard = new InviteCallbackGuard(this, new InviteCallback(this, invite), invite);
            putCallback(invite.getAction(), inviteCallbackGuard);
            appInviteDialog.registerCallback(getCallbackManager(), inviteCallbackGuard);
            appInviteDialog.show(content);
        }
    }

    /**
     * The checks run in order: an empty imageUrl reports -1004, then a missing publish_actions
     * reports -1002 and requests that permission, and otherwise -1001 is reported before
     * ShareApi.share starts. linkUrl is optional and is set only when non-empty.
     */
    private void shareLink(ShareParamsLinkContent link) {
        if (TextUtils.isEmpty(link.imageUrl)) {
            callbackStatusOnUI(link.getAction(), ResultMsg.getMsg(getContext(),-1004), link.lPlatformActionListener);
        } else if (!hasPublishActions()) {
            callbackStatusOnUI(link.getAction(), ResultMsg.getMsg(getContext(),-1002), link.lPlatformActionListener);
            requestPublishPermissions();
        } else {
            callbackStatusOnUI(link.getAction(), new ResultMsg(-1001, ""), link.lPlatformActionListener);

            // Description and title are passed as they are, even when null.
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                    .setContentDescription(link.description)
                    .setContentTitle(link.title);
            if (!TextUtils.isEmpty(link.linkUrl)) {
                builder.setContentUrl(Uri.parse(link.linkUrl));
            }
            if (!TextUtils.isEmpty(link.imageUrl)) {
                builder.setImageUrl(Uri.parse(link.imageUrl));
            }

            ShareLinkContent content = builder.build();
            ShareCallbackGuard shareCallbackGuard = new ShareCallbackGuard(this, new ShareCallback(this, link), link);
            putCallback(link.getAction(), shareCallbackGuard);
            ShareApi.share(content, shareCallbackGuard);
        }


    }

    /**
     * Posts to me/feed on behalf of a page account. The account and its token must be present
     * (else -1004), and the current user token must hold publish_pages (else -1002 and a publish
     * login).
     */
    private void postToFeed(ShareParamsPhotoPost photoPost) {
        if (photoPost.account == null || TextUtils.isEmpty(photoPost.account.accessToken)) {
            callbackStatusOnUI(photoPost.getAction(), ResultMsg.getMsg(getContext(),-1004), photoPost.lPlatformActionListener);
        } else {
            List<String> permissions = Arrays.asList("publish_pages");
            if (!hasPermissions(permissions)) {
                callbackStatusOnUI(photoPost.getAction(), ResultMsg.getMsg(getContext(),-1002), photoPost.lPlatformActionListener);
                authorizePublish(permissions, null);
            } else {
                callbackStatusOnUI(photoPost.getAction(), new ResultMsg(-1001, ""), photoPost.lPlatformActionListener);

                // Only non-empty fields are sent. Note the renames: name becomes "message" and
                // title becomes "name". For example, name "Hi" with an empty title yields
                // message=Hi and no name key.
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(photoPost.name)) {
                    bundle.putString("message", photoPost.name);
                }
                if (!TextUtils.isEmpty(photoPost.picture)) {
                    bundle.putString("picture", photoPost.picture);
                }
                if (!TextUtils.isEmpty(photoPost.link)) {
                    bundle.putString("link", photoPost.link);
                }
                if (!TextUtils.isEmpty(photoPost.title)) {
                    bundle.putString("name", photoPost.title);
                }
                if (!TextUtils.isEmpty(photoPost.caption)) {
                    bundle.putString("caption", photoPost.caption);
                }
                if (!TextUtils.isEmpty(photoPost.description)) {
                    bundle.putString("description", photoPost.description);
                }
                // The page token travels as a parameter because the GraphRequest below is built
                // with a null AccessToken.
                bundle.putString("access_token", photoPost.account.accessToken);
                CancellableCallback callback = new CancellableCallback<>(this, new PhotoShareGraphCallback(this, photoPost));
                putCallback(photoPost.getAction(), callback);
                new GraphRequest(null, "me/feed", bundle, HttpMethod.POST, callback).executeAsync();
            }
        }
    }

    /**
     * Runs the same check order as shareLink (input, then publish_actions, then -1001), and shares
     * a single photo whose caption is the params text.
     */
    private void sharePhoto(ShareParamsImage photo) {
        //图片为空或已被回收时不分享
        if (photo.image == null || photo.image.isRecycled()) {
            callbackStatusOnUI(photo.getAction(), ResultMsg.getMsg(getContext(),-1004), photo.lPlatformActionListener);
        } else if (!hasPublishActions()) {
            callbackStatusOnUI(photo.getAction(), ResultMsg.getMsg(getContext(),-1002), photo.lPlatformActionListener);
            requestPublishPermissions();
        } else {
            callbackStatusOnUI(photo.getAction(), new ResultMsg(-1001, ""), photo.lPlatformActionListener);

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(new SharePhoto.Builder().setBitmap(photo.image).setCaption(photo.text).build())
                    .build();
            ImageShareCallbackGuard shareCallbackGuard = new ImageShareCallbackGuard(this, new ImageShareCallback(this, photo), photo);
            putCallback(photo.getAction(), shareCallbackGuard);
            ShareApi.share(content, shareCallbackGuard);
        }
    }

    /**
     * Reports -1009 under action 65537, then caches the current token string and requests the me
     * node. The result flows from MeGraphCallback to MeRequestCallback to the listener. A current
     * AccessToken must exist, because getToken is called on it directly.
     */
    public void fetchUserInfo(final OnAuthorizeListener authorizeListener) {
        callbackStatusOnUI(65537, new ResultMsg(-1009, ""));
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        UserInfoCache.saveAccessToken(getContext(), accessToken.getToken());
        MeRequestCallback requestCallback = new MeRequestCallback(this, authorizeListener);
        Bundle parameters = new Bundle(1);
        parameters.putString("fields", "name,location,id,gender,link");
        CancellableCallback callback = new CancellableCallback<>(this, new MeGraphCallback(this, requestCallback));
        putCallback(65537, callback);
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me", parameters, HttpMethod.GET, callback).executeAsync();
    }

    public void loginOnUiThread(OnAuthorizeListener listener, Collection<String> permissions, boolean reauthorize) {
        // getContext returns the Activity, whose UI thread runs AuthorizeRunnable.
        getContext().runOnUiThread(new AuthorizeRunnable(this, listener, permissions, reauthorize));
    }

    /**
     * publist chooses whether PermissionUtils filters for publish or read permissions. On the read
     * path, an empty filtered set skips the login dialog entirely and goes straight to
     * fetchUserInfo. For example, if none of the requested names pass getReadPermissions, no login
     * is shown.
     */
    public void login(OnAuthorizeListener listener, Collection<String> permissions, boolean reauthorize, boolean publist) {
        Set<String> safePermissions;
        if (publist) {
            safePermissions = PermissionUtils.getPublishPermissions(permissions);
        } else {
            safePermissions = PermissionUtils.getReadPermissions(permissions);
            if (safePermissions.isEmpty()) {
                fetchUserInfo(listener);
                return;
            }
        }
        LoginCallbackGuard loginCallbackGuard = new LoginCallbackGuard(this,
                new LoginCallback(this, safePermissions, publist, listener, permissions, reauthorize));
        // This uses the same action id 65537 as fetchUserInfo, so a new login cancels a pending
        // user-info fetch and the reverse.
        putCallback(65537, loginCallbackGuard);
        LoginManager.getInstance().registerCallback(getCallbackManager(), loginCallbackGuard);
        // Reauthorizing forces the web login; otherwise the native app is tried with a fallback.
        if (reauthorize) {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        } else {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        }

        if (publist) {
            LoginManager.getInstance().logInWithPublishPermissions(getContext(), safePermissions);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(getContext(), safePermissions);
        }
    }

    /**
     * Acts only while the context is usable. It clears cached user info and the SDK session before
     * logging in again with publish permissions from the configured scope, passing reauthorize as
     * false so the native login is allowed.
     */
    private void reauthorize(OnAuthorizeListener listener, boolean publist) {
        if (isContextEffect()) {
            UserInfoCache.clear(getContext());
            LoginManager.getInstance().logOut();
            login(listener, getScopeList(), false, true);
        }
    }

    private boolean isOAuthError(FacebookException exception) {
        if (exception instanceof FacebookGraphResponseException) {
            // Unwraps the exception to the request error carried by its graph response.
            FacebookGraphResponseException errorResponse = ((FacebookGraphResponseException) exception);
            try {
                return isOAuthError(errorResponse.getGraphResponse().getError());
            } catch (NullPointerException e) {
                // 没有响应时视为非授权错误
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isOAuthError(FacebookRequestError error) {
        if (error == null) {
            return false;
        } else {
            // Compares the error type without regard to case, so "oauthexception" also counts.
            return "OAuthException".equalsIgnoreCase(error.getErrorType());
        }
    }

    /**
     * This is a plain substring test on the message. For example, "java.net.UnknownHostException:
     * graph" gives true, while a null or empty message gives false.
     */
    private boolean isNetworkError(String message) {
        return !TextUtils.isEmpty(message) && (message.contains("CONNECTION_FAILURE") || message.contains("Connection timed out")
                || message.contains("could not construct request body") || message.contains("java.net.ConnectException")
                || message.contains("java.net.UnknownHostException"));
    }

    public boolean isNetworkError(FacebookException exception) {
        if (exception == null) {
            return false;
        } else {
            return isNetworkError(exception.getMessage());
        }
    }

    /**
     * Splits the configured scope on commas without trimming, so "email, public_profile" yields
     * "email" and " public_profile". An empty or null scope gives null.
     */
    private List<String> getScopeList() {
        String scope = ((PlatformFacebookConfig)getPlatformConfig()).getScope();
        return !TextUtils.isEmpty(scope) ? Arrays.asList(scope.split(",")) : null;
    }

    /**
     * One shared instance serves login, publish authorization and the invite dialog.
     */
    private CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = Factory.create();
        }
        return callbackManager;
    }

    /**
     * If the token already holds every permission, this calls onSuccess(null) synchronously with
     * no login. Otherwise it registers the callback and starts a publish login.
     */
    public void authorizePublish(Collection<String> permissions, FacebookCallback<LoginResult> loginCallback) {
        if (hasPermissions(permissions)) {
            if (loginCallback != null) {
                loginCallback.onSuccess(null);
            }
        } else {
            LoginManager.getInstance().registerCallback(getCallbackManager(), loginCallback);
            LoginManager.getInstance().logInWithPublishPermissions(getContext(), permissions);
        }
    }

    public boolean hasPublishActions() {
        return hasPermissions(Arrays.asList("publish_actions"));
    }

    /**
     * Returns false when there is no current token or permissions is null. An empty collection
     * returns true whenever a token exists, because containsAll of nothing holds.
     */
    public boolean hasPermissions(Collection<String> permissions) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            Set<String> set = accessToken.getPermissions();
            if (permissions != null && set.containsAll(permissions)) {
                return true;
            }
        }
        return false;
    }

    public void requestPublishPermissions() {
        AuthCallbackGuard callback = new AuthCallbackGuard(this, new AuthCallback(this));
        // The guard is stored under action 6009, so a repeated request cancels the earlier guard.
        putCallback(6009, callback);
        authorizePublish(Arrays.asList("publish_actions"), callback);
    }

    /**
     * Cancels the stored callback but keeps it in the map; removeCallback does the removal.
     */
    @Override
    public void cancel(int action) {
        CancellableCallback callback = callbacks.get(action);
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Does nothing unless the context is usable, and silently ignores any ShareParams type not
     * listed. A ShareParamsText becomes a fresh invite whose link is its linkUrl and whose preview
     * is its imagePath, so an empty linkUrl ends in -1004.
     */
    @Override
    protected void doActionOnAuthorized(ShareParams shareParams) {
        if (isContextEffect()) {
            if (shareParams instanceof ShareParamsImage) {
                sharePhoto((ShareParamsImage) shareParams);
            } else if (shareParams instanceof ShareParamsFeed) {
                loadCachedUserInfo((ShareParamsFeed) shareParams);
            } else if (shareParams instanceof ShareParamsInvite) {
                sendInvite((ShareParamsInvite) shareParams);
            } else if (shareParams instanceof ShareParamsText) {
                ShareParamsInvite invite = new ShareParamsInvite();
                invite.appLinkUrl = ((ShareParamsText) shareParams).linkUrl;
                invite.previewImageUrl = shareParams.imagePath;
                sendInvite(invite);
            } else if (shareParams instanceof ShareParamsLinkContent) {
                shareLink((ShareParamsLinkContent) shareParams);
            } else if (shareParams instanceof ShareParamsAccounts) {
                fetchAccounts((ShareParamsAccounts) shareParams);
            } else if (shareParams instanceof ShareParamsPhotoPost) {
                postToFeed((ShareParamsPhotoPost) shareParams);
            } else if (shareParams instanceof ShareParamsAppLink) {
                revokePermissions((ShareParamsAppLink) shareParams);
            }
        }
    }

    @Override
    protected ResultMsg getErrorInfoByCode(int code) {
        return null;
    }

    /**
     * Authorization needs both a current SDK token and a cached user id. If either is missing,
     * this also logs out of the SDK, so a token cannot linger without cached user data.
     */
    @Override
    public boolean isAuthorized() {
        if (AccessToken.getCurrentAccessToken() != null
                && !TextUtils.isEmpty(UserInfoCache.getCachedUserId(getContext()))) {
            return true;
        } else {
            LoginManager.getInstance().logOut();
            return false;
        }
    }

    /**
     * Cancels every pending callback without removing it, clears the cache and the SDK session,
     * then reports 0 with the logout text under action 65538.
     */
    @Override
    public void logout() {
        if (isContextEffect()) {
            for (int i = 0, size = callbacks.size(); i < size; i++) {
                callbacks.valueAt(i).cancel();
            }
            UserInfoCache.clear(getContext());
            LoginManager.getInstance().logOut();
            callbackStatusOnUI(65538, new ResultMsg(0, getContext().getString(StringResources.logout_success)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login and invite-dialog results are delivered only through this call, so the host
        // Activity must forward its own onActivityResult here.
        if (isContextEffect() && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void realAuthorize(OnAuthorizeListener listener) {
        // Every authorization request goes through a full logout and publish login, with the given
        // listener passed on.
        reauthorize(listener, true);
    }
}
