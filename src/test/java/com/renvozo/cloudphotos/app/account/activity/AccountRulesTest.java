/*
 * Checks the client-side account rules by driving real screens under Robolectric: the login form's
 * phone and e-mail format checks, the profile screen's nickname length and avatar requirement, the
 * password screen's strength meter and confirmation, and the register screen's wrong-code,
 * countdown and already-registered paths. Each test calls StandIn.start, opens a screen through
 * Accounts, Screens or Steps, and sets or taps views by id. It then reads the outcome from the
 * latest toast, a view's state, or the next activity the screen started. The @After hook closes
 * every screen, so no test inherits activities left open by another.
 */
package com.renvozo.cloudphotos.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.StandIn;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import localserver.CloudServer;

/**
 * The rules the account jobs rest on: the account and nickname checks (AccountValidator), the
 * password strength meter, and the register screen's error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @After
    public void closeScreens() {
        // Runs after every test, failing ones included, so an activity left open cannot be picked
        // up by Screens.next or Steps.next in the following test.
        Screens.closeAll();
    }

    @Test
    public void malformedPhoneOrEmailIsRefusedBeforeAnyRequest() throws Exception {
        StandIn.start();
        LoginActivity login = (LoginActivity) Accounts.openLogin();
        // +86 numbers are 11 digits starting with 1
        Steps.input(login, R.id.cet_phone_number).setText("23800001111");
        Steps.input(login, R.id.cet_password).setText("secret123");
        Steps.tap(login, R.id.tv_phone_login);
        assertEquals(login.getString(R.string.cloudphotos_phone_form_error), ShadowToast.getTextOfLatestToast());
        // Switching to mail login makes the same input field take an e-mail address, and the
        // failure is reported with the e-mail error rather than the phone one.
        Steps.tap(login, R.id.btn_login_by_mail);
        Steps.input(login, R.id.cet_phone_number).setText("ann@example");
        Steps.input(login, R.id.cet_password).setText("secret123");
        Steps.tap(login, R.id.tv_phone_login);
        assertEquals(login.getString(R.string.cloudphotos_email_form_error), ShadowToast.getTextOfLatestToast());
        // Neither attempt started an activity, so both format checks stop the flow on the login
        // screen itself.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void nicknameNeedsFourBytesWithWideCharactersCountingTwoThenAnAvatar() throws Exception {
        StandIn.start();
        PerfectInfomationActivity profile = (PerfectInfomationActivity) Screens.start(
                new Intent(RuntimeEnvironment.getApplication(), PerfectInfomationActivity.class)
                        .putExtra("EXTRA_FROM_PERFECT_INFO", "from_register"));
        EditText nickname = (EditText) profile.findViewById(R.id.edit_user_nickname);
        // Three ASCII characters count as three bytes, one short of the four needed, so the
        // nickname toast is expected rather than the avatar one.
        nickname.setText("Ann");
        Steps.tap(profile, R.id.tv_complete);
        assertEquals(profile.getString(R.string.cloudphotos_unsetting_nickname), ShadowToast.getTextOfLatestToast());
        // two wide characters make four bytes: the nickname passes, the missing avatar does not
        nickname.setText("\u5b89\u5a1c");
        Steps.tap(profile, R.id.tv_complete);
        assertEquals(profile.getString(R.string.cloudphotos_unsetting_avatar), ShadowToast.getTextOfLatestToast());
        // Both refusals leave the user on the profile screen.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void passwordStrengthMeterAndConfirmation() throws Exception {
        StandIn.start();
        ConfirmPasswordActivity screen = (ConfirmPasswordActivity) Screens.start(
                new Intent(RuntimeEnvironment.getApplication(), ConfirmPasswordActivity.class)
                        .putExtra("EXTRA_FROM_CHECK", "from_register"));
        TextView meter = (TextView) screen.findViewById(R.id.tv_password_strength);
        EditText password = Steps.input(screen, R.id.cet_password);
        View submit = screen.findViewById(R.id.tv_register);

        // Below six characters the meter stays hidden. From six on, digits alone rate weak,
        // letters with digits rate middle, and adding a symbol rates strong. A space gives its own
        // message, and a non-ASCII character gives the illegal message.
        password.setText("12345");
        assertFalse(meter.isShown());
        password.setText("123456");
        assertEquals(screen.getString(R.string.cloudphotos_weak_password), meter.getText().toString());
        password.setText("abc123");
        assertEquals(screen.getString(R.string.cloudphotos_middle_password), meter.getText().toString());
        password.setText("abc12!");
        assertEquals(screen.getString(R.string.cloudphotos_strong_password), meter.getText().toString());
        password.setText("abc 12!");
        assertEquals(screen.getString(R.string.cloudphotos_contain_space_password), meter.getText().toString());
        password.setText("ab\u00e912!");
        assertEquals(screen.getString(R.string.cloudphotos_illegal_password), meter.getText().toString());

        // both fields need six characters; they must match
        password.setText("abc123");
        // The password alone is not enough to enable submit. A six-character confirmation enables
        // it even though it differs, so the mismatch is caught only on the tap, with the not-same
        // toast.
        assertFalse(submit.isEnabled());
        Steps.input(screen, R.id.cet_confirm_password).setText("abc124");
        assertTrue(submit.isEnabled());
        Steps.tap(screen, R.id.tv_register);
        assertEquals(screen.getString(R.string.cloudphotos_password_not_same), ShadowToast.getTextOfLatestToast());
        // a shorter password empties the confirmation
        password.setText("abc12");
        // Dropping the password to five characters clears the confirmation field, which in turn
        // disables submit again.
        assertEquals("", Steps.input(screen, R.id.cet_confirm_password).getText().toString());
        assertFalse(submit.isEnabled());
    }

    @Test
    public void registerScreenWrongSmsCodeResendAfterTheCountdownAndARegisteredPhone() throws Exception {
        StandIn.start();
        // The phone is used unregistered first and is registered further down in this same test.
        String phone = Accounts.newPhone();
        final RegisterActivity register = (RegisterActivity) Steps.openRegister();
        Steps.input(register, R.id.cet_phone_number).setText(phone);
        Steps.tap(register, R.id.tv_register);
        // The action-bar right label appearing marks the SMS code step; the check polls for up to
        // 10000 ms.
        assertTrue(Screens.await(() -> register.findViewById(R.id.action_bar_right_label).isShown(), 10000));
        String code = CloudServer.lastSmsCode(phone);
        // The typed code always differs from the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        Steps.input(register, R.id.cet_sms_code).setText(code.equals("000000") ? "111111" : "000000");
        Steps.tap(register, R.id.action_bar_right_label);
        assertTrue(Screens.await(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(register).getNextStartedActivity());
        // after the 60 s countdown a new code can be asked for
        TextView send = (TextView) register.findViewById(R.id.tv_register);
        // The send button stays disabled during the countdown. Idling the main looper by 60
        // seconds runs the countdown's delayed steps to the end, after which the button reads
        // resend and is enabled.
        assertFalse(send.isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(register.getString(R.string.cloudphotos_resend_message), send.getText().toString());
        assertTrue(send.isEnabled());
        // Closed here so that the second register screen is the only one open when Screens.next
        // looks for the login screen it starts.
        Screens.closeAll();

        // a phone already registered: the screen offers to log in with it
        Accounts.register(phone, "secret123");
        // With the phone now registered, sending a code is answered with a dialog instead of the
        // code step. Its positive button opens login with the phone copied over.
        final RegisterActivity again = (RegisterActivity) Steps.openRegister();
        Steps.input(again, R.id.cet_phone_number).setText(phone);
        Steps.tap(again, R.id.tv_register);
        Dialog offer = Steps.alert();
        assertEquals("This phone number is already registered. Log in?",
                ((TextView) offer.findViewById(R.id.message)).getText().toString());
        offer.findViewById(R.id.btn_positive).performClick();
        LoginActivity login = (LoginActivity) Screens.next(again);
        assertEquals(phone, Steps.input(login, R.id.cet_phone_number).getText().toString());
    }
}
