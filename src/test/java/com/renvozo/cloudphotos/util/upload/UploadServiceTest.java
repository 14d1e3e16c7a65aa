/*
 * Runs uploads end to end against CloudServer. Photos are written into the camera folder, all are
 * picked and sent from the picker, and the services are run. The outcome is then read from the
 * transfer manager's text, the upload table and the server's album listing. Setup and teardown
 * both clear the upload table and drop the uploader's static manager and recorder, so each test
 * starts with no rows and no resume records. Teardown also brings the server back and closes
 * screens and services.
 */
package com.renvozo.cloudphotos.util.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.LocalMedia;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import localserver.CloudServer;
import unnamed.QiniuUploader;

/**
 * Uploading the picks in the background (UploadService): an upload token from the album server, the file
 * through the Qiniu SDK to the upload host the token answer names, the media registered with its place
 * when the photo carries GPS data; then the rules the upload rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    @Before
    public void newPhone() {
        // a new phone's transfer list is empty (the app's database outlives a test in this JVM), and its
        // uploader is set up afresh, keeping its resume records in this phone's files
        DBHelperUpload.clearAllData();
        newUploader();
    }

    @After
    public void tearDown() {
        // A test that took the server down must not leave it down for the next test, even when one
        // of its assertions failed first.
        CloudServer.setAvailable(true);
        Screens.closeAll();
        Device.stopServices();
        DBHelperUpload.clearAllData();
        // Clearing again after the test keeps later test classes from inheriting this one's rows
        // or uploader state.
        newUploader();
    }

    @Test
    public void picksGoUpInTheBackgroundAndShowOnTheTimelineAndInTheirAlbumWithTheirPlace() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        // The GPS position written into the first photo; the album listing below expects its city
        // to be Shanghai.
        LocalMedia.photoTakenAt("DCIM/Camera", "IMG_0001.jpg", 31.2304, 121.4737);
        LocalMedia.photo("DCIM/Camera", "IMG_0002.jpg");
        pickAllAndUpload(home);

        // the transfer list shows them waiting, then done
        TaskManagerActivity tasks = openTransfers(home);
        String waiting = Screens.texts(tasks);
        // Before the services run, both photos are listed under In progress as waiting.
        assertTrue(waiting, waiting.contains("In progress\n"));
        assertTrue(waiting, waiting.contains("IMG_0001.jpg\nWaiting to upload"));
        assertTrue(waiting, waiting.contains("IMG_0002.jpg\nWaiting to upload"));
        Device.runServices();
        // Done once no In progress section remains, which needs both uploads to have left it.
        assertTrue(Screens.texts(tasks), Screens.await(() -> !Screens.texts(tasks).contains("In progress\n"), 15000));
        String done = Screens.texts(tasks);
        assertTrue(done, done.contains("Completed in the last 7 days\n"));
        assertTrue(done, done.contains("IMG_0001.jpg"));
        assertTrue(done, done.contains("IMG_0002.jpg"));
        assertTrue(done, done.contains("Default album"));

        // the server has both in the default album; the one with GPS data at its place
        JSONObject album = Library.get("albums/default.json").getJSONObject("response").getJSONObject("album");
        JSONArray medias = Library.get("albums/medias.json?min_id=0&id=" + album.getString("id"))
                .getJSONObject("response").getJSONArray("data");
        List<String> got = new ArrayList<String>();
        for (int i = 0; i < medias.length(); i++) {
            JSONObject media = medias.getJSONObject(i);
            // Each entry is file name, "@", city; sorting makes the upload order irrelevant, and
            // the photo without GPS has an empty city.
            got.add(media.getString("local_filename") + "@" + media.getString("city"));
        }
        Collections.sort(got);
        assertEquals("[IMG_0001.jpg@Shanghai, IMG_0002.jpg@]", got.toString());

        // and the timeline shows them, under the place of the day
        tasks.onBackPressed();
        LocalMedia.tap(home.findViewById(R.id.tvDiary));
        assertTrue(Screens.texts(home), Screens.await(() -> Screens.texts(home).contains("Shanghai"), 5000));
    }

    @Test
    public void aPhotoAbove512KbGoesUpInBlocksAndOneBelowInOneForm() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        File big = LocalMedia.photo("DCIM/Camera", "IMG_BIG.jpg", 1000, 1000, true);
        // The premise of the test: the photo must be over 512 KB for the block path to be taken.
        assertTrue(big.length() > 512 * 1024);
        LocalMedia.photo("DCIM/Camera", "IMG_SMALL.jpg");
        pickAllAndUpload(home);
        Device.runServices();
        // Waits until a single row is left and it reads 5, the same status a failed upload shows
        // in the tests below.
        assertTrue(Screens.await(() -> DBHelperUpload.getAllReadyUploadItem().size() == 1
                && DBHelperUpload.getAllReadyUploadItem().get(0).getStatus() == 5, 15000));

        // the small one went up by form and is on the server
        assertEquals(1, Library.mediaIdsOnServer().size());
        // the big one went up in chunks, into blocks made at the upload host; the resume record keeps their
        // contexts. (The SDK leaves the port out of the final mkfile call, so against a stand-in on another
        // port than 80 the file is not put together.)
        ReadyUploadItem item = DBHelperUpload.getAllReadyUploadItem().get(0);
        assertEquals(big.getAbsolutePath(), item.getPath());
        // Exactly one resume record is expected: the big upload's.
        File[] records = new File(RuntimeEnvironment.getApplication().getFilesDir(), "QiniuAndroid").listFiles();
        assertEquals(1, records.length);
        JSONObject record = new JSONObject(new String(Files.readAllBytes(records[0].toPath()), StandardCharsets.UTF_8));
        assertEquals(big.length(), record.getLong("size"));
        // An offset equal to the size means every byte was sent, and one context means the whole
        // file went into a single block.
        assertEquals(big.length(), record.getLong("offset"));
        assertEquals(1, record.getJSONArray("contexts").length());
    }

    @Test
    public void anUploadWhoseTokenFailedGoesUpWhenRetried() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        pickAllAndUpload(home);
        TaskManagerActivity tasks = openTransfers(home);

        // the album server is down as the upload asks for its token
        CloudServer.setAvailable(false);
        Device.runServices();
        assertTrue(Screens.await(() -> Screens.texts(tasks).contains("IMG_0001.jpg\nUpload failed"), 30000));
        // The failed row stays in the table with status 5 alongside the "Upload failed" text.
        assertEquals(5, (int) DBHelperUpload.getAllReadyUploadItem().get(0).getStatus());

        // back again: the user taps the failed task's button, a new token is asked for and the photo goes up
        CloudServer.setAvailable(true);
        View row = row(tasks, "IMG_0001.jpg");
        // Tapping the failed row's button (id progeress) queues it again; it shows as waiting even
        // before the services run.
        LocalMedia.tap(row.findViewById(R.id.progeress));
        assertTrue(Screens.texts(tasks).contains("IMG_0001.jpg\nWaiting to upload"));
        Device.runServices();
        assertTrue(Screens.texts(tasks), Screens.await(() -> Screens.texts(tasks).contains("Completed in the last 7 days\n"), 30000));
        assertEquals(1, Library.mediaIdsOnServer().size());
        // After a successful upload no row is left in the table.
        assertTrue(DBHelperUpload.getAllReadyUploadItem().isEmpty());
    }

    @Test
    public void aPhotoDeletedBeforeItsTurnFailsInsteadOfHoldingASlot() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        File photo = LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        pickAllAndUpload(home);
        TaskManagerActivity tasks = openTransfers(home);

        // the user deletes the photo before the upload gets to it
        assertTrue(photo.delete());
        Device.runServices();
        assertTrue(Screens.texts(tasks), Screens.await(() -> Screens.texts(tasks).contains("IMG_0001.jpg\nUpload failed"), 30000));
        // The task ends as a failed row instead of staying in the queue.
        assertEquals(5, (int) DBHelperUpload.getAllReadyUploadItem().get(0).getStatus());
    }

    private static void newUploader() {
        // Reflection sets both static fields to null, dropping the manager and recorder left over
        // from the previous test.
        ReflectionHelpers.setStaticField(QiniuUploader.class, "uploadManager", null);
        ReflectionHelpers.setStaticField(QiniuUploader.class, "recorder", null);
    }

    private static void pickAllAndUpload(HomeActivity home) throws Exception {
        PhotoSelectActivity picker = LocalMedia.openPicker(home);
        // The right label of the action bar selects all, then btn_upload sends the picks. The
        // picker must have finished once they are queued.
        LocalMedia.tap(picker.findViewById(R.id.action_bar_right_label));
        LocalMedia.tap(picker.findViewById(R.id.btn_upload));
        assertTrue(picker.isFinishing());
    }

    /** Me tab, Transfers. */
    private static TaskManagerActivity openTransfers(HomeActivity home) throws Exception {
        LocalMedia.tap(home.findViewById(R.id.tvMyself));
        LocalMedia.tap(home.findViewById(R.id.tvTaskManager));
        // Screens.next gives the activity the tap started; the short idle lets the list fill
        // before its text is read.
        Activity next = Screens.next(home);
        assertEquals(TaskManagerActivity.class, next.getClass());
        Screens.idle(300);
        return (TaskManagerActivity) next;
    }

    private static View row(Activity tasks, String name) {
        ListView list = (ListView) tasks.findViewById(R.id.listview);
        // Only rows currently laid out are children of the ListView, so a row off screen is not
        // found and the error shows the screen's text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = (TextView) list.getChildAt(i).findViewById(R.id.name);
            if (nameView != null && name.equals(nameView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no task " + name + " in " + Screens.texts(tasks));
    }
}
