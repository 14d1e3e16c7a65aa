package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.StandIn;
import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's own analytics session (SessionManager), as the app's screens drive it: it pauses when the app goes
 * to the background and resumes when it comes back within the session interval.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private ActivityController<LoginActivity> login;

    @After
    public void end() {
        login.pause().stop().destroy();
    }

    @Test
    public void aSessionResumedAndPausedAgainEndsAtTheLastPause() throws Exception {
        StandIn.start();
        // the analytics keep their counts in this JVM from test to test; a phone's new process starts at none
        ActivityTracker.getInstance().startedCount = 0;
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        SessionManager sessions = SessionManager.getInstance();
        assertTrue(Screens.await(() -> sessions.getSessionId() != null, 5000));
        String id = sessions.getSessionId();

        // to the background and back, then used a while, then to the background again
        login.pause().stop().restart().resume();
        Thread.sleep(500);
        long lastPause = System.currentTimeMillis();
        login.pause().stop();
        assertTrue(Screens.await(() -> AnalyticsDatabase.getInstance().getLastSession().endTime >= lastPause, 3000));
        assertEquals(id, AnalyticsDatabase.getInstance().getLastSession().sessionId);
        login.restart().resume();
        assertTrue(Screens.await(() -> ActivityTracker.getInstance().startedCount == 1, 3000));
        assertEquals(id, sessions.getSessionId());
    }
}
