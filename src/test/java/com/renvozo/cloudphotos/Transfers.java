/*
 * Builds the phone and server state the transfer tests need and acts on the app as a user would.
 * The rule factories wrap a test in around(), whose after-step always runs, and they share one
 * set-up chain: freshPhone() calls newProcess(), which calls StandIn.start(), drops the default
 * EventBus and empties the transfer database. homeWith() signs in, uploads, then walks splash,
 * welcome and home through Screens. The tap helpers sleep in real time first, because the app
 * spaces taps by the wall clock. busyServer() holds the local server's lock on a daemon thread,
 * and the static busyServer field keeps its release handle so that endTest() can free it.
 */
package com.renvozo.cloudphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import localserver.CloudServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.UploadManager2;

/**
 * Test helper for the transfer jobs: a signed-in user whose photos and videos are on the stand-in, seen on the
 * home screen; selecting and downloading them; the transfer manager; taps as a user makes them.
 */
public final class Transfers {
    private Transfers() {
    }

    /**
     * The transfer tests' phone, one line in each (a @Rule): before the test a fresh phone (freshPhone()) on
     * Wi-Fi, after it endTest().
     */
    public static TestRule phoneOnWifi() {
        // Wi-Fi is switched on only after freshPhone() has started the transfer set-up.
        return around(() -> {
            freshPhone();
            Device.wifi();
        }, Transfers::endTest);
    }

    /**
     * A new phone's transfer list, one line in a test (a @Rule): empty before the test (the app's database outlives
     * a test in this JVM); after it the test's screens and services end, and the list is emptied again.
     */
    public static TestRule emptyTransferList() {
        // Cleared both before and after, so the list starts empty even if an earlier test in the
        // JVM left rows. The final clear comes after screens and services have ended.
        return around(DBHelperUpload::clearAllData, () -> {
            Screens.closeAll();
            Device.stopServices();
            DBHelperUpload.clearAllData();
        });
    }

    /**
     * A new process of the app for each test, one line in it (a @Rule): newProcess() before the test; after it the
     * test's screens end, the transfer records go, and then what the test adds (after).
     */
    public static TestRule newProcessEachTest(Step after) {
        // after runs last, once screens are closed and the records are gone; an exception from
        // closeAll or clearAllData skips it.
        return around(Transfers::newProcess, () -> {
            Screens.closeAll();
            DBHelperUpload.clearAllData();
            after.run();
        });
    }

    /** What a rule does before or after a test. */
    public interface Step {
        void run() throws Exception;
    }

