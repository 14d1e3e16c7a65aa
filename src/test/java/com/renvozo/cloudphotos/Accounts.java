/*
 * Creates users on the local CloudServer and drives the app's own sign-in screens under
 * Robolectric. newPhone hands out unique numbers from a counter shared by every test in the JVM.
 * register and accessToken talk to the account server over plain HTTP through Http, with the
 * password put through PasswordHasher.hash. welcome, openLogin and typeAndLogIn walk the screens
 * in order through Screens, and signIn waits for the screen that login starts. The server must be
 * running before register, and the user must be registered before signIn, which is the order
 * signedIn follows.
 */
package com.renvozo.cloudphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.app.account.widget.ClearEditText;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.launcher.LauncherActivity;

import java.net.URLEncoder;

import localserver.CloudServer;
import org.json.JSONObject;
import unnamed.PasswordHasher;

/**
 * Test helper: a user on the server stand-in, and signing in through the app's screens.
 */
public final class Accounts {
    /** Phone country code the tests use (the welcome form's default). */
    public static final String PHONE_CC = "86";

    /**
     * Counter for newPhone. It is only read and changed inside that synchronized static method, so
     * two threads never get the same number.
     */
    private static int next = 0;

    private Accounts() {
    }

    /** A fresh phone number, so tests in one stand-in don't meet each other's users. */
    public static synchronized String newPhone() {
        // The counter goes up before it is formatted, so the first call gives the prefix plus 0001
        // and the twelfth gives 0012. %04d only pads, so from the 10000th call on the suffix has
        // five digits.
        next++;
        return "1380000" + String.format("%04d", next);
    }

    /**
     * Registers a user on the stand-in over its own register path, as a phone would: an SMS code is
     * sent, read from the stand-in's log, and sent back with the password hashed as the app hashes it.
     */
    public static void register(String phone, String password) throws Exception {
        // The two requests must go in this order. The code request makes the server log a code for
        // this phone, and the token request has to carry that same code.
        String account = CloudServer.accountUrl();
        Http.post(account + "/users/send_verify_code_to_phone.json", "type=register&phone_cc=" + PHONE_CC + "&phone=" + phone);
        String code = CloudServer.lastSmsCode(phone);
        // Only the hashed password is URL-encoded. The phone, country code and verify code go into
        // the hand-built form as they are.
        String answer = Http.post(account + "/oauth/access_token.json", "grant_type=phone&verify_type=register&phone_cc="
                + PHONE_CC + "&phone=" + phone + "&verify_code=" + code
                + "&password=" + URLEncoder.encode(PasswordHasher.hash(password), "UTF-8"));
        // The server's reply is the failure message, so a refused registration shows why. Success
        // is judged by the text containing initial_login_token; the JSON is not parsed.
        assertTrue(answer, answer.contains("initial_login_token"));
    }

    /** From the app's start (guide skipped): the welcome screen, LauncherActivity. */
    public static Activity welcome() throws Exception {
        // 1.5 s of app clock lets the splash reach its guide. Skip is tapped only if it is on
        // show, so a run without the guide still reaches the welcome screen.
        Activity splash = Screens.launch();
        Screens.idle(1500);
        View jump = splash.findViewById(R.id.tvJumpGuide);
        if (jump != null && jump.isShown()) {
            jump.performClick();
        }
        Activity welcome = Screens.next(splash);
        assertEquals(LauncherActivity.class, welcome.getClass());
        return welcome;
    }

    /** From the app's start (guide skipped, welcome screen): Log in with phone and password. */
    public static Activity openLogin() throws Exception {
        Activity welcome = welcome();
        // R.id.button on the welcome screen is the Log in entry. Screens.next then starts whatever
        // activity that click asked for.
        welcome.findViewById(R.id.button).performClick();
        Activity login = Screens.next(welcome);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /** Types phone and password into LoginActivity and taps Log in. */
    public static void typeAndLogIn(Activity login, String phone, String password) {
        ((ClearEditText) login.findViewById(R.id.cet_phone_number)).getInputView().setText(phone);
        ((ClearEditText) login.findViewById(R.id.cet_password)).getInputView().setText(password);
        // Only taps; it does not wait. Callers look for the started screen themselves: signIn
        // polls for it, and Browse.signedInWith waits for the start intent.
        login.findViewById(R.id.tv_phone_login).performClick();
    }

    /** The user signs in over the account server, as another phone of theirs would; its access token. */
    public static String accessToken(String phone, String password) throws Exception {
        // Same token path as register, but without verify_type or code: a plain phone-and-password
        // grant. getString throws if the answer has no access_token, so a refused sign-in fails
        // right here.
        String answer = Http.post(CloudServer.accountUrl() + "/oauth/access_token.json", "grant_type=phone&phone_cc="
                + PHONE_CC + "&phone=" + phone + "&password=" + URLEncoder.encode(PasswordHasher.hash(password), "UTF-8"));
        return new JSONObject(answer).getString("access_token");
    }

    /** A new user registered on the stand-in, signed in from the app's start; returns the home screen. */
    public static HomeActivity signedIn() throws Exception {
        StandIn.start();
        // Every call makes a brand-new user, always with the same fixed password.
        String phone = newPhone();
        register(phone, "secret123");
        return signIn(phone, "secret123");
    }

    /** The user signs in from the app's start (Log in, phone and password); returns the home screen. */
    public static HomeActivity signIn(String phone, String password) throws Exception {
        final Activity login = openLogin();
        typeAndLogIn(login, phone, password);
        // A one-element array because the lambda can only capture effectively final locals. It
        // carries the started activity out of the poll.
        final Activity[] home = new Activity[1];
        // Polls Screens.next for up to 10 s until the login screen has started something. A
        // sign-in that never leaves the login screen fails with this message.
        assertTrue("no home screen after signing in", Screens.await(() -> {
            home[0] = Screens.next(login);
            return home[0] != null;
        }, 10000));
        assertEquals(HomeActivity.class, home[0].getClass());
        return (HomeActivity) home[0];
    }
}
