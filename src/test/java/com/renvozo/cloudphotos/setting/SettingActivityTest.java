/*
 * Drives the Settings screen as a user would, through Robolectric: each test signs in with Steps,
 * opens Settings from the Me tab, taps views, then waits for toasts, dialogs or started intents.
 * The update test changes the latest version on the shared local CloudServer, so setup and
 * teardown reset that server and the update manager around every test. marketApp, openSettings,
 * dialogTitled and text are public so other test classes can reuse them. sizeOf sums the cache
 * folder to predict the size label.
 */
package com.renvozo.cloudphotos.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.app.account.activity.Steps;
import com.renvozo.cloudphotos.home.HomeActivity;

import java.io.File;
import java.io.RandomAccessFile;

import localserver.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UpdateManagerTest;

/**
 * Settings, reached from the Me tab: checking for updates (the latest version, then a newer one
 * offered with its market link), clearing the cache after seeing its size, and About.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Before
    public void newProcess() {
        // Called again in tearDown, so update-manager state is reset both before and after each
        // test.
        UpdateManagerTest.newProcess();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        // The update test sets version 1.1 on the shared local server; setting it back to null
        // keeps that from reaching later tests.
        CloudServer.setLatestVersion(null, false);
        UpdateManagerTest.newProcess();
    }

    @Test
    public void checkForUpdatesSaysLatestThenOffersTheNewVersionInTheMarket() throws Exception {
        SettingActivity settings = openSettings();
        marketApp();
        Steps.tap(settings, R.id.checkUpdate);
        // With the server's default answer the check ends in a toast; await polls the condition
        // with 10000 as its limit.
        assertTrue(Screens.await(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // tvNewest shows while no newer version is known; it must turn GONE once 1.1 is offered
        // below.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvNewest).getVisibility());

        // The server now offers 1.1, so the same tap must open an offer dialog instead of showing
        // a toast.
        CloudServer.setLatestVersion("1.1", false);
        Steps.tap(settings, R.id.checkUpdate);
        Dialog offer = dialogTitled("Version 1.1 is out");
        assertEquals("Update now for the newest features and fixes.", text(offer, R.id.message));
        // The positive button reads Not now, so the update action is the negative button, which is
        // tapped below.
        assertEquals("Not now", text(offer, R.id.btn_positive));
        // The version label takes the offered version with a V prefix: 1.1 shows as V1.1.
        assertEquals("V1.1", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.tvNewest).getVisibility());

        Steps.tap(offer.findViewById(R.id.btn_negative));
        // No screen really starts in the test; the intent the tap sent is read back from the
        // activity's shadow.
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.renvozo.cloudphotos", market.getDataString());
    }

    @Test
    public void clearCacheShowsItsSizeThenEmptiesIt() throws Exception {
        HomeActivity home = Steps.signedIn();
        File cached = new File(home.getCacheDir(), "pictures/cached.jpg");
        cached.getParentFile().mkdirs();
        RandomAccessFile file = new RandomAccessFile(cached, "rw");
        // setLength makes a file of 3 * 1024 * 1024 = 3145728 bytes without writing any data,
        // enough to give the label a size above zero.
        file.setLength(3 * 1024 * 1024);
        file.close();

        SettingActivity settings = openSettings(home);
        final TextView size = (TextView) settings.findViewById(R.id.tvCacheSize);
        // The label reads Calculating… until the app has measured the cache, so the test waits for
        // the text to change.
        assertTrue(Screens.await(() -> !"Calculating…".equals(size.getText().toString()), 10000));
        // The expected text is computed from the whole cache folder, not just the new file,
        // because other cache files count too; a folder holding only that file gives 3145728 /
        // 1024 / 1024 = 3.00, shown as 3.00 MB in the default locale.
        assertEquals(String.format("%.2f MB", sizeOf(home.getCacheDir()) / 1024f / 1024f), size.getText().toString());

        // Clearing asks first; nothing is deleted until the positive button of the latest dialog
        // is tapped.
        Steps.tap(settings, R.id.clearCache);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Clear the cached pictures?", text(confirm, R.id.message));
        Steps.tap(confirm.findViewById(R.id.btn_positive));
        assertTrue(Screens.await(() -> "Cache cleared".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After clearing, the label reads 0 MB without decimals, unlike the %.2f format used for a
        // measured size.
        assertEquals("0 MB", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheVersionAndTheIntroduction() throws Exception {
        SettingActivity settings = openSettings();
        Steps.tap(settings, R.id.about);
        Activity about = Steps.next(settings);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Cloud Photos keeps your photos and videos safe in the cloud and lets you see them on any phone.",
                ((TextView) about.findViewById(R.id.tv_about)).getText().toString());
    }

    /** An app market installed on the phone: it opens market:// links (the app's own page in it). */
    public static void marketApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the intent filter of this component matters: it accepts ACTION_VIEW with the market
        // scheme.
        ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so a filter without that
        // category would not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
    }

    /** A user signed in, on the Me tab, opens Settings. */
    public static SettingActivity openSettings() throws Exception {
        return openSettings(Steps.signedIn());
    }

    private static SettingActivity openSettings(HomeActivity home) throws Exception {
        // tvMyself switches to the Me tab, where the llSetting row starts SettingActivity;
        // Steps.next returns the activity that home started.
        Steps.tap(home, R.id.tvMyself);
        Steps.tap(home, R.id.llSetting);
        Activity settings = Steps.next(home);
        assertEquals(SettingActivity.class, settings.getClass());
        return (SettingActivity) settings;
    }

    /** Lets the app run (its clock too) until its dialog with this title shows, and returns it. */
    public static Dialog dialogTitled(final String title) throws Exception {
        // The deadline is wall-clock time, while Screens.idle(100) lets the app's own clock
        // advance between checks.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !showing(title)) {
            Screens.idle(100);
        }
        // Checked once more after the loop, so a timeout fails with the missing title in its
        // message.
        assertTrue("no dialog \"" + title + "\"", showing(title));
        return ShadowDialog.getLatestDialog();
    }

    private static boolean showing(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Dialogs without a title view are passed over; calling text on them would throw a
        // NullPointerException.
        return d != null && d.isShowing() && d.findViewById(R.id.title) != null && title.equals(text(d, R.id.title));
    }

    /**
     * Throws if the dialog has no view with this id, or if that view is not a TextView.
     */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Adds up file lengths recursively; dir must be an existing directory, because listFiles
     * returns null otherwise and the loop would throw.
     */
    private static long sizeOf(File dir) {
        long size = 0;
        for (File f : dir.listFiles()) {
            size += f.isDirectory() ? sizeOf(f) : f.length();
        }
        return size;
    }
}
