/*
 * Covers signing in from the login screen. It checks the token kept by OauthStore against the
 * account endpoint, the wrong-password toasts, the captcha row after repeated failures, and the
 * captcha image being refreshed after a wrong entry. It also covers the register offer for an
 * unknown phone and e-mail login followed by binding a phone. CloudServer supplies the values a
 * user would read, such as the last SMS code or captcha. The logIn helper fills the shared account
 * field and password before tapping sign-in.
 */
package com.renvozo.cloudphotos.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.StandIn;
import com.renvozo.cloudphotos.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.CloudServer;
import unnamed.OauthStore;
import unnamed.PasswordHasher;

/**
 * Signing in from the app's start: phone and password, the server's errors, the captcha after
 * repeated errors, an unknown phone, and e-mail with a phone to bind.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void signInWithPhoneAndPasswordReachesHome() throws Exception {
        // Accounts.signedIn returns the home screen after a sign-in. The token loaded from
        // OauthStore is then used on users/show.json, and a reply with a phone field shows the
        // server accepts it.
        HomeActivity home = Accounts.signedIn();
        // the account is kept, and the server accepts its token
        assertTrue(OauthStore.isLoggedIn(home));
        String me = Steps.get(CloudServer.accountUrl() + "/users/show.json?access_token="
                + OauthStore.loadOauth(home).getAccess_token());
        assertTrue(me, me.contains("\"phone\":\""));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorThenTheCaptchaIsAskedAndSent() throws Exception {
        StandIn.start();
        String phone = Accounts.newPhone();
        Accounts.register(phone, "secret123");
        final LoginActivity login = (LoginActivity) Accounts.openLogin();

        // three wrong passwords: the stand-in's message each time, still on the login screen
        for (int i = 0; i < 3; i++) {
            // Resetting before each try makes the await see this attempt's toast, not the
            // identical one left over from the previous attempt.
            ShadowToast.reset();
            logIn(login, phone, "wrong-pass");
            assertTrue(Screens.await(() -> "The password is wrong".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        // Three failures are not enough to show the captcha row.
        assertTrue(!login.findViewById(R.id.rl_captcha).isShown());

        // the fourth try is answered with 21019: the captcha image shows
        logIn(login, phone, "wrong-pass");
        assertTrue(Screens.await(() -> "Please enter the captcha".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(login.findViewById(R.id.rl_captcha).isShown());
        final ImageView captcha = (ImageView) login.findViewById(R.id.iv_captcha);
        // The drawable held before loading is kept so the wait can tell by reference when the
        // fetched image has replaced it.
        final Drawable placeholder = captcha.getDrawable();
        assertTrue("no captcha image", Screens.await(() -> captcha.getDrawable() != placeholder, 10000));
        // The captcha text CloudServer last served is used first to pick a wrong value and later,
        // re-read, to type the right one.
        final String shown = CloudServer.lastCaptcha();

        // a wrong captcha: 21021, and a new image is fetched and shown
        ((EditText) login.findViewById(R.id.edit_captcha)).setText(shown.equals("0000") ? "1111" : "0000");
        final Drawable first = captcha.getDrawable();
        logIn(login, phone, "secret123");
        assertTrue(Screens.await(() -> "The captcha is wrong".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The wait requires both a new drawable and a changed lastCaptcha, so the value typed next
        // matches the refreshed image.
        assertTrue(Screens.await(() -> captcha.getDrawable() != first && !shown.equals(CloudServer.lastCaptcha()), 10000));

        // the captcha as read off the image, with the right password: home
        ((EditText) login.findViewById(R.id.edit_captcha)).setText(CloudServer.lastCaptcha());
        logIn(login, phone, "secret123");
        assertEquals(HomeActivity.class, Steps.next(login).getClass());
    }

    @Test
    public void unknownPhoneOffersToRegisterWithThePhoneFilledIn() throws Exception {
        StandIn.start();
        String phone = Accounts.newPhone();
        LoginActivity login = (LoginActivity) Accounts.openLogin();
        logIn(login, phone, "secret123");
        // Steps.alert returns the dialog shown for an unregistered phone. Its positive button
        // starts RegisterActivity with that phone carried into the form.
        Dialog offer = Steps.alert();
        assertEquals(login.getString(R.string.cloudphotos_recomment_to_register),
                ((TextView) offer.findViewById(R.id.message)).getText().toString());
        offer.findViewById(R.id.btn_positive).performClick();
        RegisterActivity register = (RegisterActivity) Screens.next(login);
        assertEquals(phone, Steps.input(register, R.id.cet_phone_number).getText().toString());
    }

    @Test
    public void signInWithEmailBindsAPhoneThenReachesHome() throws Exception {
        StandIn.start();
        // The account exists with an e-mail and a hashed password but no phone, which is what
        // sends the login to the bind screen.
        CloudServer.registerEmail("ann@example.com", PasswordHasher.hash("secret123"));
        String phone = Accounts.newPhone();
        LoginActivity login = (LoginActivity) Accounts.openLogin();
        Steps.tap(login, R.id.btn_login_by_mail);
        logIn(login, "ann@example.com", "secret123");

        // the account has no phone yet: the server asks to bind one
        ExternalBindPhoneActivity shown = (ExternalBindPhoneActivity) Steps.next(login);
        // the phone is turned: the screen is made anew from its saved state and goes on
        ExternalBindPhoneActivity bind = (ExternalBindPhoneActivity) Screens.recreate(shown);
        assertFalse(bind.isFinishing());
        Steps.input(bind, R.id.cet_phone_number).setText(phone);
        Steps.tap(bind, R.id.tv_register);
        // A non-null lastSmsCode shows the bind screen sent a code to the new phone before the
        // code step is awaited.
        assertTrue("no SMS code sent", Screens.await(() -> CloudServer.lastSmsCode(phone) != null, 10000));
        assertTrue(Screens.await(() -> bind.findViewById(R.id.action_bar_right_label).isShown(), 10000));
        Steps.input(bind, R.id.cet_sms_code).setText(CloudServer.lastSmsCode(phone));
        Steps.tap(bind, R.id.action_bar_right_label);

        // bound and signed in; the profile (no avatar yet) is completed, then home
        PerfectInfomationActivity profile = (PerfectInfomationActivity) Steps.next(bind);
        ((EditText) profile.findViewById(R.id.edit_user_nickname)).setText("Ann Example");
        Steps.pickAvatar(profile, R.id.imgview_head_photo);
        Steps.tap(profile, R.id.tv_complete);
        assertEquals(HomeActivity.class, Steps.next(profile).getClass());
        String me = Steps.get(CloudServer.accountUrl() + "/users/show.json?access_token="
                + OauthStore.loadOauth(RuntimeEnvironment.getApplication()).getAccess_token());
        // The signed-in user must now carry both the bound phone and the original e-mail.
        assertTrue(me, me.contains("\"phone\":\"" + phone + "\"") && me.contains("\"email\":\"ann@example.com\""));
    }

    /**
     * Both phone and e-mail logins go into the same field; whether the account is read as a phone
     * or an address depends on the mode set on the screen.
     */
    private static void logIn(Activity login, String account, String password) throws Exception {
        Steps.input(login, R.id.cet_phone_number).setText(account);
        Steps.input(login, R.id.cet_password).setText(password);
        Steps.tap(login, R.id.tv_phone_login);
    }
}
