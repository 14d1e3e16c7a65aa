/*
 * Sets up a WebView for in-app H5 pages and sends page loading, file upload, downloads and the
 * long-press image menu through helper classes. Every constructor runs init, which applies the
 * settings and then installs a download listener, a CommonWebViewClient and a
 * FileChooserChromeClient. The overridden setters reject any other client type, so the two stored
 * client references are always the clients WebView is using. A load stores the url and then either
 * loads it at once or first starts an async H5 module update that gets this view as its listener;
 * onStateChanged then posts a ModularUncompressRunnable to the UI thread. Static helpers give
 * other classes access to the private flags, the listeners and reload.
 */
package com.renvozo.webview.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.library.util.Debug.Debug;

import unnamed.AppUtils;
import unnamed.BridgeListener;
import unnamed.CommonWebViewClient;
import unnamed.CommonWebViewListener;
import unnamed.FileChooserChromeClient;
import unnamed.ImageLongClickListener;
import unnamed.ModularUncompressRunnable;
import unnamed.ModuleStateListener;
import unnamed.NetworkUtil;
import unnamed.WebDownloadListener;
import unnamed.WebH5Utils;
import unnamed.WebViewStringIds;

public class CommonWebView extends WebView implements ModuleStateListener {
    private boolean          isForTest = false;
    private CommonWebViewListener listener;
    private BridgeListener mtCommandScriptListener;

    private CommonWebViewClient commonWebViewClient;
    private FileChooserChromeClient commonChromeClient;

    private String            url;
    private String            extraData;

    /**
     * 是否允许webview下载apk
     */
    private boolean           canDownloadApk            = true;

    /**
     * 是否允许长按返回保存图片
     */
    private boolean			canSaveImageOnLongPress	= true;

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // no scrollbar by default:
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // init runs from every constructor after WebView's own constructor has finished, so the
        // field initializers above have already set both flags to true.
        configureSettings();

        initDownloadListener();

