/*
 * Robolectric tests that drive the account management screen from a signed-in home screen and
 * check both what it shows and what the local account server then holds. Each test signs in
 * through Steps and reaches the screen through openAccountManager(): the Me tab, then settings,
 * then account management. Where a case needs something done from another device, the test changes
 * server state directly over HTTP. Results are read from toasts, dialogs, started intents and the
 * server's users/show.json reply.
 */
package com.renvozo.cloudphotos.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.Http;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.CloudServer;
import unnamed.OauthStore;

/**
 * Account management from the Me tab's settings: the bound phone and platforms, binding (the
 * platform apps are not installed here), unbinding with confirmation, changing the bound phone,
 * and logging out (the next start shows the welcome screen).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {
    /**
     * Runs even when a test fails, so activities left resumed do not stay registered into the next
     * test.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void showsBindingsAndUnbindsWeiboAfterConfirmation() throws Exception {
        HomeActivity home = Steps.signedIn();
        // The token the app stored at sign-in, so the server calls below act on the same account.
        String token = OauthStore.loadOauth(home).getAccess_token();
        final AccountManagerActivity manager = openWithWeiboBound(home, token);

        final TextView weiboName = (TextView) manager.findViewById(R.id.name_weibo);
        assertTrue(weiboName.getText().toString().startsWith("user"));
        assertFalse(manager.findViewById(R.id.weibo_bind).isShown());
        assertTrue(manager.findViewById(R.id.qq_bind).isShown());
        String phone = ((TextView) manager.findViewById(R.id.phone_number)).getText().toString();
        assertTrue(phone, phone.startsWith("1380000"));

        // QQ and WeChat can't be bound: their apps are not on the phone
        ShadowToast.reset();
        Steps.tap(manager, R.id.qq_bind);
        Screens.idle(300);
        // The expected toast is the app's own format string filled with the platform's name, so
        // the check follows the app's strings.
        assertEquals(manager.getString(R.string.mtdiary_share_not_install_notify, manager.getString(R.string.cloudphotos_account_qq)),
                ShadowToast.getTextOfLatestToast());
        Steps.tap(manager, R.id.weixin_bind);
        Screens.idle(300);
        assertEquals(manager.getString(R.string.mtdiary_share_not_install_notify, manager.getString(R.string.cloudphotos_login_weixin)),
                ShadowToast.getTextOfLatestToast());

        // unbinding Weibo asks first
        Steps.tap(manager, R.id.weibo);
        Dialog confirm = Steps.alert();
        assertEquals(manager.getString(R.string.cloudphotos_account_unbind_weibo),
                ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        // Clicked directly, not through Steps.tap.
        confirm.findViewById(R.id.btn_positive).performClick();
        // The unbind completes asynchronously, so the test waits up to 10 s of real time for the
        // bind button to reappear.
        assertTrue("weibo still shown bound", Screens.await(() -> manager.findViewById(R.id.weibo_bind).isShown(), 10000));
        assertFalse(weiboName.isShown());
        String me = Steps.get(CloudServer.accountUrl() + "/users/show.json?with_connected_platforms=1&access_token=" + token);
        // An empty external_platforms object in the server's reply shows that the unbind reached
        // the server, not only the screen.
        assertTrue(me, me.contains("\"external_platforms\":{}"));
    }

    @Test
    public void unbindingWeiboAlreadyUnboundElsewhereShowsTheErrorAndClosesTheLoadingDialog() throws Exception {
        HomeActivity home = Steps.signedIn();
        String token = OauthStore.loadOauth(home).getAccess_token();
        AccountManagerActivity manager = openWithWeiboBound(home, token);
        // Weibo unbound elsewhere while the screen still shows it bound
        Http.post(CloudServer.accountUrl() + "/users/unbind_external_platform.json",
                "access_token=" + token + "&platform=weibo");

        ShadowToast.reset();
        Steps.tap(manager, R.id.weibo);
        // The confirmation is accepted straight away; the server then rejects the unbind because
        // the platform was already unbound on the lines above.
        Steps.alert().findViewById(R.id.btn_positive).performClick();
        assertTrue(Screens.await(() -> "This account is not bound".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The latest dialog at this point is the one shown after confirming, and it must no longer
        // be showing once the error has arrived.
        assertFalse("the loading dialog stays", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changeTheBoundPhoneWithThePasswordThenAnSmsCode() throws Exception {
        HomeActivity home = Steps.signedIn();
        AccountManagerActivity manager = openAccountManager(home);
        Steps.tap(manager, R.id.phone);
        // Tapping the phone row opens password verification first.
        final VerifyPasswordActivity verify = (VerifyPasswordActivity) Screens.next(manager);

        // a wrong password: the server's error, and no next step
        ShadowToast.reset();
        Steps.input(verify, R.id.cet_password).setText("not-my-password");
        Steps.tap(verify, R.id.tv_next_step);
        assertTrue(Screens.await(() -> "The password is wrong".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Null proves that the rejected password started no screen.
        assertNull(shadowOf(verify).getNextStartedActivity());

        Steps.input(verify, R.id.cet_password).setText("secret123");
        Steps.tap(verify, R.id.tv_next_step);
        final VerifyPhoneNumActivity newPhone = (VerifyPhoneNumActivity) Steps.next(verify);
        String number = Accounts.newPhone();
        Steps.input(newPhone, R.id.cet_phone_number).setText(number);
        Steps.tap(newPhone, R.id.send_verify_code);
        // The test reads back the code that CloudServer recorded for the number and types it in as
        // the user would.
        assertTrue("no SMS code sent", Screens.await(() -> CloudServer.lastSmsCode(number) != null, 10000));
        // Also waits for the send tip, so the screen has handled the server's reply before the
        // code is entered.
        assertTrue(Screens.await(() -> newPhone.findViewById(R.id.tv_send_tip).isShown(), 10000));
        Steps.input(newPhone, R.id.cet_sms_code).setText(CloudServer.lastSmsCode(number));
        Steps.tap(newPhone, R.id.account_confirm);

        // account management again, with the new number
        final AccountManagerActivity again = (AccountManagerActivity) Steps.next(newPhone);
        assertTrue(Screens.await(() -> number.equals(((TextView) again.findViewById(R.id.phone_number)).getText().toString()), 10000));
        // The token comes from the new screen's stored OAuth data, and the server's reply must
        // list the new phone.
        String me = Steps.get(CloudServer.accountUrl() + "/users/show.json?access_token=" + OauthStore.loadOauth(again).getAccess_token());
        assertTrue(me, me.contains("\"phone\":\"" + number + "\""));
    }

    @Test
    public void logOutReturnsToLoginAndForgetsTheAccount() throws Exception {
        HomeActivity home = Steps.signedIn();
        AccountManagerActivity manager = openAccountManager(home);
        Steps.tap(manager, R.id.btn_logout);
        // Logging out finishes the screen within the tap itself.
        assertTrue(manager.isFinishing());
        Intent toLogin = shadowOf(manager).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task's earlier screens, so Back cannot return to the
        // signed-in screens.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(OauthStore.isLoggedIn(RuntimeEnvironment.getApplication()));
        LoginActivity login = (LoginActivity) Screens.start(toLogin);
        assertTrue(login.findViewById(R.id.tv_phone_login).isShown());

        // the app started again stays on the welcome screen
        Screens.closeAll();
        // 600 ms of real time between app starts, as homeWith() also waits before launching.
        Thread.sleep(600);
        Activity welcome = Accounts.welcome();
        // Not finishing means the welcome screen did not move on, since no account is stored any
        // more.
        assertFalse(welcome.isFinishing());
        assertTrue(welcome.findViewById(R.id.btn_register).isShown());
    }

    /** Weibo bound to this account elsewhere; the account manager opened shows it bound. */
    private static AccountManagerActivity openWithWeiboBound(HomeActivity home, String token) throws Exception {
        // Bound on the server before the screen opens, so the screen's first load already sees the
        // binding.
        Http.post(CloudServer.accountUrl() + "/users/bind_external_platform.json",
                "access_token=" + token + "&platform=weibo&external_token=wb-123");
        AccountManagerActivity manager = openAccountManager(home);
        // The bound name comes from the server's reply, so the row can show only after loading,
        // hence the wait.
        assertTrue("weibo not shown bound", Screens.await(() -> manager.findViewById(R.id.name_weibo).isShown(), 10000));
        return manager;
    }

    static AccountManagerActivity openAccountManager(HomeActivity home) throws Exception {
        Steps.tap(home, R.id.tvMyself);
        // Lets the Me tab's content appear before llSetting is tapped.
        Screens.idle(300);
        Steps.tap(home, R.id.llSetting);
        // Settings and account management are each started by the screen before them and are read
        // through Screens.next.
        SettingActivity settings = (SettingActivity) Screens.next(home);
        Steps.tap(settings, R.id.accountManager);
        return (AccountManagerActivity) Screens.next(settings);
    }
}
