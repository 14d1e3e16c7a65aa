/*
 * Checks what the app's start does to transfers. interruptedDownloads queues two downloads from
 * home and kills the app before they run. After a relaunch, the downloads finish by themselves on
 * Wi-Fi. On mobile data they wait until the user agrees twice in the transfer manager. The third
 * test fills every transfer table with records of different ages and statuses, launches, and
 * compares what is left in each table. Device.runServices is called inside the polls because
 * services only run when the test drives them.
 */
package com.renvozo.cloudphotos.launcher;

import static com.renvozo.cloudphotos.Transfers.answer;
import static com.renvozo.cloudphotos.Transfers.cameraFolder;
import static com.renvozo.cloudphotos.Transfers.homeWith;
import static com.renvozo.cloudphotos.Transfers.message;
import static com.renvozo.cloudphotos.Transfers.openTransfers;
import static com.renvozo.cloudphotos.Transfers.selectAllAndDownload;
import static com.renvozo.cloudphotos.Transfers.statuses;
import static com.renvozo.cloudphotos.Transfers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.DownloadFailureItem;
import com.renvozo.cloudphotos.util.greendao.DownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.greendao.UploadFailureItem;
import com.renvozo.cloudphotos.util.greendao.UploadItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the app's start does for the transfers: interrupted ones resume (on Wi-Fi by themselves, on mobile data
 * when the user agrees in the transfer manager), and old transfer records are trimmed.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudphotosSplashActivityTest {
    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000. The L suffix makes the later
     * multiples such as 20 * DAY long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Every test starts on a phone on Wi-Fi; the mobile-data test switches the network itself.
     */
    @Rule
    public final TestRule phone = Transfers.phoneOnWifi();

    @Test
    public void interruptedDownloadsResumeOnWifiWhenTheAppStartsAgain() throws Exception {
        interruptedDownloads();

        // On relaunch, both queued downloads end up in the finished-downloads table, and two files
        // appear in the camera folder.
        Screens.launch();
        assertTrue(Screens.await(() -> {
            Device.runServices();
            return DBHelperUpload.getAllDownloadItem().size() == 2;
        }, 10000));
        assertEquals(2, cameraFolder().list().length);
    }

    @Test
    public void onMobileDataInterruptedDownloadsGoOnWhenTheUserAgrees() throws Exception {
        interruptedDownloads();
        // Switching to mobile data before the launch is what holds the downloads back.
        Device.mobile();

        Activity splash = Screens.launch();
        assertTrue(Screens.await(() -> {
            Device.runServices();
            // Both downloads move from status 0 to 3 but don't complete while the user hasn't
            // agreed.
            return statuses().equals("[3, 3]");
        }, 5000));
        Screens.idle(1500);
        // Two activity hops lead from the splash to home.
        HomeActivity home = (HomeActivity) Screens.next(Screens.next(splash));
        TaskManagerActivity manager = openTransfers(home);
        // Two questions in turn: whether to continue the unfinished tasks, then whether to use
        // mobile data. Both must be accepted.
        assertEquals("Some tasks are not finished yet. Continue them?", message());
        answer(R.id.btn_positive);
        assertEquals("You are not on Wi-Fi. Transfer over mobile data?", message());
        answer(R.id.btn_positive);
        assertTrue(Screens.await(() -> {
            Device.runServices();
            return DBHelperUpload.getAllDownloadItem().size() == 2;
        }, 10000));
        // the list as it is now, from the other tab and back
        tap(manager.findViewById(R.id.upload));
        tap(manager.findViewById(R.id.download));
        String texts = Screens.texts(manager);
        assertTrue(texts, texts.contains("Completed in the last 7 days"));
        // Splitting on "Downloaded" gives one more piece than there are occurrences, so two labels
        // give 3 - 1 = 2.
        assertEquals(texts, 2, texts.split("Downloaded").length - 1);
    }

    @Test
    public void theStartTrimsOldTransferRecords() throws Exception {
        long now = System.currentTimeMillis();
        // Each history table gets a record from 6 days ago and one from 8 days ago. Only the 6-day
        // ones survive, which fits the 7-day window the manager shows.
        DBHelperUpload.insertUploadItem(new UploadItem(null, "6 days", 1, now - 6 * DAY, null, "", 1L, "", "", "", ""));
        DBHelperUpload.insertUploadItem(new UploadItem(null, "8 days", 1, now - 8 * DAY, null, "", 1L, "", "", "", ""));
        DBHelperUpload.insertDownloadItem(new DownloadItem(null, "6 days", "", null, null, now - 6 * DAY, "", null, null));
        DBHelperUpload.insertDownloadItem(new DownloadItem(null, "8 days", "", null, null, now - 8 * DAY, "", null, null));
        List<UploadFailureItem> uploadFailures = new ArrayList<>();
        uploadFailures.add(new UploadFailureItem(null, "6 days", 2, now - 6 * DAY));
        uploadFailures.add(new UploadFailureItem(null, "8 days", 2, now - 8 * DAY));
        DBHelperUpload.insertUploadFailureItems(uploadFailures);
        List<DownloadFailureItem> downloadFailures = new ArrayList<>();
        downloadFailures.add(new DownloadFailureItem(null, "", "", "6 days", 2, now - 6 * DAY));
        downloadFailures.add(new DownloadFailureItem(null, "", "", "8 days", 2, now - 8 * DAY));
        DBHelperUpload.insertDownloadFailureItems(downloadFailures);
        // failed uploads kept in the queue: those failed more than 3 days ago leave it, and stay in the
        // history as failures if they failed within the last 10 days
        DBHelperUpload.insertReadyUploadItem(upload("failed 2 days ago", 5, now - 2 * DAY));
        DBHelperUpload.insertReadyUploadItem(upload("failed 4 days ago", 5, now - 4 * DAY));
        DBHelperUpload.insertReadyUploadItem(upload("failed 12 days ago", 5, now - 12 * DAY));
        DBHelperUpload.insertReadyUploadItem(upload("paused 20 days ago", 4, now - 20 * DAY));
        // A failure with time 0 stays in the queue, so the age rule only applies to records with a
        // time.
        DBHelperUpload.insertReadyUploadItem(upload("failed, no time", 5, 0));
        // failed downloads alike, whatever their failure (5 and above)
        DBHelperUpload.insertReadyDownloadItem(download("failed 2 days ago", 5, now - 2 * DAY));
        DBHelperUpload.insertReadyDownloadItem(download("failed 4 days ago", 5, now - 4 * DAY));
        // Statuses 6 and 7 count as failures like 5; status 3 stays queued at 20 days.
        DBHelperUpload.insertReadyDownloadItem(download("gone 4 days ago", 6, now - 4 * DAY));
        DBHelperUpload.insertReadyDownloadItem(download("failed 12 days ago", 7, now - 12 * DAY));
        DBHelperUpload.insertReadyDownloadItem(download("waiting 20 days", 3, now - 20 * DAY));

        Screens.launch();
        // Two ready downloads left is the sign that trimming has run.
        assertTrue(Screens.await(() -> DBHelperUpload.getAllReadyDownloadItem().size() == 2, 5000));

        List<String> uploads = new ArrayList<>();
        for (ReadyUploadItem item : DBHelperUpload.getAllReadyUploadItem()) {
            uploads.add(item.getPath());
        }
        // Failed 4 and 12 days ago left the queue; failed 2 days ago, paused, and no-time remain.
        assertEquals("[failed 2 days ago, paused 20 days ago, failed, no time]", uploads.toString());
        List<String> downloads = new ArrayList<>();
        for (ReadyDownloadItem item : DBHelperUpload.getAllReadyDownloadItem()) {
            downloads.add(item.getLocalFilename());
        }
        assertEquals("[failed 2 days ago, waiting 20 days]", downloads.toString());

        // The 8-day completed upload is gone, leaving one.
        assertEquals(1, DBHelperUpload.getTotalUploadCompleteItemCount());
        List<String> failed = new ArrayList<>();
        for (UploadFailureItem item : DBHelperUpload.getUploadFailureItemDao().loadAll()) {
            failed.add(item.getPath());
        }
        // The 4-day failure joins the failure history. The 12-day one is dropped entirely, and so
        // is the 8-day old failure.
        assertEquals("[6 days, failed 4 days ago]", failed.toString());
        List<String> failedDownloads = new ArrayList<>();
        for (DownloadFailureItem item : DBHelperUpload.getDownloadFailureItemDao().loadAll()) {
            // Download failure records built here leave file empty rather than null, so file is
            // what gets compared.
            failedDownloads.add(item.getFile() == null ? item.getUrl() : item.getFile());
        }
        assertEquals("[6 days, failed 4 days ago, gone 4 days ago]", failedDownloads.toString());
        List<String> downloaded = new ArrayList<>();
        for (DownloadItem item : DBHelperUpload.getAllDownloadItem()) {
            downloaded.add(item.getFile());
        }
        // Only the 6-day finished download survives.
        assertEquals("[6 days]", downloaded.toString());
    }

    /** Two downloads queued from the home screen, then the app is killed before its download service ran. */
    private static void interruptedDownloads() throws Exception {
        // Two photos on one day, queued for download from home's select mode.
        HomeActivity home = homeWith(Library.photo("2016-05-03 10:00", null), Library.photo("2016-05-03 11:00", null));
        Device.runServices();
        selectAllAndDownload(home, 2);
        Device.killApp();
        // Both queued records still have status 0 after the kill: nothing ran.
        assertEquals("[0, 0]", statuses());
        // the user starts the app again a moment later (it drops a start of its home screen within half a
        // second of the last tap, by the wall clock)
        Thread.sleep(600);
    }

    /**
     * Status and time are set after construction, since the constructor used here takes neither.
     */
    private static ReadyUploadItem upload(String path, int status, long time) {
        ReadyUploadItem item = new ReadyUploadItem(path, null, false, "Trip");
        item.setStatus(status);
        item.setTime(time);
        return item;
    }

    /**
     * The name serves as local filename and as path, and it is what the test reads back through
     * getLocalFilename.
     */
    private static ReadyDownloadItem download(String name, int status, long time) {
        ReadyDownloadItem item = new ReadyDownloadItem("http://127.0.0.1:9/" + name + ".jpg", "", name, "1000");
        item.setStatus(status);
        item.setTime(time);
        item.setPath(name);
        return item;
    }
}
