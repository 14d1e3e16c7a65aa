/*
 * Exercises the push path end to end under Robolectric. deliver sends the broadcast that the app's
 * receiver handles, notification() reads the notification posted under id 10001, and tap resolves
 * its saved intent to PushSchemeActivity and starts it. That activity routes by the uri's to
 * parameter. setUp starts StandIn, and tearDown closes screens and clears CloudServer's queued
 * pushes and PushManager2's pending answer, so no message carries over into the next test. leave
 * and inBackground make the app look backgrounded before a push arrives.
 */
package com.renvozo.cloudphotos.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.StandIn;
import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.widget.webview.MtDiaryWebviewActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.CloudServer;
import unnamed.PushManager2;
import unnamed.SharedPrefsUtils;

/**
 * Push messages: what the push SDK hands to the app's receiver ends in a notification, and tapping
 * it opens the app through its scheme at the screen the message names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        // the desk withdraws this test's messages; a new process holds no manifest answer
        CloudServer.clearPushes();
        PushManager2.clearPendingResponse();
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensTheLoginWhenSignedOut() throws Exception {
        inBackground();
        deliver("{\"id\":\"41\",\"title\":\"More space\",\"desc\":\"Earn 1 GB today\","
                + "\"uri\":\"cloudphotos://push?to=3\"}");

        Notification notification = notification();
        assertEquals("More space", shadowOf(notification).getContentTitle().toString());
        assertEquals("Earn 1 GB today", shadowOf(notification).getContentText().toString());
        Activity scheme = tap(notification);
        // With nobody signed in, to=3 still ends in LoginActivity, and the scheme screen finishes
        // itself once it has started that activity.
        assertTrue(scheme.isFinishing());
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void schemeLinkWithAnUnknownToOpensNothing() throws Exception {
        // The message JSON sits directly after the scheme. to=9 names no screen, so the activity
        // finishes without starting anything.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("cloudphotos://{\"id\":\"43\",\"uri\":\"cloudphotos://push?to=9\"}"));
        link.setClass(app, PushSchemeActivity.class);
        Activity scheme = Screens.start(link);
        assertTrue(scheme.isFinishing());
        assertNull(shadowOf(scheme).getNextStartedActivity());
    }

    @Test
    public void tappedPushWithToOneOpensItsWebPageOverHomeWhenSignedIn() throws Exception {
        HomeActivity signedIn = Accounts.signedIn();
        leave(signedIn);
        String page = CloudServer.baseUrl() + "news.html";
        deliver("{\"id\":\"42\",\"title\":\"Summer albums\",\"desc\":\"See what is new\","
                + "\"uri\":\"cloudphotos://push?to=1\",\"url\":\"" + page + "\"}");

        // Signed in, the tap goes through home first. After 600 ms of idle, home opens the web
        // page named by the url field, titled with the push title.
        Activity home = Screens.next(tap(notification()));
        assertEquals(HomeActivity.class, home.getClass());
        Screens.idle(600);
        Activity web = Screens.next(home);
        assertEquals(MtDiaryWebviewActivity.class, web.getClass());
        assertTrue(Screens.texts(web), Screens.texts(web).contains("Summer albums"));
        assertEquals(page, shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void inAppPushFromTheManifestShowsItsDialogOnHomeOncePerMessage() throws Exception {
        HomeActivity signedIn = Accounts.signedIn();
        String page = CloudServer.baseUrl() + "book.html";
        // Queues the manifest message as title, message, page URL, negative label and positive
        // label, in the order the dialog asserts read them back.
        CloudServer.queuePush("Photo book", "Print your best album", page, "Later", "Open");
        leave(signedIn);

        // The next start polls the manifest; home shows the message with its two buttons
        Activity home = startAgain();
        assertTrue("no push dialog on home", waitFor(PushMessageTest::dialogShown, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Photo book", text(dialog, R.id.title));
        assertEquals("Print your best album", text(dialog, R.id.message));
        assertEquals("Later", text(dialog, R.id.btn_negative));
        dialog.findViewById(R.id.btn_positive).performClick();
        Activity web = Screens.next(home);
        assertEquals(MtDiaryWebviewActivity.class, web.getClass());
        assertEquals(page, shadowOf(webView(web)).getLastLoadedUrl());

        // Shown once: a start an hour later polls the manifest again and shows nothing
        leave(home);
        // Moves the stored last-check time back an hour, so the next start polls the manifest
        // again; because this message was already shown, no dialog may appear.
        SharedPrefsUtils.putLong2("SP_PUSH_TABLE_NAME", "PUSH_CHECK_TIME", System.currentTimeMillis() - 3600000L);
        startAgain();
        assertFalse(waitFor(PushMessageTest::dialogShown, 2000));
    }

    /** The user starts the app again from the launcher (signed in): splash, welcome, then home. */
    private Activity startAgain() throws Exception {
        // The 1200 ms idle lets the splash screen advance; the two next hops pass through welcome
        // and reach home.
        Activity splash = Screens.launch();
        Screens.idle(1200);
        Activity home = Screens.next(Screens.next(splash));
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** Lets the app run, its clock too, until the condition holds or the (real) time is up. */
    private static boolean waitFor(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
        // The deadline uses wall-clock time while Screens.idle advances the app in 100 ms steps.
        // The condition is checked once more after the loop, so one that turns true on the last
        // step still counts.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !condition.call()) {
            Screens.idle(100);
        }
        return condition.call();
    }

    private static boolean dialogShown() {
        // getLatestDialog is null before any dialog exists, and isShowing rules out a dialog that
        // has already been dismissed.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The user leaves the app with back from its home screen: its task ends, the app is in the background. */
    private void leave(Activity home) throws Exception {
        Screens.idle(600);
        home.onBackPressed();
        Screens.closeAll();
        // Resetting the dialog record means a dialog from the previous start can't be taken for
        // one shown after the next start.
        ShadowDialog.reset();
        inBackground();
        // some time passes before the user comes back (the app drops taps within 500 ms of the last)
        Thread.sleep(600);
    }

    /** The phone shows the app in the background, as when a push arrives. */
    private void inBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[] {app.getPackageName()});
        // A single process entry of importance BACKGROUND replaces whatever the shadow reported,
        // so any check of running processes sees the app out of front.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Sends the broadcast the push SDK sends when a message arrives (action 10001, payload bytes). */
    private void deliver(String payload) throws Exception {
        Intent intent = new Intent("com.igexin.sdk.action.cloudphotos");
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes("UTF-8"));
        app.sendBroadcast(intent);
        // idle(0) runs the broadcast and anything it posts before the caller looks for the
        // notification.
        Screens.idle(0);
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted under id 10001, the same number the broadcast's action
        // extra carries.
        Notification notification = shadowOf(manager).getNotification(10001);
        assertNotNull("no notification shown", notification);
        return notification;
    }

    /** Taps the notification: the system resolves its intent to an activity of the app and starts it. */
    private Activity tap(Notification notification) throws Exception {
        // getSavedIntent gives the intent wrapped in the PendingIntent. The package manager must
        // resolve it to PushSchemeActivity through its filter, and the class is then set
        // explicitly so that Screens.start launches exactly that activity.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(PushSchemeActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(app, target.activityInfo.name);
        return Screens.start(intent);
    }

    private static WebView webView(Activity activity) {
        // Finds the WebView anywhere in the window's view tree.
        return Screens.find(activity.getWindow().getDecorView(), WebView.class);
    }
}
