/*
 * Drives activities in a Robolectric test the way the system would. launch() resolves the launcher
 * intent and hands it to start(), which builds and sets up each activity, keeps its controller in
 * a static list and runs the main looper once. That list is the shared state the other methods
 * rely on: backTo() and recreate() look an activity's controller up there, and closeAll() tears
 * every controller down and empties it. start() also calls closeAll() itself whenever it sees a
 * new Application. idle() and await() move the main looper along between steps, and texts(),
 * find() and record() read the view tree of a started screen.
 */
package com.renvozo.cloudphotos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: starts activities as Android does (the launcher by its MAIN/LAUNCHER intent, then
 * whatever each screen starts), lets time pass, and records what a screen shows.
 */
public final class Screens {
    /**
     * Controllers in start order. Only activities built through start() can be resumed, recreated
     * or closed by this class, and only closeAll() empties the list.
     */
    private static final java.util.List<ActivityController<? extends Activity>> started =
            new java.util.ArrayList<ActivityController<? extends Activity>>();
    /**
     * The Application the listed controllers belong to. Robolectric gives each test a new one, so
     * a mismatch in start() marks a test boundary; it is null until the first start().
     */
    private static android.app.Application startedIn;

    private Screens() {
    }

    /** The launcher activity, found by the MAIN/LAUNCHER intent of the app's manifest, started. */
    public static Activity launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // If the manifest has no MAIN/LAUNCHER activity this is null, and start() then fails on
        // intent.getComponent().
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        if (startedIn != RuntimeEnvironment.getApplication()) {
            // a new test (a new Application): the previous test's screens end first, as its process did
            closeAll();
            startedIn = RuntimeEnvironment.getApplication();
        }
        // The intent must name its component explicitly: an implicit intent has a null component
        // and throws here. asSubclass throws ClassCastException if the named class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned activity is already resumed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        // idle(0) still runs one 100 ms step plus what is then due, so work posted in onCreate or
        // onResume has run before the caller looks at the screen.
        idle(0);
        return controller.get();
    }

    /**
     * Ends every activity started through start() as the system does when the app's task goes away
     * (pause, stop, destroy), so none stays registered with the app's static listeners (EventBus,
     * PushManager2) into the next test. Call it when a test ends.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : started) {
            try {
                // The full chain matches a task going away; when the app has already moved the
                // activity along, Robolectric's lifecycle check throws and only destroy is tried.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already paused or destroyed by the app itself
                try {
                    controller.destroy();
                } catch (RuntimeException ignored) {
                }
            }
        }
        // Cleared even when a destroy failed, so no later test touches these controllers again.
        started.clear();
    }

    /** Runs the main looper for the given time, waiting for background work in between. */
    public static void idle(long millis) throws InterruptedException {
        // The loop runs floor(millis / 100) + 1 steps. For example, idle(250) runs t = 0, 100,
        // 200, which is three steps and 300 ms of looper time, with 20 ms of real sleep before
        // each.
        long step = 100;
        for (long t = 0; t <= millis; t += step) {
            // Real sleep gives background threads time to post their results before the looper
            // moves on.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
        }
        // A final idle runs what the last step's tasks posted and is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to the timeout, in real time) until the condition holds, running the main looper. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
        // The timeout is measured by the wall clock, not by the looper clock.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        // One last check after the deadline, so a condition that turned true during the final
        // sleep still counts; with a timeout of 0 or less this is the only check.
        return condition.call();
    }

    /**
     * The user is back on a screen started through start() (the one over it has closed): Android
     * paused and stopped it while it was covered, and now restarts, starts and resumes it.
     */
    public static void backTo(Activity activity) throws InterruptedException {
        // Expects a resumed activity: it is paused and stopped to match the time it was covered,
        // then brought back to resumed.
        controllerOf(activity).pause().stop().restart().start().resume();
        idle(0);
    }

    /** The screen is made anew from its saved state, as on a rotation; returns the new one. */
    public static Activity recreate(Activity activity) throws InterruptedException {
        // recreate() puts a new instance into the same controller, so the listed controller now
        // returns the new activity and the old object is no longer found by controllerOf().
        ActivityController<? extends Activity> controller = controllerOf(activity).recreate();
        idle(0);
        return controller.get();
    }

    /**
     * Matches by identity; an activity built without start(), or one replaced by recreate(),
     * throws IllegalArgumentException.
     */
    private static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException(activity + " was not started through start()");
    }

    /**
     * The activity the given one started next, started in turn; null if it started none. A runtime
     * permission request on the way is answered as a user who allows it.
     */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // is handed out once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A permission request is recorded as a started activity with this action; it is answered
        // and skipped so the screen returned is the one started after it.
        if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            allowPermissions(from);
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent == null ? null : start(intent);
    }

    /** The user allows the permissions the activity asked for last. */
    public static void allowPermissions(Activity activity) throws InterruptedException {
        // Precondition: the activity asked for permissions; otherwise request is null and the next
        // line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        int[] results = new int[request.requestedPermissions.length];
        // The grant is made on the shadow first, so permission checks inside the callback already
        // see it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(0);
    }

    /** All visible texts of a screen, one a line. */
    public static String texts(Activity activity) {
        // Lines come in depth-first order, each parent before its children.
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone hides its whole subtree, so nothing under it is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so no blank lines appear; a text containing newlines spans
        // several lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first view of the type in the tree under the view (itself included, depth first); null if none. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Checked before descending, so a matching ViewGroup wins over a matching child;
        // visibility is ignored here, unlike in collect().
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Writes the screen's texts and a PNG of it under target/screens. */
    public static void record(Activity activity, String name) throws Exception {
        // A relative path, resolved against the JVM's working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        FileOutputStream texts = new FileOutputStream(new File(dir, name + ".txt"));
        // The .txt file holds the activity's class name on its first line, then the texts() lines.
        texts.write((activity.getClass().getName() + "\n" + texts(activity)).getBytes("UTF-8"));
        texts.close();
        // A view that has not been laid out reports 0, and createBitmap rejects zero sizes, so
        // 480x800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        // The texts are joined by '|' so each recorded screen takes one line of test output.
        System.out.println("[screen " + name + "] " + activity.getClass().getSimpleName() + ": "
                + texts(activity).replace('\n', '|'));
    }
}
