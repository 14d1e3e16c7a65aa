/*
 * Simulates whole restarts of the app to check the update prompt that home shows from the version
 * the local CloudServer reports. Each test signs in, sets the server's version and forced flag,
 * then alternates leave() and startAgain(), which close every screen, wait, and launch splash
 * through to home. Because UpdateManager keeps its state in statics, newProcess() resets them
 * before and after each test. tearDown also clears the server's version so later tests see no
 * update. The hourly limit is reached by rewinding a stored preference rather than by waiting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.app.account.activity.Steps;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.setting.SettingActivityTest;

import localserver.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The update prompt on home, from the answer the app's start gets (initApp): an optional update is
 * offered at most once an hour and can be put off; a forced one cannot, shows on every start and
 * leaves the app on back.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Before
    public void setUp() {
        newProcess();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        CloudServer.setLatestVersion(null, false);
        newProcess();
    }

    @Test
    public void anOptionalUpdateIsOfferedAtMostOnceAnHour() throws Exception {
        HomeActivity home = Steps.signedIn();
        Device.wifi();
        // The version is set only after sign-in, so the offer is expected on the next start, not
        // the one that signed in.
        CloudServer.setLatestVersion("1.1", false);
        leave(home);

        home = startAgain();
        Dialog offer = SettingActivityTest.dialogTitled("Version 1.1 is out");
        // btn_negative carries the install action; btn_positive, tapped next, puts the offer off.
        assertEquals("Install new version", SettingActivityTest.text(offer, R.id.btn_negative));
        Steps.tap(offer.findViewById(R.id.btn_positive));
        assertFalse(offer.isShowing());

        // started again within the hour: not offered
        leave(home);
        home = startAgain();
        // getLatestDialog can be null here only because leave() reset ShadowDialog, so any dialog
        // seen would come from this start.
        Screens.idle(1500);
        assertNull(ShadowDialog.getLatestDialog());

        // an hour after it was offered
        leave(home);
        // Sets the last offer time to 3,600,000 ms, one hour, before now, so the next start finds
        // the hour passed; commit() writes before startAgain reads it.
        SharedPrefsUtils.getPrefs("spGallery").edit()
                .putLong("showUpdateDialogTime", System.currentTimeMillis() - 3600000L).commit();
        startAgain();
        // The returned dialog is unused; the lookup itself is the check that the offer is back.
        SettingActivityTest.dialogTitled("Version 1.1 is out");
    }

    @Test
    public void aForcedUpdateCannotBePutOffAndShowsOnEveryStart() throws Exception {
        HomeActivity home = Steps.signedIn();
        Device.wifi();
        CloudServer.setLatestVersion("2.0", true);
        leave(home);

        home = startAgain();
        Dialog forced = SettingActivityTest.dialogTitled("Version 2.0 is out");
        assertEquals("This version is no longer supported. Please update to go on.", SettingActivityTest.text(forced, R.id.message));
        // No btn_positive, the button that puts an optional offer off.
        assertNull("no \"Not now\"", forced.findViewById(R.id.btn_positive));
        // back closes the app, not just the dialog
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(forced.isShowing());
        assertTrue(home.isFinishing());

        // the next start, within the hour, asks again; install opens the market
        leave(home);
        SettingActivityTest.marketApp();
        home = startAgain();
        forced = SettingActivityTest.dialogTitled("Version 2.0 is out");
        Steps.tap(forced.findViewById(R.id.btn_negative));
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.renvozo.cloudphotos", market.getDataString());
    }

    /** The user leaves the app; some time passes before the next start. */
    private static void leave(Activity home) throws Exception {
        // The 600 ms real sleep at the end makes System.currentTimeMillis move on between starts;
        // resetting ShadowDialog clears the last dialog so the next start's checks see only new
        // ones.
        Screens.idle(600);
        Screens.closeAll();
        ShadowDialog.reset();
        Thread.sleep(600);
    }

    /** The user starts the app again from the launcher (signed in): splash, welcome, then home. */
    private static HomeActivity startAgain() throws Exception {
        Activity splash = Screens.launch();
        Screens.idle(1200);
        // Two next() steps lead from splash through welcome to home; the class check fails at once
        // if the chain led elsewhere.
        Activity home = Screens.next(Screens.next(splash));
        assertEquals(HomeActivity.class, home.getClass());
        Steps.seen();
        return (HomeActivity) home;
    }

    /**
     * The update state a new process of the app starts with (UpdateManager keeps it in statics,
     * which outlive one test in the test JVM).
     */
    public static void newProcess() {
        // setStaticField looks fields up by name, so a renamed field makes this throw rather than
        // leave stale state behind.
        for (String flag : new String[] {"requested", "canUpgrade", "flagsInitialized", "updateHandled",
                "updateStarted", "updateNotified"}) {
            ReflectionHelpers.setStaticField(UpdateManager.class, flag, false);
        }
        for (String value : new String[] {"version", "upgradeMode", "caption", "description", "updateDialog"}) {
            ReflectionHelpers.setStaticField(UpdateManager.class, value, null);
        }
    }
}
