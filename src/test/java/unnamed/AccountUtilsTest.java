package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.app.account.activity.Steps;
import com.renvozo.cloudphotos.app.account.oauth.OauthBean;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.launcher.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored account decides the start: a signed-in user goes straight home; once clearAccount has
 * run, no token is left and the start shows the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void signedInStartGoesHomeAndClearAccountLeavesNoToken() throws Exception {
        Steps.signedIn();
        Screens.closeAll();
        // the phone on Wi-Fi, as Android names it (the splash resumes transfers by network type)
        Device.wifi();
        // started again: splash, then straight home
        Activity welcome = startAgain();
        assertTrue(welcome.isFinishing());
        assertEquals(HomeActivity.class, Steps.next(welcome).getClass());
        Screens.closeAll();

        AccountUtils.clearAccount(RuntimeEnvironment.getApplication());
        OauthBean stored = OauthStore.loadOauth(RuntimeEnvironment.getApplication());
        assertTrue(stored == null || stored.getAccess_token() == null || stored.getAccess_token().isEmpty());
        assertFalse(OauthStore.isLoggedIn(RuntimeEnvironment.getApplication()));
        welcome = startAgain();
        assertFalse(welcome.isFinishing());
        assertTrue(welcome.findViewById(R.id.btn_register).isShown());
    }

    /** The app started from its launcher again; returns the welcome screen the splash opened. */
    private static Activity startAgain() throws Exception {
        // the app's click throttle (TransferGuard.launchHomeActivity) runs on real time: a user
        // starts the app again more than 500 ms after the last tap
        Thread.sleep(600);
        Activity splash = Screens.launch();
        Screens.idle(1500);
        Activity welcome = Steps.next(splash);
        assertEquals(LauncherActivity.class, welcome.getClass());
        return welcome;
    }
}