    /** A rule: before, then the test, then after (also when the test or before failed). */
    private static TestRule around(Step before, Step after) {
        // The lambda is TestRule.apply(test, description); the description is not used.
        return (test, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // If before throws, the test does not run but after still does, so after-steps
                // must cope with a half-done set-up. An exception from after replaces any
                // exception thrown earlier.
                try {
                    before.run();
                    test.evaluate();
                } finally {
                    after.run();
                }
            }
        };
    }

    /**
     * A new process of the app as a test begins (the stand-in started, StandIn.start()), with no transfer records
     * (the app's transfer database outlives one test in the test JVM, where on a phone it belongs to one install).
     */
    public static void newProcess() throws Exception {
        StandIn.start();
        // Screens that Robolectric finished are never destroyed, so they stay registered on the app's
        // event bus and answer the next test's events: a new process starts with a bus of its own.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        DBHelperUpload.clearAllData();
    }

    /**
     * A phone as these tests begin: the app's process new (newProcess(), and its transfer set-up); no transfer
     * records; DCIM in external storage, with a camera folder in it.
     */
    public static void freshPhone() throws Exception {
        newProcess();
        // The app's start sets up its transfers once a process (UploadManager2.initUpload, which starts the
        // network watch); the test JVM keeps that process's flag from test to test, a phone doesn't.
        ReflectionHelpers.setStaticField(UploadManager2.class, "initialized", false);
        // initUpload runs its set-up again only because the flag was reset on the line before, so
        // the order of these two lines matters.
        UploadManager2.initUpload(RuntimeEnvironment.getApplication());
        DBHelperUpload.deleteAllDownloadFailerItems();
        // on a phone DCIM and the other public folders are in external storage, where the media store looks;
        // Robolectric puts them elsewhere unless told
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Created after the public directory has been redirected, so the folder exists where
        // cameraFolder() now resolves.
        cameraFolder().mkdirs();
    }

    /** A photo taken with the phone's camera (a small JPEG in the camera folder). */
    public static File photoOnPhone(String name) throws Exception {
        File photo = new File(cameraFolder(), name);
        Files.write(photo.toPath(), Library.jpeg(0x40A040, 64, 48));
        return photo;
    }

    public static File cameraFolder() {
        // Resolves through the public-directory setting made in freshPhone(); before that call it
        // points wherever Robolectric puts DCIM.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /**
     * A new user signed in, the items uploaded to the stand-in, then the app opened again (as the user does)
     * so that the home screen shows them; returns the home screen.
     */
    public static HomeActivity homeWith(Library.Item... items) throws Exception {
        Accounts.signedIn();
        Library.upload(items);
        // the app drops a second start of its home screen within half a second (by the wall clock)
        Thread.sleep(600);
        Activity splash = Screens.launch();
        // The splash gets 1500 ms of looper time (16 steps of 100 ms) before the screen it started
        // is read.
        Screens.idle(1500);
        // Each next() starts the intent that the previous screen started: splash, then welcome,
        // then home.
        Activity welcome = Screens.next(splash);
        final HomeActivity home = (HomeActivity) Screens.next(welcome);
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.grid_recycler);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swipeLayout);
        assertTrue("the photos are not on the home screen", Screens.await(
                () -> grid.getAdapter() != null && grid.getChildCount() > items.length && !refresh.isRefreshing(), 10000));
        return home;
    }

    /** Select mode, every picture tapped (the title then counts them), then Download. */
    public static void selectAllAndDownload(HomeActivity home, int pictures) throws Exception {
        tap(home.findViewById(R.id.action_bar_right_label));
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.grid_recycler);
        // Only children that are laid out and have click listeners are clicked, so pictures
        // scrolled out of the grid are not selected.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.hasOnClickListeners()) {
                // Cells are clicked back to back with no wall-clock pause, unlike with tap().
                cell.performClick();
            }
        }
        Screens.idle(100);
        // The screen's texts serve as the failure message; for pictures = 3 the title must contain
        // "3 selected".
        assertTrue(Screens.texts(home), Screens.texts(home).contains(pictures + " selected"));
        tap(home.findViewById(R.id.tvDownload));
    }

    /** The Me tab, then Transfers. */
    public static TaskManagerActivity openTransfers(HomeActivity home) throws Exception {
        tap(home.findViewById(R.id.tvMyself));
        tap(home.findViewById(R.id.tvTaskManager));
        // Transfers opens as a new activity started by home, which is then started in turn.
        Activity next = Screens.next(home);
        assertEquals(TaskManagerActivity.class, next.getClass());
        return (TaskManagerActivity) next;
    }

    /**
     * A tap as a user makes it: a moment after the last one (the app drops taps that come within half a second
     * of each other, by the wall clock), then the main looper runs.
     */
    public static void tap(View view) throws Exception {
        // 600 ms of real time is over the half-second window. performClick returns false when no
        // click listener ran, and that fails the assertion.
        Thread.sleep(600);
        assertTrue("not clickable: " + view, view.performClick());
        Screens.idle(200);
    }

    /**
     * A tap on a row of a transfer list: its list drops a tap on a row that comes within a second of the last
     * one, by the wall clock.
     */
    public static void tapRow(View view) throws Exception {
        // 500 ms here plus tap()'s 600 ms gives 1.1 s between row taps, over the list's one-second
        // window.
        Thread.sleep(500);
        tap(view);
    }

    /** The rows the list shows now (laid out). */
    public static ListView list(Activity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Measuring and laying out at a fixed 480 by 2000 px makes the ListView create its row
        // views without a window layout pass; rows below 2000 px are not created.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The dialog on screen (the latest shown, still showing), or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning the last dialog shown even after it is dismissed, hence
        // the isShowing check.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The message of the dialog on screen. */
    public static String message() {
        // Throws NullPointerException when no dialog is showing.
        return ((TextView) dialog().findViewById(R.id.message)).getText().toString();
    }

    /** Taps a button of the dialog on screen (R.id.btn_positive / btn_negative). */
    public static void answer(int buttonId) throws Exception {
        Dialog dialog = dialog();
        assertTrue("no dialog on screen", dialog != null);
        tap(dialog.findViewById(buttonId));
    }

    /** The statuses of the queued downloads, highest first. */
    public static String statuses() {
        List<Integer> statuses = new ArrayList<>();
        for (ReadyDownloadItem item : DBHelperUpload.getAllReadyDownloadItem()) {
            statuses.add(item.getStatus());
        }
        // b - a sorts in descending order; statuses 1, 3, 2 give "[3, 2, 1]" via List.toString.
        statuses.sort((a, b) -> b - a);
        return statuses.toString();
    }

    /**
     * The stand-in turns busy: it takes requests but answers none until the returned handle is closed (the
     * stand-in answers one request at a time under its lock; this holds the lock).
     */
    public static AutoCloseable busyServer() throws Exception {
        // A handle left from an earlier call is released first, so at most one busy thread holds
        // the lock at a time.
        endBusy();
        // Reads the private static field running and its lock by reflection; the server must
        // already be started, or getField gets null.
        Object server = ReflectionHelpers.getStaticField(CloudServer.class, "running");
        final Object lock = ReflectionHelpers.getField(server, "lock");
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // The thread takes the server's monitor and waits inside it, so the server cannot take the
        // same lock until release.
        final Thread busy = new Thread(() -> {
            synchronized (lock) {
                held.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // released
                }
            }
        }, "busy-server");
        // A daemon thread, so one that is never released does not keep the JVM alive.
        busy.setDaemon(true);
        busy.start();
        // Returns only once the lock is held, so every request made after this call waits.
        held.await();
        // close() lets the thread leave the synchronized block and then joins it, so the lock is
        // free when close() returns.
        busyServer = () -> {
            release.countDown();
            busy.join();
        };
        return busyServer;
    }

    /**
     * The release handle for the current busy period; null while the server is answering.
     */
    private static AutoCloseable busyServer;

    private static void endBusy() throws Exception {
        if (busyServer != null) {
            busyServer.close();
            busyServer = null;
        }
    }

    /** After a test: the stand-in answers again, and the services the test ran are ended. */
    public static void endTest() throws Exception {
        // endBusy runs first, which frees the server's lock before the services are stopped.
        endBusy();
        Device.stopServices();
    }
}
