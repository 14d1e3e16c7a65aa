/*
 * Drives the library screens under Robolectric the way a user would, keeping the app's clock, its
 * main looper and the HTTP server in step. start and back manage an activity stack by hand in two
 * static collections shared across calls: the controller of every activity started here, and the
 * ones already stopped. serverLock reaches into CloudServer for the monitor its request handling
 * uses. Holding it while a tap, a screen start or a refresh runs with 100 ms of app clock makes
 * the screen's posted work run before any answer arrives. idle and until advance the clock in 100
 * ms steps with short real sleeps, so HTTP threads can answer between steps.
 */
package com.renvozo.cloudphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.cloudphotos.home.HomeActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import localserver.CloudServer;

/**
 * Test helper for the library screens: signing in with photos already on the stand-in, starting the next
 * screen, and the user's gestures (tap, pull to refresh, long press and drag).
 */
public final class Browse {
    private Browse() {
    }

    /**
     * A new user signed in from the app's start, whose items are put on the stand-in (Library) as the sign-in
     * answer comes back, before the home screen loads its first page; returns the home screen. The phone is on
     * Wi-Fi.
     */
    public static HomeActivity signedInWith(Library.Item... items) throws Exception {
        StandIn.start();
        // Both collections are static and outlive a test, so activities from an earlier test are
        // dropped here. Otherwise start would try to pause and stop them.
        controllers.clear();
        stopped.clear();
        String phone = Accounts.newPhone();
        Accounts.register(phone, "secret123");
        final Activity login = Accounts.openLogin();
        Accounts.typeAndLogIn(login, phone, "secret123");
        // Waits only for the start intent to be recorded, not for the home screen to run. That
        // leaves room for Library.upload to put the items on the server before home asks for its
        // first page.
        assertTrue("no home screen after signing in",
                Screens.await(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
        Library.upload(items);
        // The network is switched to Wi-Fi before home is created, so home sees Wi-Fi from its
        // first look.
        network(ConnectivityManager.TYPE_WIFI);
        Activity home = next(login);
        assertEquals(HomeActivity.class, home.getClass());
        return (HomeActivity) home;
    }

    /**
     * The activity the given one started, started in turn (null if none); as Screens.next, but the app's clock
     * runs as in idle, so the screen is on show before its first request comes back, as on a phone.
     */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A permission request is recorded as an intent of its own. It is granted through
        // Screens.allowPermissions, and the intent after it is the real next screen.
        if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            Screens.allowPermissions(from);
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent == null ? null : start(intent);
    }

    /**
     * Every activity started through start, mapped to its controller. back removes the closing
     * one. back needs both its activities to be here, or the lookups give null.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Activities already paused and stopped by start, so a later start doesn't stop them a second
     * time. back takes the returning one out again.
     */
    private static final Set<Activity> stopped = new HashSet<>();

    /** Starts the activity of the intent as Android does; the one on show before it goes to the background. */
    public static Activity start(Intent intent) throws Exception {
        // Only activities still on show (not finishing, not already stopped) are paused and
        // stopped. That matches Android, where starting a screen stops the one in front.
        for (Map.Entry<Activity, ActivityController<? extends Activity>> below : controllers.entrySet()) {
            if (!below.getKey().isFinishing() && !stopped.contains(below.getKey())) {
                below.getValue().pause().stop();
                stopped.add(below.getKey());
            }
        }
        // The class comes from the intent's explicit component. An intent with no component gives
        // null here, so start only works for explicit intents.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller;
        // setup runs create, start and resume. Doing that and 100 ms of clock under the server's
        // lock means whatever the screen posts while first drawing runs before its first request
        // can be answered.
        synchronized (serverLock()) {
            controller = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        controllers.put(controller.get(), controller);
        // After the lock is released, another 100 ms step with a real sleep lets the held requests
        // be answered and delivered.
        idle(100);
        return controller.get();
    }

    /**
     * The user leaves the screen (back, or it finished itself): it closes, and the one below comes back and gets
     * its result, as Android hands it over.
     */
    public static void back(Activity from, Activity to) throws Exception {
        // An activity that already finished itself, for example by calling finish, is not sent
        // back again. Either way it must be finishing by the assertion.
        if (!from.isFinishing()) {
            from.onBackPressed();
        }
        assertTrue(from + " didn't close", from.isFinishing());
        ActivityController<? extends Activity> closing = controllers.remove(from);
        closing.pause();
        ActivityController<? extends Activity> below = controllers.get(to);
        // The order follows Android's: the activity below restarts, gets its result, and only then
        // resumes. The closing one is stopped and destroyed after that.
        below.restart();
        stopped.remove(to);
        try {
            // Robolectric throws when the activity below did not start this one for a result. That
            // case is skipped, and the rest of the hand-back goes on.
            shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
                    shadowOf(from).getResultIntent());
        } catch (RuntimeException notForResult) {
            // it wasn't started for a result
        }
        below.resume();
        closing.stop().destroy();
        idle(100);
    }

    /**
     * The stand-in's lock: while the test holds it, the stand-in answers no request. A user's action is done, and
     * the app's clock run for a tenth of a second, holding it, so that what the screen posts for the next frames
     * runs before an answer from the network comes in, as on a phone, where answers take longer than that.
     * (Robolectric runs the app's clock apart from real time, and the stand-in answers within a millisecond.)
     */
    static Object serverLock() throws Exception {
        // Reads the static CloudServer.running (the running server) and its lock field by
        // reflection. The server has to be running: with running null, lock.get throws
        // NullPointerException.
        Field running = CloudServer.class.getDeclaredField("running");
        running.setAccessible(true);
        Field lock = CloudServer.class.getDeclaredField("lock");
        lock.setAccessible(true);
        return lock.get(running.get(null));
    }

    /**
     * Lets the app's clock run for the given time, then waits a moment for background work (HTTP answers). The
     * clock goes first, so what the screen posts for a short while later runs before an answer comes in.
     */
    public static void idle(long millis) throws InterruptedException {
        // The clock advances in 100 ms steps, each followed by a 20 ms real sleep for HTTP
        // threads. The time is rounded up to whole steps, and 0 still makes one step through
        // max(millis, 1). For example, idle(250) runs steps at t = 0, 100 and 200: 300 ms of clock
        // and about 60 ms of real sleep.
        long step = 100;
        for (long t = 0; t < Math.max(millis, 1); t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(20);
        }
        // After the steps, the looper's idle() also runs tasks that are due now, including ones an
        // answer posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's connection becomes Wi-Fi or mobile data, as the system reports it. */
    public static void network(int type) throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        Field name = NetworkInfo.class.getDeclaredField("mTypeName");
        name.setAccessible(true);
        name.set(info, type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    /** Lets the app run, its clock too, until the condition holds or the time is up; whether it holds. */
    public static boolean until(Callable<Boolean> condition, long millis) throws Exception {
        // The deadline is real time, not app clock, and each failed check runs 100 ms of app
        // clock. A condition already true returns at once without idling.
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(100);
        }
        return true;
    }

    /**
     * A tap, half a second after the app last took a click (it drops clicks that come sooner, timed by the real
     * clock in ClickThrottle, BaseFragment and CpBaseActivity).
     */
    public static void tap(View view) throws Exception {
        // The latest click time is read from the static lastClickTime of all three classes, since
        // any of them may have taken the last click. The idle first lets earlier clicks finish.
        idle(100);
        long last = 0;
        for (String name : new String[] {"unnamed.ClickThrottle", "unnamed.BaseFragment",
                "com.renvozo.cloudphotos.base.CpBaseActivity"}) {
            Field field = Class.forName(name).getDeclaredField("lastClickTime");
            field.setAccessible(true);
            last = Math.max(last, field.getLong(null));
        }
        // The tap waits until 520 ms after that click. With the last click 200 ms ago, wait is 320
        // ms and the thread sleeps that long; 700 ms ago gives −180, and there is no sleep.
        long wait = last + 520 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        assertTrue(view + " can't be tapped", view.isShown() && view.isEnabled());
        // The click and 100 ms of clock run under the server lock, so the request a click fires is
        // not answered until the screen has handled the click's posted work.
        synchronized (serverLock()) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        idle(100);
    }

    public static Fragment fragment(Activity activity, String tag) {
        // The activity must be a FragmentActivity or the cast throws. The result is null when no
        // fragment has the tag.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The dialog on show; fails if none. */
    public static Dialog dialog() {
        // ShadowDialog.getLatestDialog gives the last dialog created, which may already be closed.
        // Hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog on show", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** The user pulls the list down until the spinner shows, and lets go. */
    public static void pullToRefresh(final View swipeLayout) throws Exception {
        // The pull must start on a list that is not refreshing. Otherwise the isRefreshing check
        // after the gesture could pass on the old refresh.
        assertTrue("the list is still refreshing",
                until(() -> !((SwipeRefreshLayout) swipeLayout).isRefreshing(), 5000));
        // Down at y = 10, then ten moves of 60 px 10 ms apart, then up at y = 610 at t + 120: 600
        // px of pull within 120 ms, all at the horizontal middle.
        long t = SystemClock.uptimeMillis();
        float x = swipeLayout.getWidth() / 2f;
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            swipeLayout.dispatchTouchEvent(
                    MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
        assertTrue("the pull didn't start a refresh", ((SwipeRefreshLayout) swipeLayout).isRefreshing());
        // Robolectric draws no frames: the spinner's move into place is ended as a frame past its end would
        ViewGroup group = (ViewGroup) swipeLayout;
        // View.onAnimationEnd is not public, so it is called through reflection on each child that
        // still holds an animation.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Ending the spinner's move is what lets the refresh carry on, so it runs under the server
        // lock. The screen's follow-up work then runs before any refresh answer comes in.
        synchronized (serverLock()) {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getAnimation() != null) {
                    end.invoke(group.getChildAt(i));
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // idle(0) still runs one 100 ms step with a real sleep, enough for the refresh answer to
        // arrive and be handled.
        idle(0);
    }

    /** The user pushes the list up past its end (the swipe layout reports it), and lets go. */
    public static void pushUpAtEnd(View swipeLayout) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = swipeLayout.getWidth() / 2f;
        // The finger starts 10 px above the bottom edge and makes five moves of 40 px up, 10 ms
        // apart. It is lifted at bottom − 200 at t + 60.
        float bottom = swipeLayout.getHeight() - 10;
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int i = 1; i <= 5; i++) {
            swipeLayout.dispatchTouchEvent(
                    MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, bottom - i * 40, 0));
        }
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, bottom - 200, 0));
        idle(0);
    }

    /** The view showing the adapter position in the grid, scrolled into sight. */
    public static View cell(RecyclerView grid, int position) throws Exception {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // The grid is scrolled only when the position has no bound view. One idle step lets it lay
        // out before the second lookup.
        if (holder == null) {
            grid.scrollToPosition(position);
            idle(100);
            holder = grid.findViewHolderForAdapterPosition(position);
        }
        assertTrue("position " + position + " isn't shown", holder != null);
        return holder.itemView;
    }

    /**
     * A long press on the cell at position from, then the finger moves, still down, over the cell at position to
     * and lets go there.
     */
    public static void longPressAndDrag(RecyclerView grid, int from, int to) throws Exception {
        View start = cell(grid, from);
        // There is no ACTION_DOWN: the long click stands for the press. The moves and the UP that
        // follow are what the drag handling sees.
        start.performLongClick();
        idle(0);
        // The target cell is looked up after the long press, since looking it up may scroll the
        // grid.
        View target = cell(grid, to);
        long t = SystemClock.uptimeMillis();
        float x0 = start.getLeft() + start.getWidth() / 2f;
        float y0 = start.getTop() + start.getHeight() / 2f;
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        // Five moves, from the centre of the start cell to the centre of the target cell in equal
        // steps. A start at y 100 and a target at y 500 give y 100, 200, 300, 400, 500; the lift
        // comes 10 ms after the last move.
        for (int i = 0; i <= 4; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x - x0) * i / 4, y0 + (y - y0) * i / 4, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }
}
