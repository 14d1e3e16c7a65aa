/*
 * Signs in, then revokes the saved access token on the local CloudServer while the app still holds
 * it, and opens the Me tab so the app's next request meets the token error. It then waits up to
 * ten seconds for an activity to be started. It checks that this is LoginActivity with
 * FLAG_ACTIVITY_CLEAR_TASK and the server's message in the tokenExpire extra, and that the app no
 * longer counts as logged in. Starting that intent must show the message in an alert whose
 * positive button dismisses it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.app.account.activity.Steps;
import com.renvozo.cloudphotos.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.CloudServer;

/**
 * A token the server no longer accepts: the next answer carrying the token error clears the
 * account and opens the login screen with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenAwareHandlerTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void tokenErrorClearsTheAccountAndOpensLoginWithTokenExpire() throws Exception {
        HomeActivity home = Steps.signedIn();
        CloudServer.logout(OauthStore.loadOauth(home).getAccess_token());
        // the Me tab asks for the user: the stand-in answers 10112
        Steps.tap(home, R.id.tvMyself);
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        final Intent[] toLogin = new Intent[1];
        assertTrue("login not opened", Screens.await(() -> (toLogin[0] = org.robolectric.Shadows.shadowOf(
                RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals(LoginActivity.class.getName(), toLogin[0].getComponent().getClassName());
        assertEquals("Please log in again", toLogin[0].getStringExtra("tokenExpire"));
        assertTrue((toLogin[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(OauthStore.isLoggedIn(RuntimeEnvironment.getApplication()));

        LoginActivity login = (LoginActivity) Screens.start(toLogin[0]);
        Dialog dialog = Steps.alert();
        assertEquals("Please log in again", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(login.findViewById(R.id.tv_phone_login).isShown());
    }
}
