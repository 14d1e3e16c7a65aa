/*
 * Drives the upload picker end to end under Robolectric, through the screens a user would touch.
 * Each test signs in, puts the device on Wi-Fi and writes media files to local storage. It then
 * opens the picker from home, taps views by id and reads back titles, counters, toasts, dialogs
 * and the ready-upload table in the database. The helpers at the end send a synthetic
 * long-press-and-drag gesture, find the dialog showing now and read a TextView's text.
 */
package com.renvozo.cloudphotos.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.LocalMedia;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.CloudServer;

/**
 * Choosing local photos and videos to back up (PhotoSelectActivity), from home's upload button: the
 * device's folders, select all, drag to select, the original-quality toggle; then the limits it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    /**
     * Built by Transfers.emptyTransferList and applied around every test; the queue counts
     * asserted below, such as exactly 1999 after inserting 1999, hold only if the queue starts
     * with no other rows.
     */
    @Rule
    public final TestRule newPhone = Transfers.emptyTransferList();

    @Test
    public void pickPhotosOfAFolderByDragAndSelectAllWithTheirOriginalSize() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        // Sums the byte lengths of the four Holiday photos only, because only they get picked and
        // uploaded; the later size label is checked against this total.
        long total = 0;
        for (int i = 1; i <= 4; i++) {
            total += LocalMedia.photo("Pictures/Holiday", "beach" + i + ".jpg").length();
        }
        PhotoSelectActivity picker = LocalMedia.openPicker(home);
        // the camera's folder comes first
        assertEquals("Camera", text(picker, R.id.main_title));
        // The subtitle reads picked over items in the open folder: nothing is picked yet, and
        // Camera holds one photo.
        assertEquals("0/1", text(picker, R.id.sub_title));

        // the folder list (under the title) holds the other folders
        LocalMedia.tap(picker.findViewById(R.id.main_title));
        ListView folders = (ListView) picker.findViewById(R.id.album_path_list);
        // Two folders exist but the list holds one entry, so the folder already open is left out.
        assertEquals(1, folders.getAdapter().getCount());
        assertEquals("Holiday", ((TextView) folders.getChildAt(0).findViewById(R.id.folder_name)).getText().toString());
        folders.performItemClick(folders.getChildAt(0), 0, folders.getAdapter().getItemId(0));
        RecyclerView grid = LocalMedia.grid(picker);
        // The grid fills asynchronously after the folder switch, so this polls for up to 5000 ms
        // until all four cells are bound.
        assertTrue(Screens.await(() -> grid.getChildCount() == 4, 5000));
        assertEquals("Holiday", text(picker, R.id.main_title));
        assertEquals("0/4", text(picker, R.id.sub_title));

        // a long press on the first picture, then the finger drags to the third
        drag(grid, 0, 2);
        // The drag from cell 0 to cell 2 picks every cell it passes, both ends included: 0, 1 and
        // 2 make 3 of 4, and the upload button shows the same count.
        assertEquals("3/4", text(picker, R.id.sub_title));
        assertEquals("Upload(3)", text(picker, R.id.btn_upload));
        // The range stops at the finger's last cell, so the fourth picture stays unpicked.
        assertTrue(grid.getChildAt(2).findViewById(R.id.slvImage).isSelected());
        assertFalse(grid.getChildAt(3).findViewById(R.id.slvImage).isSelected());

        // With some cells picked, the right label acts as select all; once everything is picked,
        // its text flips to "Deselect all".
        LocalMedia.tap(picker.findViewById(R.id.action_bar_right_label));
        assertEquals("4/4", text(picker, R.id.sub_title));
        assertEquals("Deselect all", text(picker, R.id.action_bar_right_label));
        assertEquals("Upload(4)", text(picker, R.id.btn_upload));

        // original quality: the size of what goes up is shown
        LocalMedia.tap(picker.findViewById(R.id.check_btn_layout));
        assertTrue(((CheckBox) picker.findViewById(R.id.btn_source)).isChecked());
        // Expected label: bytes / 1024 / 1024 as a float with two decimals, in parentheses. For
        // example, 2,621,440 bytes gives 2.5, shown as "(2.50 MB)".
        assertEquals("(" + String.format("%.2f MB", total / 1024f / 1024f) + ")", text(picker, R.id.file_size));

        LocalMedia.tap(picker.findViewById(R.id.btn_upload));
        // The toast counts the tasks just added, and a successful upload also closes the picker.
        assertEquals("4 new tasks added to the task list", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        List<String> queued = new ArrayList<String>();
        // Only file names are compared, since the full paths depend on the storage root; every row
        // must have compression off because the original-quality box was ticked.
        for (ReadyUploadItem item : DBHelperUpload.getAllReadyUploadItem()) {
            queued.add(new File(item.getPath()).getName());
            assertFalse("an original is not compressed", item.getIsCompress());
        }
        // Sorted because the test does not assume any order of the queued rows.
        Collections.sort(queued);
        assertEquals("[beach1.jpg, beach2.jpg, beach3.jpg, beach4.jpg]", queued.toString());
    }

    @Test
    public void atMost2000TasksWaitInTheQueue() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        LocalMedia.photo("DCIM/Camera", "IMG_0002.jpg");
        // 1999 uploads already wait (the phone is on mobile data with Wi-Fi-only transfers)
        List<ReadyUploadItem> waiting = new ArrayList<ReadyUploadItem>();
        // With 1999 rows waiting, select all over the two camera photos would make 2001, which is
        // one over the limit.
        for (int i = 0; i < 1999; i++) {
            ReadyUploadItem item = new ReadyUploadItem("/sdcard/DCIM/old" + i + ".jpg", "", false, "");
            item.setStatus(6);
            waiting.add(item);
        }
        DBHelperUpload.insertReadyUploadItems(waiting);
        PhotoSelectActivity picker = LocalMedia.openPicker(home);

        LocalMedia.tap(picker.findViewById(R.id.action_bar_right_label));
        LocalMedia.tap(picker.findViewById(R.id.btn_upload));
        // The refusal is all or nothing: a toast appears, the picker stays open and not even one
        // of the two picks is queued.
        assertEquals("Too many tasks in the list, please wait until some finish", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertEquals(1999, DBHelperUpload.getTotalReadyUploadItemCount());

        // one picture makes 2000: that is allowed
        LocalMedia.tap(LocalMedia.grid(picker).getChildAt(0));
        assertEquals("Upload(1)", text(picker, R.id.btn_upload));
        LocalMedia.tap(picker.findViewById(R.id.btn_upload));
        assertEquals("1 new tasks added to the task list", ShadowToast.getTextOfLatestToast());
        // Reaching exactly 2000 is accepted, so the limit is inclusive.
        assertEquals(2000, DBHelperUpload.getTotalReadyUploadItemCount());
    }

    @Test
    public void aVideoAbove500MbIsDroppedFromThePicks() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        // The video is one byte over 500 × 1024 × 1024 = 524,288,000 bytes; a video of exactly
        // that size is not tested here.
        LocalMedia.video("DCIM/Camera", "VID_0001.mp4", 500L * 1024 * 1024 + 1);
        PhotoSelectActivity picker = LocalMedia.openPicker(home);
        assertEquals("0/2", text(picker, R.id.sub_title));

        LocalMedia.tap(picker.findViewById(R.id.action_bar_right_label));
        LocalMedia.tap(picker.findViewById(R.id.btn_upload));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The check runs before anything is queued. Confirming drops only the video, so the photo
        // stays picked (1/2), and the queue is still empty.
        assertEquals("A video is too large to upload", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        LocalMedia.tap(dialog.findViewById(R.id.btn_positive));
        assertFalse(dialog.isShowing());
        assertEquals("1/2", text(picker, R.id.sub_title));
        assertEquals("Upload(1)", text(picker, R.id.btn_upload));
        assertEquals(0, DBHelperUpload.getTotalReadyUploadItemCount());

        // the storage card is taken out while the picker is in the background: back on it, it closes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Storage is checked again when the picker comes back to the front, not only when it is
        // first created.
        Screens.backTo(picker);
        assertEquals("No storage card available", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void lessThan500MbOfCloudSpaceLeftWarnsBeforeUploadingAndLeadsToTheCapacityTasks() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        // Caps this account's cloud space at 300 MiB on the local test server, below the 500 MB
        // threshold named in the test.
        CloudServer.setLimitBytes(Library.accessToken(), 300L * 1024 * 1024);
        // The warnings below are checked only after the Me tab has fetched and displayed the
        // usage, so the app has the figure by then.
        seeMyStorage(home, "0 MB of 300.00 MB used");

        PhotoSelectActivity picker = LocalMedia.openPicker(home);
        // Low space alone does not interrupt opening the picker; the warning waits for the upload
        // tap, unlike the full-space case below.
        assertNull("no dialog as the picker opens", showingDialog());
        LocalMedia.tap(picker.findViewById(R.id.action_bar_right_label));
        LocalMedia.tap(picker.findViewById(R.id.btn_upload));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("Not enough storage", ((TextView) warning.findViewById(R.id.title)).getText().toString());
        // the upload still goes ahead, and the tasks that earn more space open
        LocalMedia.tap(warning.findViewById(R.id.btn_positive));
        // Confirming the warning both queues the pick and sends the user on to the capacity tasks,
        // closing the picker.
        assertEquals(1, DBHelperUpload.getTotalReadyUploadItemCount());
        assertEquals(CapacityTaskActivity.class, Screens.next(picker).getClass());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aFullCloudSpaceStopsThePickerAsItOpens() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        // One photo already in the cloud, with a 1-byte limit, leaves the space used at or past
        // the limit.
        Library.upload(Library.photo("2017-05-01 10:00", null));
        CloudServer.setLimitBytes(Library.accessToken(), 1);
        seeMyStorage(home, "0.01 MB of 0.01 MB used");

        PhotoSelectActivity picker = LocalMedia.openPicker(home);
        // The dialog is already showing as the picker opens; no tap is needed to trigger it.
        Dialog full = showingDialog();
        assertEquals("Storage is full", ((TextView) full.findViewById(R.id.title)).getText().toString());
        // only its buttons close it
        full.onBackPressed();
        assertTrue(full.isShowing());
        LocalMedia.tap(full.findViewById(R.id.btn_positive));
        assertEquals(CapacityTaskActivity.class, Screens.next(picker).getClass());
        assertTrue(picker.isFinishing());
        // The picker closes without queueing anything.
        assertEquals(0, DBHelperUpload.getTotalReadyUploadItemCount());
    }

    /** The Me tab, where the app learns how much of the cloud space is used, then back to the timeline. */
    private static void seeMyStorage(HomeActivity home, String shown) throws Exception {
        // Switches home to the Me tab, where the storage line is shown.
        LocalMedia.tap(home.findViewById(R.id.tvMyself));
        // Polls for up to 5000 ms; on failure, the message lists every text on the screen so the
        // actual storage line can be seen.
        assertTrue(Screens.texts(home), Screens.await(() -> Screens.texts(home).contains(shown), 5000));
        // Returns to the timeline tab, so home is in the state the tests expect before they open
        // the picker.
        LocalMedia.tap(home.findViewById(R.id.tvDiary));
    }

    /** Long press on one cell of the grid (held past the long-press time), then the finger moves to another. */
    static void drag(RecyclerView grid, int from, int to) throws Exception {
        // Every event reuses this as its down time, so the system treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        View start = grid.getChildAt(from);
        // Each event is aimed at the centre of a cell, taken from the child view's bounds inside
        // the grid.
        float x = start.getLeft() + start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waits 700 ms with the finger down, longer than Android's default 500 ms long-press
        // timeout, so the press counts as a long press.
        Screens.idle(700);
        // Sends one move per cell between the two ends, so no cell is skipped. For example, from 0
        // to 2 the moves land on cells 1 and 2.
        for (int i = from + 1; i <= to; i++) {
            View cell = grid.getChildAt(i);
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
            // Runs the main looper's pending work after each move, so the selection updates before
            // the next event.
            Screens.idle(0);
        }
        View end = grid.getChildAt(to);
        // The up event on the last cell ends the gesture, so the selected range ends there.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                end.getLeft() + end.getWidth() / 2f, end.getTop() + end.getHeight() / 2f, 0));
        Screens.idle(0);
    }

    /** The dialog that shows now, if any. */
    private static Dialog showingDialog() {
        // The shown-dialogs list also keeps dialogs that were dismissed, so only one still showing
        // is returned: the first such one, or null if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Assumes the id belongs to a TextView in the activity; any other view type fails the cast.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
