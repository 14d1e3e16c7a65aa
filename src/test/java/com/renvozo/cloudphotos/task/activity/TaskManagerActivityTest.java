/*
 * Drives TaskManagerActivity against queued and finished transfers. Tests fill the queues in one
 * of two ways. Either they select photos on home and download them through the Transfers helpers,
 * with Device.runServices running the transfer services, or they insert rows directly through
 * DBHelperUpload. They then tap a row's wheel, swipe a row or use the Edit sheet. Each result is
 * checked two ways: rows gives the flattened text of the visible list, and statuses or the item
 * tables give the queue's state. busyServer keeps transfers in progress until it is closed, and
 * phoneOnWifi wraps every test.
 */
package com.renvozo.cloudphotos.task.activity;

import static com.renvozo.cloudphotos.Transfers.answer;
import static com.renvozo.cloudphotos.Transfers.busyServer;
import static com.renvozo.cloudphotos.Transfers.cameraFolder;
import static com.renvozo.cloudphotos.Transfers.dialog;
import static com.renvozo.cloudphotos.Transfers.homeWith;
import static com.renvozo.cloudphotos.Transfers.list;
import static com.renvozo.cloudphotos.Transfers.message;
import static com.renvozo.cloudphotos.Transfers.openTransfers;
import static com.renvozo.cloudphotos.Transfers.photoOnPhone;
import static com.renvozo.cloudphotos.Transfers.selectAllAndDownload;
import static com.renvozo.cloudphotos.Transfers.statuses;
import static com.renvozo.cloudphotos.Transfers.tap;
import static com.renvozo.cloudphotos.Transfers.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.upload.activity.UploadImageViewActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.DownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.greendao.UploadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.CloudServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GsonHolder;

