/*
 * Checks that each third-party login button only shows a not-installed toast naming its app and
 * starts no screen. The buttons are tried in turn on one login screen, and each button's tap and
 * toast are checked before the next.
 */
package com.renvozo.cloudphotos.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Weibo, WeChat and QQ buttons on the login screen: none of these apps is on the phone, and
 * the screen says so for each, staying where it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void eachThirdPartyButtonSaysItsAppIsNotInstalled() throws Exception {
        StandIn.start();
        LoginActivity login = (LoginActivity) Accounts.openLogin();
        // Buttons and their app names are parallel arrays, matched by index.
        int[] buttons = {R.id.login_by_weibo, R.id.login_by_weixin, R.id.login_by_qq};
        int[] names = {R.string.save_share__sina, R.string.cloudphotos_login_weixin, R.string.cloudphotos_account_qq};
        for (int i = 0; i < buttons.length; i++) {
            // Clearing the toasts first makes getTextOfLatestToast return only the toast from this
            // button's tap.
            ShadowToast.reset();
            Steps.tap(login, buttons[i]);
            Screens.idle(500);
            // The expected text puts the app's display name into the shared not-installed message.
            String expected = login.getString(R.string.mtdiary_share_not_install_notify, login.getString(names[i]));
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
            // Null means the tap queued no activity start, so the screen stays where it is.
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }
}
