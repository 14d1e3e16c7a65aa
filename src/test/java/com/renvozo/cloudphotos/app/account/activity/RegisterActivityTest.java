/*
 * Walks registration from the register screen to home. The phone gets an SMS code, which starts
 * the resend countdown, and the code read back from CloudServer advances to
 * ConfirmPasswordActivity. A strong password then leads to PerfectInfomationActivity, where a
 * nickname and a cropped avatar complete the profile. Finally the server's copy of the user is
 * checked for the nickname, the phone, and an avatar whose download matches the cropped file's
 * length.
 */
package com.renvozo.cloudphotos.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.StandIn;
import com.renvozo.cloudphotos.home.HomeActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.CloudServer;
import unnamed.OauthStore;

/**
 * Registering from the app's start: phone, SMS code, password, then nickname and avatar, and home.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void registerWithPhoneSmsCodePasswordAndProfileReachesHome() throws Exception {
        StandIn.start();
        // This test uses a fixed phone, while the other tests take a fresh one from
        // Accounts.newPhone.
        String phone = "13900001111";
        final RegisterActivity register = (RegisterActivity) Steps.openRegister();

        Steps.input(register, R.id.cet_phone_number).setText(phone);
        Steps.tap(register, R.id.tv_register);
        assertTrue("no SMS code sent", Screens.await(() -> CloudServer.lastSmsCode(phone) != null, 10000));
        assertTrue(Screens.await(() -> register.findViewById(R.id.action_bar_right_label).isShown(), 10000));
        // After one idle second the button should read 59 or 58, which leaves room for timing
        // slack on either side.
        Screens.idle(1000);
        // the resend button counts down from 60 s
        String countdown = ((TextView) register.findViewById(R.id.tv_register)).getText().toString();
        assertTrue(countdown, countdown.contains("59") || countdown.contains("58"));

        Steps.input(register, R.id.cet_sms_code).setText(CloudServer.lastSmsCode(phone));
        Steps.tap(register, R.id.action_bar_right_label);
        ConfirmPasswordActivity password = (ConfirmPasswordActivity) Steps.next(register);

        Steps.input(password, R.id.cet_password).setText("abc123!x");
        Steps.input(password, R.id.cet_confirm_password).setText("abc123!x");
        // abc123!x mixes letters, digits and a symbol, which the meter rates strong.
        assertEquals(password.getString(R.string.cloudphotos_strong_password),
                ((TextView) password.findViewById(R.id.tv_password_strength)).getText().toString());
        Steps.tap(password, R.id.tv_register);
        PerfectInfomationActivity profile = (PerfectInfomationActivity) Steps.next(password);

        ((EditText) profile.findViewById(R.id.edit_user_nickname)).setText("Holiday Snaps");
        String avatar = Steps.pickAvatar(profile, R.id.imgview_head_photo);
        assertNotNull(avatar);
        Steps.tap(profile, R.id.tv_complete);
        assertEquals(HomeActivity.class, Steps.next(profile).getClass());
        // The success toast is read after home has started, so it is the last toast the profile
        // step showed.
        assertEquals(profile.getString(R.string.cloudphotos_register_success), ShadowToast.getTextOfLatestToast());
        // the server holds the profile: the nickname, and the avatar the crop saved
        String me = Steps.get(CloudServer.accountUrl() + "/users/show.json?access_token="
                + OauthStore.loadOauth(profile).getAccess_token());
        assertTrue(me, me.contains("\"name\":\"Holiday Snaps\"") && me.contains("\"phone\":\"" + phone + "\""));
        // The avatar URL is cut out of the JSON. It must be an http address, and its body must
        // have the same length as the file the crop saved.
        String avatarUrl = me.replaceAll(".*\"avatar\":\"([^\"]*)\".*", "$1");
        assertTrue(me, avatarUrl.startsWith("http"));
        assertEquals(new File(avatar).length(), Steps.get(avatarUrl).length());
    }
}
