/*
 * Routes WebView navigation and lifecycle events for a CommonWebView. A URL that is neither a
 * network nor a javascript link is first offered to the listener's interceptUrl. It is then
 * dispatched by CommandRouter if it is a bridge command, and otherwise handed to the listener's
 * handleCustomUrl. After a page finishes, the client injects the WebviewJsBridge script once and
 * dispatches an init event carrying size, language and version data. setWebView must be called
 * first, because both listener lookups go through the stored view and return null without it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;

public class CommonWebViewClient extends WebViewClient {
    /**
     * Set on any load error not consumed as a command; cleared only when a network URL starts
     * loading.
     */
    private boolean hasError = false;
    /**
     * Cleared at every page start and set after the first finish, so repeated finishes of one page
     * don't inject the bridge twice.
     */
    private boolean scriptInjected = false;
    /**
     * Supplies both listeners; stays null until setWebView is called.
     */
    private CommonWebView webView;

    private boolean interceptUrl(CommonWebView webView, Uri uri) {
        return getListener() != null ? getListener().interceptUrl(webView, uri) : false;
    }

    private boolean delegateToListener(CommonWebView webView, Uri uri) {
        return getListener() != null ? getListener().handleCustomUrl(webView, uri) : false;
    }

    /**
     * Returns true when the URL was consumed. It needs a CommonWebView whose context is an
     * Activity, because command routing uses that activity; otherwise it returns false and the
     * view handles the URL normally.
     */
    private boolean handleUrl(WebView webView, String url) {
        if (!(webView instanceof CommonWebView) || !(webView.getContext() instanceof Activity)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // interceptUrl runs before command detection, so the listener can take over even bridge
        // command URLs.
        if (interceptUrl((CommonWebView) webView, uri)) {
            return true;
        }
        // Non-command URLs fall back to the listener, which yields false when none is set.
        if (!CommandRouter.isCommandUrl(url)) {
            return delegateToListener((CommonWebView) webView, uri);
        }
        // Command URLs are always consumed, even when no script listener is set.
        CommandRouter.route((Activity) webView.getContext(), webView, uri, getScriptListener());
        return true;
    }

    private CommonWebViewListener getListener() {
        return this.webView != null ? this.webView.getCommonWebViewListener() : null;
    }

    private BridgeListener getScriptListener() {
        return this.webView != null ? this.webView.getMTCommandScriptListener() : null;
    }

    public void setWebView(CommonWebView webView) {
        this.webView = webView;
    }

    public boolean getHasError() {
        return this.hasError;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Debug.error("CommonWebViewClient", "onReceivedError[code:" + errorCode + "]:" + failingUrl);
        // -10: unsupported scheme, the URL may still be handled as a command
        if (errorCode == -10) {
            // Steps back from the failed entry before trying to route the URL. If routing consumes
            // it, no error state is recorded and the listener is not told.
            webView.goBack();
            if (handleUrl(webView, failingUrl)) {
                return;
            }
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // Loading about:blank starts a new page, but that URL is not a network URL, so
        // onPageStarted leaves this flag set.
        this.hasError = true;
        webView.loadUrl("about:blank");
        if (getListener() != null) {
            getListener().onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Debug.info("CommonWebViewClient", "shouldOverrideUrlLoading:" + url);
        // Network and javascript URLs are never routed and get the default handling. Any other URL
        // returns true when handleUrl consumes it and otherwise also gets the default handling.
        // Example: an http link returns the superclass result, while a bridge command URL returns
        // true.
        return (URLUtil.isNetworkUrl(url) || URLUtil.isJavaScriptUrl(url) || !handleUrl(webView, url)) ? super.shouldOverrideUrlLoading(webView, url) : true;
    }

    private void injectBridgeScript() {
        Debug.info("CommonWebViewClient", "doInitJsWebPage");
        webView.loadUrl("javascript:var WebviewJsBridge={_i_:1,_getCmd_:function(a,b){var c,d,e;return b=this.stringify(b),c=this.stringify(a,null,\"://\"),d=this.isObject(a)?c:\"mtcommand://\"+c,d+=b?\"?\"+b:\"\",e=this._gethandler_(d),d+=b?\"&handler=\"+e:\"?handler=\"+e,{cmd:d,handler:e}},_gethandler_:function(a){this._handler_=this._handler_||{};var b=this._handler_[a];return b||(b=this._i_++),this._handler_[a]=b,b},_clearCall_:function(a,b){var c=this._getCmd_(a,b);return this.postMessage({handler:c.handler,clear:!0}),this},nativeCall:function(a,b,c){function h(a){var b=a.data,d=b.handler;d==e&&(b.clear||c.call(WebviewJsBridge,a.data),window.removeEventListener(\"WebviewConnect\"+e,h,!1))}var d,e,f;return this._clearCall_(a,b),d=this._getCmd_(a,b),e=d.handler,f=this.isFn,f(c)&&window.addEventListener(\"WebviewConnect\"+e,h,!1),location.href=d.cmd,this},postMessage:function(a){return this.dispatchEvent(\"WebviewConnect\"+a.handler,a),this},stringify:function(a,b,c){return a?(b=b||\"&\",c=c||\"=\",this.isObject(a)?Object.keys(a).map(function(b){return b+c+(this.isObject(a[b])?JSON.stringify(a[b]):a[b])}.bind(this)).join(b):a):\"\"},isObject:function(a){return\"[object Object]\"==Object.prototype.toString.call(a)},isFn:function(a){return\"function\"==typeof a},dispatchEvent:function(a,b){this._eventList_||(this._eventList_={});var c=this._eventList_[a];return c||(c=this._eventList_[a]=this._createEvent_(a)),b&&(c.data=b),window.dispatchEvent(c),this},_createEvent_:function(a){if(this.isFn(document.CustomEvent))return new document.CustomEvent(a,{bubbles:!0,cancelable:!0});if(this.isFn(document.createEvent)){var b=document.createEvent(\"Event\");return b.initEvent(a,!0,!0),b}return!1},onSharePageInfo:function(a){return this.isObject(a)?(this._setSharePageInfo_=a,this):this},getSharePageInfo:function(a,b){function h(a){var b=document.querySelector('meta[property=\"og:'+a+'\"]');return b?b.getAttribute(\"content\"):null}function i(){var b,e,f,g,h,a=document.querySelectorAll(\"img\");if(a.length)for(b=0,e=a.length;e>b;b++)if(f=a[b],g=f.width,h=f.height,g>=c&&h>=d)return f.src;return null}function j(){var b,c,d,g,h,i,j,k,a=\"h1,h2,h3,h4,h5,p\".split(\",\");for(b=0,c=a.length;c>b;b++)if(d=document.querySelectorAll(a[b]),d.length)for(g=0,h=d.length;h>g;g++)if(i=d[g],j=i.innerText,f.getByte(j)>=e)return j;return k=document.querySelector('meta[name=\"description\"]'),k?k.getAttribute(\"content\"):null}var c,d,e,f,g;return this._sharePageInfo_?this._sharePageInfo_:(b=this.isObject(b)?b:{},c=200,d=200,e=10,this.isObject(a)&&(a.width&&(c=parseInt(a.width,10)||c),a.height&&(d=parseInt(a.height,10)||d),a.byte&&(e=parseInt(a.byte,10)||e)),f=this,g=this._sharePageInfo_={title:b.title||h(\"title\")||document.title,image:b.image||h(\"image\")||i(),description:b.description||h(\"description\")||j(),link:b.link||h(\"link\")||location.href},console.log(\"sharePageInfo => \",g),g)},getByte:function(a){var b,c,d;for(a=a.toString().trim(),b=0,c=0,d=a.length;d>c;c++)b+=a.charCodeAt(c)>0&&a.charCodeAt(c)<128?1:2;return Math.ceil(b/2)},callSharePageInfo:function(a){var e,f,b={},c=this._setSharePageInfo_||{},d=this.getSharePageInfo(a,c);for(e in d)d.hasOwnProperty(e)&&(b[e]=c[e]?encodeURIComponent(c[e]):encodeURIComponent(d[e]));f=\"sharePageInfo\",this.isFn(c.success)?this.nativeCall(f,b,function(a){c.success(a)}):this.nativeCall(f,b)}};WebviewJsBridge.dispatchEvent(\"WebviewJsBridgeReady\");");
        // Must follow the bridge definition, because the init event is dispatched through
        // WebviewJsBridge.dispatchEvent.
        webView.loadUrl(buildInitScript(WebH5Utils.getMemoryRatio(), WebH5Utils.getLanguageCode(), PackageHelper.getVersionName(), webView.getIsForTest(), webView.getExtraData()));
    }

    private String buildInitScript(int width, String language, String appVersion, boolean isTest, String data) {
        // data is inserted raw as a JavaScript expression, so it must already be a valid literal
        // such as JSON. Example: width 2, language en, version 1.0, not a test and empty data give
        // dispatchEvent('_init_', {width:2, appVersion: '1.0', language: 'en', istest:0,
        // platform:2}).
        return TextUtils.isEmpty(data) ? "javascript:WebviewJsBridge.dispatchEvent('_init_', {width:" + width + ", appVersion: '" + appVersion + "', language: '" + language + "', istest:" + ((isTest ? 1 : 0)) + ", platform:2});" : "javascript:WebviewJsBridge.dispatchEvent('_init_', {width:" + width + ", appVersion: '" + appVersion + "', language: '" + language + "', istest:" + ((isTest ? 1 : 0)) + ", platform:2, data: " + data + "});";
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Debug.debug("CommonWebViewClient", "onPageStarted:" + url);
        // Reset for every URL so each new page gets the bridge once.
        this.scriptInjected = false;
        // Only network URLs clear the error flag and reach the listener, so the blank page loaded
        // after an error keeps hasError true.
        if (URLUtil.isNetworkUrl(url)) {
            this.hasError = false;
            if (getListener() != null) {
                getListener().onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Debug.debug("CommonWebViewClient", "onPageFinished:" + url);
        // The listener hears every finish, before any injection.
        if (getListener() != null) {
            getListener().onPageFinished(view, url);
        }
        if (!this.scriptInjected) {
            // the listener may take over the bridge setup
            if (getListener() != null && getListener().interceptBridgeInit(this.webView)) {
                return;
            }
            injectBridgeScript();
        }
        // Not reached when the listener takes over bridge setup, so it is asked again at the next
        // finish.
        this.scriptInjected = true;
    }
}