        // This goes through the overridden setWebViewClient, which requires a CommonWebViewClient;
        // replacing it later with any other type throws IllegalArgumentException.
        initWebViewClient();
        // enable file upload in web page
        initWebChromeClient();
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // The image save entry is added after the default menu items.
        addImageSaveMenu(menu);
    }

    private void addImageSaveMenu(ContextMenu menu) {
        // When long-press saving is turned off, the menu gets no extra item.
        if(!canSaveImageOnLongPress)return;

        final WebView.HitTestResult hitTestResult = getHitTestResult();
        if (hitTestResult != null) {
            int type = hitTestResult.getType();
            // Only plain images and images inside links get the save item; a hit on a link or on
            // text adds nothing. The item uses this view's id and passes the hit result to
            // ImageLongClickListener.
            if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                ImageLongClickListener listener = new ImageLongClickListener(this, hitTestResult);
                String menuText = getContext().getString(WebViewStringIds.meitu_webview_pic_save_pop);
                menu.add(0, getId(), 0, menuText).setOnMenuItemClickListener(listener);
            }
        }
    }

    private void reload(boolean resetCache) {
        // Reloads the stored url only when it is set and the context is an Activity that is not
        // finishing. From API 17, where isDestroyed exists, the Activity must also not be
        // destroyed; otherwise the call does nothing.
        if (TextUtils.isEmpty(url) || !(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        if (resetCache) {
            // clearCache(false) drops only the in-memory cache and keeps the disk files before the
            // url loads again.
            clearCache(false);
        }
        loadUrl(url);
    }

    /**
     * add files to the upload list
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // The host activity must pass its onActivityResult here so that a chosen file reaches the
        // page's upload request; if no chrome client is set, the result is dropped.
        if (commonChromeClient != null) {
            commonChromeClient.onFileChosen(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onStateChanged(int moduleId, boolean success) {
        // The callback is ignored when the context is not an Activity or when that Activity is
        // closing. Otherwise the work is posted with runOnUiThread, so this method can be called
        // from a background thread.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed())) {
                return;
            }
            activity.runOnUiThread(new ModularUncompressRunnable(this, moduleId, success));
        }
    }

    public void load(String url) {
        // Same as loadWithExtras with no module, so it always goes straight to reload(false).
        loadWithExtras(url, null, null, null);
    }

    public void loadWithExtras(String url, String moduleId, String moduleMd5, String extraData) {
        // url and extraData are stored before the empty check. An empty url therefore still
        // replaces the earlier values, and getExtraData always returns the value from the latest
        // call.
        this.url = url;
        this.extraData = extraData;
        if (TextUtils.isEmpty(this.url)) {
            return;
        }
        // With a module id, loading waits on the async module update, which receives this view as
        // its ModuleStateListener. Without one, the url loads right away and the cache is not
        // cleared.
        if (!TextUtils.isEmpty(moduleId)) {
            WebH5Utils.updateModuleAsync(moduleId, moduleMd5, this);
        } else {
            reload(false);
        }
    }

    @Override
    public boolean canGoBack() {
        // Once the client reports an error, this returns false even when there is history to go
        // back to; with no client it uses WebView's own answer.
        return commonWebViewClient != null ? !commonWebViewClient.getHasError() && super.canGoBack() : super.canGoBack();
    }

    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        // When NetworkUtil reports any status other than 1 or -5, the cache mode becomes
        // LOAD_CACHE_ELSE_NETWORK, so cached resources are used even if they have expired. For
        // those two statuses the default cache mode is kept.
        int networkStatus = NetworkUtil.getNetworkStatus(getContext());
        if (networkStatus != 1
                && networkStatus != -5) {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setAppCacheEnabled(true);
        
        // Pinch zoom stays on through the built-in zoom controls, while the on-screen zoom buttons
        // are hidden; that call needs API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        // Text autosizing is used from KitKat on; older versions use the normal layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // The app's own part is added after a space at the end of the default string, so pages
        // still see the standard WebView identifiers at the start.
        String ua = settings.getUserAgentString() + " " + AppUtils.getUserAgent(getContext());
        settings.setUserAgentString(ua);

        Debug.info("CommonWebView", "current userAgent is:" + ua);
    }

    private void initDownloadListener() {
        setDownloadListener(new WebDownloadListener(this));
    }

    public void setIsForTest(boolean isForTest) {
        this.isForTest = isForTest;
    }

    public void setIsCanDownloadApk(boolean isCanDownloadApk){
        canDownloadApk = isCanDownloadApk;
    }

    public void setIsCanSaveImageOnLongPress(boolean isCanSaveImageOnLongPress) {
        canSaveImageOnLongPress = isCanSaveImageOnLongPress;
    }

    public boolean getIsForTest() {
        return isForTest;
    }

    public CommonWebViewListener getCommonWebViewListener() {
        return listener;
    }

    public void setCommonWebViewListener(CommonWebViewListener listener) {
        this.listener = listener;
    }

    public BridgeListener getMTCommandScriptListener() {
        return mtCommandScriptListener;
    }

    public void setMTCommandScriptListener(BridgeListener mtCommandScriptListener) {
        this.mtCommandScriptListener = mtCommandScriptListener;
    }

    public String getExtraData() {
        return extraData;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Any client that is not a CommonWebViewClient throws. This keeps commonWebViewClient and
        // the active client the same object, and the client is bound to this view before WebView
        // receives it.
        if (!(client instanceof CommonWebViewClient)) {
            throw new IllegalArgumentException("client must instanceof CommonWebViewClient");
        }
        commonWebViewClient = (CommonWebViewClient) client;
        commonWebViewClient.setWebView(this);
        super.setWebViewClient(client);
    }

    private void initWebViewClient() {
        commonWebViewClient = new CommonWebViewClient();
        commonWebViewClient.setWebView(this);
        this.setWebViewClient(commonWebViewClient);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Only a FileChooserChromeClient is accepted, so handleActivityResult always reaches the
        // client that WebView actually uses.
        if (!(client instanceof FileChooserChromeClient)) {
            throw new IllegalArgumentException("client must instanceof CommonWebChromeClient");
        }
        commonChromeClient = (FileChooserChromeClient) client;
        commonChromeClient.setWebView(this);
        super.setWebChromeClient(client);
    }

    private void initWebChromeClient() {
        commonChromeClient = new FileChooserChromeClient();
        commonChromeClient.setWebView(this);
        this.setWebChromeClient(commonChromeClient);
    }

    @Override
    public void loadUrl(final String url) {
        // Any exception from WebView.loadUrl, including one raised during reload, is caught and
        // printed. A failed load therefore returns normally and gives the caller no signal.
        try {
            Debug.debug("CommonWebView", "loadUrl : " + url);
            super.loadUrl(url);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * These static accessors let other classes reach private state; each one takes the view and
     * throws NullPointerException if the view is null.
     */
    public static void reloadView(CommonWebView view, boolean clearCache){
        view.reload(clearCache);
    }

    public static boolean canDownloadApk(CommonWebView view) {
        return view.canDownloadApk;
    }

    public static CommonWebViewListener listenerOf(CommonWebView view) {
        return view.listener;
    }

    public static BridgeListener scriptListenerOf(CommonWebView view) {
        return view.mtCommandScriptListener;
    }
}
