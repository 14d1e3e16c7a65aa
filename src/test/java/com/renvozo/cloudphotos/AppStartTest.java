/*
 * Runs the app's cold start under Robolectric: it checks the Application class, launches the
 * splash, lets its clock run until the guide appears, skips the guide and lands on the welcome
 * screen. Each stage is saved with Screens.record.
 */
package com.renvozo.cloudphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvozo.cloudphotos.base.CloudPhotosApplication;
import com.renvozo.cloudphotos.launcher.CloudphotosSplashActivity;
import com.renvozo.cloudphotos.launcher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as Android does it: the Application from the manifest, then the launcher
 * activity by its MAIN/LAUNCHER intent, with the server stand-in running. Also the README's start
 * command: it records each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startShowsTheSplashThenTheWelcomeScreen() throws Exception {
        // The server is started before launch, so any request the app makes while starting has
        // something to answer it.
        StandIn.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CloudPhotosApplication);
        Activity splash = Screens.launch();
        assertEquals(CloudphotosSplashActivity.class, splash.getClass());
        Screens.record(splash, "01-splash");
        // 1.5 s of app clock is what the splash needs before the guide pager is shown, which the
        // assertion below checks.
        Screens.idle(1500);
        // First run: the four-page guide, which the user skips
        Screens.record(splash, "02-guide");
        assertTrue(splash.findViewById(R.id.viewpager_start_guide).isShown());
        splash.findViewById(R.id.tvJumpGuide).performClick();
        // Screens.next starts the activity the skip tap asked for; that must be LauncherActivity,
        // the welcome screen.
        Activity welcome = Screens.next(splash);
        assertEquals(LauncherActivity.class, welcome.getClass());
        Screens.record(welcome, "03-welcome");
    }
}
