/*
 * Runs the forgot-password flow end to end. A registered phone is carried from login to
 * ForgetPasswordActivity, and the SMS code read back from CloudServer confirms it.
 * ConfirmPasswordActivity then sets the new password, after which login refuses the old password
 * and accepts the new one. Each screen comes from Steps.next or Screens.next on the one before, so
 * the taps must happen in this order.
 */
package com.renvozo.cloudphotos.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.StandIn;
import com.renvozo.cloudphotos.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.CloudServer;

/**
 * Forgot password from the login screen: SMS code, new password, back to login with the phone
 * filled in, and the new password signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void resetPasswordBySmsThenSignInWithTheNewOne() throws Exception {
        StandIn.start();
        String phone = Accounts.newPhone();
        Accounts.register(phone, "secret123");
        LoginActivity login = (LoginActivity) Accounts.openLogin();
        Steps.input(login, R.id.cet_phone_number).setText(phone);
        // The phone typed on login is expected to arrive prefilled on the forget screen, which the
        // next assertion checks.
        Steps.tap(login, R.id.btn_forget_password);

        final ForgetPasswordActivity forget = (ForgetPasswordActivity) Screens.next(login);
        assertEquals(phone, Steps.input(forget, R.id.cet_phone_number).getText().toString());
        Steps.tap(forget, R.id.tv_register);
        // the code step shows once the stand-in has sent the reset code
        assertTrue(Screens.await(() -> forget.findViewById(R.id.action_bar_right_label).isShown(), 10000));
        // CloudServer.lastSmsCode gives the code sent for this phone, so the real code is typed
        // and the flow moves on to the password screen.
        Steps.input(forget, R.id.cet_sms_code).setText(CloudServer.lastSmsCode(phone));
        Steps.tap(forget, R.id.action_bar_right_label);

        ConfirmPasswordActivity password = (ConfirmPasswordActivity) Steps.next(forget);
        Steps.input(password, R.id.cet_password).setText("newpass99");
        Steps.input(password, R.id.cet_confirm_password).setText("newpass99");
        Steps.tap(password, R.id.tv_register);
        // The done toast is polled for up to 10000 ms rather than read once, and it is checked
        // before the screen hands over to login.
        assertTrue(Screens.await(() -> password.getString(R.string.cloudphotos_password_reset_done)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));

        // back to login with the phone filled in; the old password no longer works, the new one does
        LoginActivity again = (LoginActivity) Steps.next(password);
        assertEquals(phone, Steps.input(again, R.id.cet_phone_number).getText().toString());
        // Trying the old password first shows the reset replaced it: it now gets the
        // wrong-password toast, and only newpass99 reaches home.
        Steps.input(again, R.id.cet_password).setText("secret123");
        Steps.tap(again, R.id.tv_phone_login);
        assertTrue(Screens.await(() -> "The password is wrong".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Steps.input(again, R.id.cet_password).setText("newpass99");
        Steps.tap(again, R.id.tv_phone_login);
        assertEquals(HomeActivity.class, Steps.next(again).getClass());
    }
}