/**
 * The transfer manager (TaskManagerActivity): its upload and download tabs with the tasks in progress and those
 * finished in the last seven days; one task paused, resumed or retried by a tap on its wheel, deleted by a swipe;
 * the Edit sheet's start all, pause all, delete all and clear history.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerActivityTest {
    /**
     * One day in milliseconds, 86400000; the long literal keeps 6 * DAY, 8 * DAY and their
     * subtraction from now in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * A JUnit rule, so its setup and cleanup wrap each test in this class.
     */
    @Rule
    public final TestRule phone = Transfers.phoneOnWifi();

    @Test
    public void aDownloadIsPausedAndResumedByItsWheelAndDeletedBySwiping() throws Exception {
        HomeActivity home = homeWith(Library.photo("2016-05-03 10:00", null), Library.photo("2016-05-03 11:00", null),
                Library.photo("2016-05-03 12:00", null));
        Device.runServices();
        // While busy is open the server is slow, so downloads stay in progress long enough to be
        // seen; it is closed once the queue checks are done.
        AutoCloseable busy = busyServer();
        selectAllAndDownload(home, 3);
        Device.runServices();

        // after a download the manager opens on its Downloads tab: two downloading, the third waiting
        TaskManagerActivity manager = openTransfers(home);
        // The button of the tab on show is disabled, so this shows the manager opened on
        // Downloads.
        assertFalse(manager.findViewById(R.id.download).isEnabled());
        // Row 0 is the In progress header; two downloads run at once while the third waits for a
        // free place.
        assertTrue(Screens.await(() -> rows(manager).equals("[In progress, " + names().get(0) + " Downloading…, "
                + names().get(1) + " Downloading…, " + names().get(2) + " Waiting to download]"), 5000));

        // the first one paused: the waiting one takes its place
        tapRow(row(manager, 1).findViewById(R.id.progeress));
        Device.runServices();
        // The services must run before the queue shows the pause and the waiting task moving up.
        assertTrue(Screens.await(() -> statuses().equals("[2, 1, 1]"), 5000));
        assertTrue(rows(manager), rows(manager).contains(names().get(0) + " Download paused"));

        // resumed: it waits for a free place
        tapRow(row(manager, 1).findViewById(R.id.progeress));
        Device.runServices();
        assertTrue(Screens.await(() -> statuses().equals("[1, 1, 0]"), 5000));
        // Resumed while two others run, the task goes back to waiting instead of downloading.
        assertTrue(rows(manager), rows(manager).contains(names().get(0) + " Waiting to download"));

        // the last one swiped away and deleted
        String deleted = names().get(2);
        SwipeLayout swiped = (SwipeLayout) row(manager, 3);
        // open(false) shows the row's delete button at once, without the animated slide.
        swiped.open(false);
        tapRow(swiped.findViewById(R.id.delete));
        // Deletion takes effect at once: two ready items remain without any service running.
        assertEquals(2, DBHelperUpload.getAllReadyDownloadItem().size());
        assertFalse(rows(manager).contains(deleted));

        busy.close();
        // Once the server answers at normal speed, the two remaining downloads finish and move to
        // the finished table.
        assertTrue(Screens.await(() -> DBHelperUpload.getAllDownloadItem().size() == 2, 10000));
        // Gives the list time to redraw from the finished table before its rows are read.
        Screens.idle(300);
        String rows = rows(manager);
        assertTrue(rows, rows.startsWith("[Completed in the last 7 days, "));
        // Counts occurrences by splitting: text with Downloaded twice splits into three pieces,
        // and 3 - 1 = 2; the closing ] keeps split from dropping an empty last piece.
        assertEquals(rows, 2, rows.split("Downloaded").length - 1);
        assertFalse(rows, rows.contains(deleted));
    }

    @Test
    public void theEditSheetPausesStartsAndDeletesAllAndClearsTheHistory() throws Exception {
        HomeActivity home = homeWith(Library.photo("2016-05-03 10:00", null), Library.photo("2016-05-03 11:00", null));
        Device.runServices();
        selectAllAndDownload(home, 2);
        Device.runServices();
        // Both photos are first downloaded in full, so the second run below queues the same files
        // again.
        assertTrue(Screens.await(() -> DBHelperUpload.getAllDownloadItem().size() == 2, 10000));
        // the same two again, while the server is slow to answer
        AutoCloseable busy = busyServer();
        selectAllAndDownload(home, 2);
        Device.runServices();
        TaskManagerActivity manager = openTransfers(home);
        assertTrue(Screens.await(() -> statuses().equals("[1, 1]"), 5000));

        // While tasks are running the first option is Pause all; after pausing, it must read Start
        // all.
        assertEquals("[Pause all, Delete all, Clear history]", sheet(manager));
        choose(manager, 0);
        Device.runServices();
        assertTrue(Screens.await(() -> statuses().equals("[2, 2]"), 5000));
        Screens.idle(300);
        // Both rows must show Download paused, counted with the same split as Downloaded above.
        assertEquals(rows(manager), 2, rows(manager).split("Download paused").length - 1);

        assertEquals("[Start all, Delete all, Clear history]", sheet(manager));
        choose(manager, 0);
        Device.runServices();
        assertTrue(Screens.await(() -> statuses().equals("[1, 1]"), 5000));

        // delete all: asked first; Cancel keeps them, OK deletes them
        sheet(manager);
        choose(manager, 1);
        assertEquals("Delete all unfinished tasks?", message());
        // Cancel closes the confirmation and leaves both queued items in place.
        answer(R.id.btn_negative);
        assertEquals(2, DBHelperUpload.getAllReadyDownloadItem().size());
        sheet(manager);
        choose(manager, 1);
        answer(R.id.btn_positive);
        Device.runServices();
        assertTrue(DBHelperUpload.getAllReadyDownloadItem().isEmpty());
        busy.close();
        // Lets the list settle after the deletion and the server's return to normal speed; only
        // the history must be left.
        Screens.idle(1000);
        assertTrue(rows(manager), rows(manager).startsWith("[Completed in the last 7 days, "));

        sheet(manager);
        // Option 2 clears the history, again behind a confirmation.
        choose(manager, 2);
        assertEquals("Clear the list of completed tasks?", message());
        answer(R.id.btn_positive);
        assertTrue(DBHelperUpload.getAllDownloadItem().isEmpty());
        // With both tables empty the list has no rows at all, not even a header, and the empty
        // text shows instead.
        assertEquals("[]", rows(manager));
        assertTrue(Screens.texts(manager), Screens.texts(manager).contains("No tasks"));
    }

    @Test
    public void aFailedDownloadIsRetriedByItsWheel() throws Exception {
        HomeActivity home = homeWith(Library.photo("2016-05-03 10:00", null));
        Device.runServices();
        // the servers are down while the photo downloads
        CloudServer.setAvailable(false);
        try {
            selectAllAndDownload(home, 1);
            Device.runServices();
            // The message argument prints the statuses last seen if the wait runs out.
            assertTrue(statuses(), Screens.await(() -> statuses().equals("[5]"), 5000));
        } finally {
            CloudServer.setAvailable(true);
        }
        // Read while the failed item is still queued; after a success it leaves the ready table.
        String name = names().get(0);
        TaskManagerActivity manager = openTransfers(home);
        assertEquals("[In progress, " + name + " Download failed]", rows(manager));

        tapRow(row(manager, 1).findViewById(R.id.progeress));
        // The retry shows at once, before any service runs; the download itself goes ahead only
        // after that.
        assertEquals("[In progress, " + name + " Waiting to download]", rows(manager));
        Device.runServices();
        assertTrue(Screens.await(() -> DBHelperUpload.getAllDownloadItem().size() == 1, 10000));
        // A successful retry puts the file in the camera folder under its queued name.
        assertTrue(new File(cameraFolder(), name).isFile());
    }

    @Test
    public void anUploadIsPausedAndResumedByItsWheel() throws Exception {
        HomeActivity home = homeWith(Library.photo("2016-05-03 10:00", null));
        Device.runServices();
        // a photo of the phone's queued for upload: one tap on its wheel pauses it, the next resumes it
        File photo = photoOnPhone("IMG_20160504_090000.jpg");
        // Queued straight into the upload table, so the row starts as waiting without any upload
        // screen involved.
        DBHelperUpload.insertReadyUploadItem(new ReadyUploadItem(photo.getAbsolutePath(), null, false, "Default album"));

        TaskManagerActivity manager = openTransfers(home);
        assertFalse(manager.findViewById(R.id.upload).isEnabled());
        assertEquals("[In progress, IMG_20160504_090000.jpg Waiting to upload]", rows(manager));
        tapRow(row(manager, 1).findViewById(R.id.progeress));
        assertEquals("[In progress, IMG_20160504_090000.jpg Upload paused]", rows(manager));
        // The paused state is stored in the queue row, which reads back here as status 4.
        assertEquals(Integer.valueOf(4), DBHelperUpload.getAllReadyUploadItem().get(0).getStatus());
        // the wheel takes one tap in 1.2 s
        Thread.sleep(1200);
        tapRow(row(manager, 1).findViewById(R.id.progeress));
        assertEquals("[In progress, IMG_20160504_090000.jpg Waiting to upload]", rows(manager));
        Device.runServices();
        assertTrue(Screens.await(() -> DBHelperUpload.getAllReadyUploadItem().isEmpty(), 10000));
        Screens.idle(300);
        // The server now holds two items: the photo home started with, plus this upload.
        assertEquals(2, Library.mediaIdsOnServer().size());
        String rows = rows(manager);
        // Upload history names the destination album after the status.
        assertTrue(rows, rows.startsWith("[Completed in the last 7 days, IMG_20160504_090000.jpg Uploaded to Default album"));
    }

    @Test
    public void finishedTransfersOpenForViewingAndVideosPlay() throws Exception {
        Library.Item photo = Library.photo("2016-05-03 10:00", null);
        Library.Item clip = Library.video("2016-05-03 11:00", null);
        HomeActivity home = homeWith(photo, clip);
        Device.runServices();
        selectAllAndDownload(home, 2);
        Device.runServices();
        assertTrue(Screens.await(() -> DBHelperUpload.getAllDownloadItem().size() == 2, 10000));
        // the photo as the upload service records an upload it finished
        Media media = GsonHolder.getGson().fromJson(photo.media.toString(), Media.class);
        DBHelperUpload.insertUploadItem(new UploadItem("IMG.jpg", Integer.valueOf(media.getFile_size()),
                media.getFilename(), Long.valueOf(media.getAlbum_id()), media.getLocal_filename(),
                media.getThumb().getS(), "Default album", media.getThumb().getL()));
        TaskManagerActivity manager = openTransfers(home);

        // the downloaded photo, from the phone
        String photoName = photo.media.getString("local_filename");
        // Downloaded rows open the viewer on the local file, titled with its local filename.
        tapRow(rowWith(manager, photoName));
        UploadImageViewActivity viewer = (UploadImageViewActivity) Screens.next(manager);
        assertEquals(photoName, ((TextView) viewer.findViewById(R.id.main_title)).getText().toString());
        // The viewer first shows a progress bar; the photo counts as shown once the bar is gone
        // and the image has a drawable.
        assertTrue("the photo is not shown", Screens.await(() -> viewer.findViewById(R.id.progressBar).getVisibility()
                == View.GONE && ((ImageView) viewer.findViewById(R.id.image)).getDrawable() != null, 5000));
        assertTrue(viewer.findViewById(R.id.icon_video).getVisibility() != View.VISIBLE);

        // the downloaded video: its play button hands the file to the phone's video player
        String clipName = clip.media.getString("local_filename");
        tapRow(rowWith(manager, clipName));
        UploadImageViewActivity video = (UploadImageViewActivity) Screens.next(manager);
        assertEquals(View.VISIBLE, video.findViewById(R.id.icon_video).getVisibility());
        tap(video.findViewById(R.id.icon_video));
        // The viewer does not play video itself: the play icon sends a view intent for the
        // downloaded file, typed video/mp4.
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(Uri.fromFile(new File(cameraFolder(), clipName)), play.getData());

        // the uploaded photo, from the cloud
        tap(manager.findViewById(R.id.upload));
        tapRow(rowWith(manager, media.getLocal_filename()));
        UploadImageViewActivity uploaded = (UploadImageViewActivity) Screens.next(manager);
        assertTrue("the photo is not shown", Screens.await(() -> uploaded.findViewById(R.id.progressBar).getVisibility()
                == View.GONE && ((ImageView) uploaded.findViewById(R.id.image)).getDrawable() != null, 5000));
    }

    @Test
    public void theHistoryHoldsTheLastSevenDays() throws Exception {
        long now = System.currentTimeMillis();
        // One finished download is six days old and the other eight; only the first falls inside
        // the seven-day window.
        DownloadItem recent = new DownloadItem(null, "/sdcard/DCIM/Camera/recent.jpg", "http://127.0.0.1:9/recent.jpg",
                null, null, now - 6 * DAY, "", null, null);
        DownloadItem old = new DownloadItem(null, "/sdcard/DCIM/Camera/old.jpg", "http://127.0.0.1:9/old.jpg",
                null, null, now - 8 * DAY, "", null, null);
        DBHelperUpload.insertDownloadItem(recent);
        DBHelperUpload.insertDownloadItem(old);
        // The same split for uploads: the six-day-old one must show and the eight-day-old one must
        // not.
        DBHelperUpload.insertUploadItem(new UploadItem(null, "a.jpg", 1000, now - 6 * DAY, null, "http://127.0.0.1:9/a.jpg",
                1L, "recent upload.jpg", "", "Trip", ""));
        DBHelperUpload.insertUploadItem(new UploadItem(null, "b.jpg", 1000, now - 8 * DAY, null, "http://127.0.0.1:9/b.jpg",
                1L, "old upload.jpg", "", "Trip", ""));

        // Started directly, with no transfer just begun, so the manager opens on Uploads, as the
        // first check shows.
        TaskManagerActivity manager = (TaskManagerActivity) Screens.start(
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), TaskManagerActivity.class));
        // 1000 B is the size given to the upload; the download row shows 0 B.
        assertEquals("[Completed in the last 7 days, recent upload.jpg Uploaded to Trip 1000 B]", rows(manager));
        tap(manager.findViewById(R.id.download));
        assertEquals("[Completed in the last 7 days, recent.jpg Downloaded 0 B]", rows(manager));
    }

    /** The texts of each row of the list on screen, a row's texts joined by spaces. */
    static String rows(TaskManagerActivity manager) {
        // list declares a checked exception; it is rethrown unchecked so that rows can be called
        // inside await's lambdas.
        try {
            ListView list = list(manager);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(texts(list.getChildAt(i)).trim());
            }
            return rows.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String texts(View view) {
        // Hidden views add nothing, so rows lists only what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView gives its text plus a space; a TextView with the delete id is left out, so a
        // row reads the same whether or not it has been swiped open.
        if (view instanceof TextView && view.getId() != R.id.delete) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        // Runs of spaces left by empty texts collapse to one, and rows trims the ends, giving
        // strings such as name Downloading….
        return out.toString().replaceAll(" +", " ");
    }

    /**
     * Returns the first visible row whose text contains the given text; a partial match is enough.
     */
    private static View rowWith(TaskManagerActivity manager, String text) throws Exception {
        ListView list = list(manager);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows(manager));
    }

    /**
     * position counts the list's on-screen children, header included, which match adapter
     * positions only while the list is scrolled to its top.
     */
    private static View row(TaskManagerActivity manager, int position) throws Exception {
        return list(manager).getChildAt(position);
    }

    /** The names of the queued downloads, in the list's order. */
    private static List<String> names() {
        // Follows the order in which getAllReadyDownloadItem returns the items, which the tests
        // take to be the list's order.
        List<String> names = new ArrayList<>();
        for (ReadyDownloadItem item : DBHelperUpload.getAllReadyDownloadItem()) {
            names.add(item.getLocalFilename());
        }
        return names;
    }

    /** Edit tapped: the options of the sheet it shows. */
    private static String sheet(TaskManagerActivity manager) throws Exception {
        // action_bar_right_label is the Edit button; the sheet's options are read from its list
        // adapter as strings.
        tap(manager.findViewById(R.id.action_bar_right_label));
        ListView options = sheetList();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            items.add(String.valueOf(options.getAdapter().getItem(i)));
        }
        return items.toString();
    }

    private static void choose(TaskManagerActivity manager, int position) throws Exception {
        ListView options = sheetList();
        Thread.sleep(600);
        // The click passes the adapter's own view for the position, with the position also used as
        // the id.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        // Lets the app handle the choice, for instance showing its confirmation dialog, before the
        // test reads the result.
        Screens.idle(300);
    }

    private static ListView sheetList() {
        Dialog sheet = dialog();
        assertTrue("no sheet on screen", sheet != null);
        // The sheet is the latest dialog, and its options are the ListView found in that dialog's
        // window.
        return Screens.find(sheet.getWindow().getDecorView(), ListView.class);
    }
}
