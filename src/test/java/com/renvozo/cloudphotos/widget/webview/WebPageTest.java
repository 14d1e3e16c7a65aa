/*
 * Opens the app's web screen with a link_url extra and drives its web view's client, chrome client
 * and download listener through Robolectric shadows. It then checks what the app loads back into
 * the page or starts. The command helper does the core work. It records the last loaded URL, hands
 * an mtcommand URL to shouldOverrideUrlLoading, waits until a different URL is loaded, and returns
 * that as the answer script. Setup calls StandIn.start and puts the phone on Wi-Fi, which the
 * getNetwork answer reports. Downloads are found by URL through DownloadTaskStore and completed by
 * sending the download manager's broadcast by hand.
 */
package com.renvozo.cloudphotos.widget.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.StandIn;
import com.renvozo.cloudphotos.app.account.activity.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import localserver.CloudServer;
import unnamed.DownloadTaskStore;

/**
 * Web pages in the app (MtDiaryWebviewActivity with its WebviewFragment) and the page's
 * mtcommand:// calls, which the web view's client runs and answers to the page in script.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Device.wifi();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        // Pushes queued by one test would otherwise show up in another test's manifest answer.
        CloudServer.clearPushes();
    }

    @Test
    public void userAgreementFromRegistrationOpensAsAWebPage() throws Exception {
        Activity register = Steps.openRegister();
        register.findViewById(R.id.btn_user_protocol).performClick();
        Activity web = Screens.next(register);
        assertEquals(MtDiaryWebviewActivity.class, web.getClass());
        assertTrue(Screens.texts(web), Screens.texts(web).contains(web.getString(R.string.cloudphotos_user_protocol)));
        assertEquals("https://api.service.example/agreement.html", shadowOf(webView(web)).getLastLoadedUrl());

        // The user reads a while (taps within 500 ms of the last one are dropped), then Back (the
        // title bar's label) closes the page and returns to registration
        Thread.sleep(600);
        web.findViewById(R.id.action_bar_left_label).performClick();
        // isFinishing shows the label closed the web screen itself.
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageCommandsRunAndAnswerThePage() throws Exception {
        Activity web = openPage(CloudServer.baseUrl() + "news.html");
        WebView view = webView(web);

        // Each answer is a javascript: URL calling WebviewJsBridge.postMessage with the page's
        // handler id; type is wifi because setUp switched the phone to Wi-Fi.
        assertEquals("javascript:WebviewJsBridge.postMessage({handler:2,result:{platform:'android',type:'wifi'}});",
                command(view, "mtcommand://getNetwork?handler=2"));

        // Local storage: what the page sets it reads back
        assertEquals("javascript:WebviewJsBridge.postMessage({handler: 3});",
                command(view, "mtcommand://localstorageset?key=album&value=%7B%22n%22%3A3%7D&handler=3"));
        // The value was sent URL-encoded; the stored JSON comes back decoded and unquoted as the
        // data of the answer.
        assertEquals("javascript:WebviewJsBridge.postMessage({handler: 4, data: {\"n\":3}});",
                command(view, "mtcommand://localstorageget?key=album&handler=4"));

        // Installed apps: this app is, the other isn't
        assertEquals("javascript:WebviewJsBridge.postMessage({handler:5,result:{platform:'android',apps:[1, 0]}});",
                command(view, "mtcommand://isappinstalled?packages=" + web.getPackageName()
                        + ",com.example.notinstalled&handler=5"));

        // A link of type 2 opens outside the app
        String outside = CloudServer.baseUrl() + "s/abc";
        // Returning true means the client consumed the command, so the web view does not load it.
        // Type 2 starts an ACTION_VIEW for the decoded URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "mtcommand://link?type=2&url=" + Uri.encode(outside) + "&handler=8"));
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(outside, opened.getDataString());

        // A link of type 1 opens as a web page of the app (links within a second of the last one
        // are dropped: the user reads a while)
        Thread.sleep(1000);
        String page = CloudServer.baseUrl() + "s/def";
        // Unlike type 2, type 1 starts another MtDiaryWebviewActivity, which loads the link it was
        // given.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "mtcommand://link?type=1&url=" + Uri.encode(page) + "&handler=13"));
        Activity inApp = Screens.next(web);
        assertEquals(MtDiaryWebviewActivity.class, inApp.getClass());
        assertEquals(page, shadowOf(webView(inApp)).getLastLoadedUrl());

        // Close ends the page's screen
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mtcommand://close?handler=6"));
        // close finishes the screen whose web view received it, not the one the link opened.
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageProxyRequestsGoToTheServerAndAnswerThePage() throws Exception {
        Activity web = openPage(CloudServer.baseUrl() + "news.html");
        WebView view = webView(web);

        // get: what the server holds comes back to the page as the answer's data
        CloudServer.queuePush("Summer albums", "See what is new", CloudServer.baseUrl() + "news.html");
        String answer = command(view, "mtcommand://getproxy?url="
                + Uri.encode(CloudServer.baseUrl() + "push/manifest.json") + "&handler=9");
        // The server's manifest, holding the queued push, comes back as the data of handler 9's
        // answer.
        assertTrue(answer, answer.startsWith("javascript:WebviewJsBridge.postMessage({handler: 9, data: {\"pushdata\":[{"));
        assertTrue(answer, answer.contains("\"title\":\"Summer albums\""));

        // post: the page's data goes as the form; the server sends the phone its code
        String phone = Accounts.newPhone();
        // data is one URL-encoded JSON string; its fields travel as the form of the POST.
        answer = command(view, "mtcommand://postproxy?url="
                + Uri.encode(CloudServer.accountUrl() + "/users/send_verify_code_to_phone.json")
                + "&data=" + Uri.encode("{\"type\":\"register\",\"phone_cc\":\"86\",\"phone\":\"" + phone + "\"}")
                + "&handler=10");
        assertTrue(answer, answer.startsWith("javascript:WebviewJsBridge.postMessage({handler: 10, data: {"));
        // A code recorded for the number shows the request reached the server with its form fields
        // intact.
        assertNotNull(CloudServer.lastSmsCode(phone));

        // a request the server refuses answers the page with code 110
        assertEquals("javascript:WebviewJsBridge.postMessage({handler: 11, data: { code:110}});",
                command(view, "mtcommand://getproxy?url=" + Uri.encode(CloudServer.baseUrl() + "files/none.json")
                        + "&handler=11"));
    }

    @Test
    public void pageStartsAppsAndSharesThroughTheApp() throws Exception {
        Activity web = openPage(CloudServer.baseUrl() + "news.html");
        WebView view = webView(web);

        // An installed app is started as its launcher icon starts it (this app: its splash screen)
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "mtcommand://openapp?package=" + web.getPackageName() + "&handler=12"));
        Intent launched = shadowOf(web).getNextStartedActivity();
        // Opening this app's own package starts its splash activity, the one its launcher icon
        // starts.
        assertEquals("com.renvozo.cloudphotos.launcher.CloudphotosSplashActivity", launched.getComponent().getClassName());

        // The page's share info goes to the apps that share text: its title, description and link
        String link = CloudServer.baseUrl() + "s/abc";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "mtcommand://sharePageInfo?title=Summer&description=" + Uri.encode("Our trip") + "&image="
                        + Uri.encode(CloudServer.baseUrl() + "files/a.jpg") + "&link=" + Uri.encode(link) + "&handler=13"));
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent is wrapped in the chooser's EXTRA_INTENT, as Intent.createChooser
        // does.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Summer", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the description, a space and the link; the image parameter does not appear
        // in either extra.
        assertEquals("Our trip " + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pageFileInputPicksAnImageForThePage() throws Exception {
        Activity web = openPage(CloudServer.baseUrl() + "news.html");
        WebView view = webView(web);
        // A one-element array lets the lambda store the callback's value, since a local variable
        // captured by a lambda must be effectively final.
        final Uri[][] chosen = new Uri[1][];
        // The lambda stands in for the page's file input callback; true means the client took on
        // the choosing.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> chosen[0] = value, null));

        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picture = Uri.parse("content://media/external/images/media/12");
        // Returning the result for the same chooser intent routes it to the pending file chooser,
        // which hands the page the single picked URI.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[] {picture}, chosen[0]);
    }

    @Test
    public void pageDownloadsGoToTheDownloadManagerAndAreOpenedWhenDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity web = openPage(CloudServer.baseUrl() + "news.html");
        WebView view = webView(web);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The phone's storage as Android lays it out (the public folders such as Download/ are in the
        // external storage; Robolectric puts them elsewhere), with room (2 GB free)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);

        // A link to an app package: downloaded into Download/, then handed to the installer
        String apk = CloudServer.baseUrl() + "files/tools-2.apk";
        // Empty user agent and content disposition, the APK MIME type and a length of 2048 bytes.
        shadowOf(view).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 2048);
        Screens.idle(0);
        // The toast is the start-download string followed by the file name from the URL's last
        // segment.
        assertEquals(app.getString(R.string.meitu_webview_start_download) + "tools-2.apk", ShadowToast.getTextOfLatestToast());
        long id = downloadOf(apk);
        assertEquals(apk, shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        // Completing the download makes the app start an ACTION_VIEW for the saved file with the
        // APK MIME type.
        finished(app, id);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("tools-2.apk"));

        // The page's saveImage command: its picture goes to the pictures folder, then the user is told where
        String picture = "http://cdn.images.example/2017/beach.jpg";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "mtcommand://saveImage?url=" + Uri.encode(picture) + "&handler=7"));
        id = downloadOf(picture);
        // The request's destination is where the picture lands, and the toast must name that same
        // path after the save string and a space.
        String saved = shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getPath();
        finished(app, id);
        assertEquals(app.getString(R.string.meitu_webview_pic_save_at) + " " + saved, ShadowToast.getTextOfLatestToast());
    }

    /** The download the app asked the download manager for, by its URL. */
    private static long downloadOf(String url) {
        for (java.util.Map.Entry<Long, String> e : DownloadTaskStore.downloadUrls.entrySet()) {
            // The first matching entry wins; the map pairs each download id the app requested with
            // its URL.
            if (e.getValue().equals(url)) {
                return e.getKey();
            }
        }
        throw new AssertionError("no download of " + url);
    }

    /** The download manager's broadcast when a download is complete. */
    private static void finished(Application app, long id) throws Exception {
        // The broadcast carries the download's id, and the idle that follows lets the app's
        // handling run before the next assertion.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Screens.idle(0);
    }

    /** A web page of the app, as a push or a link opens it. */
    private static Activity openPage(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MtDiaryWebviewActivity.class);
        intent.putExtra("link_url", url);
        Activity web = Screens.start(intent);
        // The screen must have loaded the link_url extra as its first page.
        assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
        return web;
    }

    /**
     * The page navigates to a command URL, as its bridge script does: the web view's client takes
     * it, and the answer comes back as the next script the web view loads.
     */
    private static String command(final WebView view, String url) throws Exception {
        // The last load before the command is remembered, so any later load counts as the answer;
        // a command that loads nothing fails after five seconds.
        final String before = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        // Polling is needed because some answers, such as the proxy requests, arrive only after
        // work off the main thread.
        assertTrue("no answer to " + url, Screens.await(() -> !before.equals(shadowOf(view).getLastLoadedUrl()), 5000));
        return shadowOf(view).getLastLoadedUrl();
    }

    static WebView webView(Activity activity) {
        // Looked up from the window's decor view, so the WebView is found wherever the fragment
        // put it.
        return Screens.find(activity.getWindow().getDecorView(), WebView.class);
    }
}
