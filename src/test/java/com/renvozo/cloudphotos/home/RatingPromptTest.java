/*
 * Checks the rating prompt on home against the server's push switch. The test signs in, turns the
 * switch on, and reopens the app so the start picks the switch up. It then uploads photos one by
 * one through the picker, checking after each return to home whether the prompt is showing.
 * promptShown reads the latest Robolectric dialog and recognises the prompt by its message, so
 * ShadowDialog.reset is needed before the last check.
 */
package com.renvozo.cloudphotos.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.LocalMedia;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.app.account.activity.Steps;
import com.renvozo.cloudphotos.setting.SettingActivityTest;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

import localserver.CloudServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The prompt to rate the app: with the push desk's switch on, back on home after the third upload,
 * once; "Rate it" opens the app's page in the market.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    /**
     * Runs each test in a fresh process, and hands the rule a callback that turns the server's
     * rating switch off.
     */
    @Rule
    public final TestRule newPhone = Transfers.newProcessEachTest(() -> CloudServer.setRatingPrompt(false));

    @Test
    public void afterTheThirdUploadHomeAsksOnceForARating() throws Exception {
        HomeActivity home = Steps.signedIn();
        Device.wifi();
        SettingActivityTest.marketApp();
        CloudServer.setRatingPrompt(true);
        // the switch comes with the push manifest the next start polls
        home = Steps.reopenApp();
        Screens.idle(600);

        // Uploads one and two must not bring up the prompt.
        for (int upload = 1; upload <= 2; upload++) {
            upload(home, "IMG_000" + upload + ".jpg");
            assertFalse("asked after upload " + upload, promptShown());
        }
        // The third upload is the one that should trigger it.
        upload(home, "IMG_0003.jpg");
        assertTrue("not asked after the third upload", promptShown());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Not now", SettingActivityTest.text(prompt, R.id.btn_negative));
        Steps.tap(prompt.findViewById(R.id.btn_positive));
        // The positive button starts an activity whose data points at the app's market page.
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.renvozo.cloudphotos", market.getDataString());

        // once only
        ShadowDialog.reset();
        upload(home, "IMG_0004.jpg");
        assertFalse("asked again", promptShown());
    }

    /** A new photo on the phone, picked and uploaded from home's upload button; then back on home. */
    private static void upload(HomeActivity home, String name) throws Exception {
        // Adds a new file to the camera folder first, so the picker has something new to select.
        LocalMedia.photo("DCIM/Camera", name);
        PhotoSelectActivity picker = LocalMedia.openPicker(home);
        // The right bar label selects all, and the upload button sends the selection and closes
        // the picker.
        LocalMedia.tap(picker.findViewById(R.id.action_bar_right_label));
        LocalMedia.tap(picker.findViewById(R.id.btn_upload));
        assertTrue(picker.isFinishing());
        Screens.backTo(home);
        // Gives home 700 ms after returning, since the prompt is decided on home, not in the
        // picker.
        Screens.idle(700);
        Steps.seen();
    }

    /**
     * Null-safe: false when no dialog exists, it isn't showing, or it has no message view or
     * another message.
     */
    private static boolean promptShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.message) != null
                && "Do you like Cloud Photos? Please rate it.".equals(SettingActivityTest.text(dialog, R.id.message));
    }
}
