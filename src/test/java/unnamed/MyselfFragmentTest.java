/*
 * Runs the Me tab of a signed-in home screen against a local cloud server and a phone whose
 * network and media the tests set through Device and LocalMedia. Each test signs in with Steps and
 * switches to the tab through meTab. It drives the tab with taps, and open returns the screen each
 * tap leads to. Server state is set or read through Library and CloudServer. The transfer tests
 * put pictures on the phone and upload them through the picker with pickAllAndUpload. They then
 * run the upload services with Device.runServices before checking what reached the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.LocalMedia;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.app.account.activity.Steps;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.myself.AlbumListActivity;
import com.renvozo.cloudphotos.setting.SettingActivity;
import com.renvozo.cloudphotos.setting.SettingActivityTest;
import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;
import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

import localserver.CloudServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab (avatar and nickname are MyselfProfileTest's): the cloud storage the server reports,
 * its warning below 500 MB free, the entries to the other screens, the red dot of an interrupted
 * transfer and the Wi-Fi-only switch that uploads obey.
 */
@RunWith(RobolectricTestRunner.class)
public class MyselfFragmentTest {
    /**
     * JUnit applies this rule around every test; it is made by Transfers.newProcessEachTest from
     * Device::stopServices. The tests below kill and relaunch the app and run services, all inside
     * it.
     */
    @Rule
    public final TestRule newPhone = Transfers.newProcessEachTest(Device::stopServices);

    /**
     * A new account reports nothing used of 2.00 GB. The text is awaited because the tab fills it
     * only once the server answers. Each entry then opens its own screen, which is checked by
     * class.
     */
    @Test
    public void showsTheStorageUsedAndLeadsToTransfersAlbumsSettingsAndMoreStorage() throws Exception {
        HomeActivity home = Steps.signedIn();
        meTab(home);
        TextView storage = (TextView) home.findViewById(R.id.tvStorage);
        assertTrue(Screens.await(() -> "0 MB of 2.00 GB used".equals(storage.getText().toString()), 10000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvCapacity).getVisibility());

        assertEquals(TaskManagerActivity.class, open(home, R.id.tvTaskManager).getClass());
        assertEquals(AlbumListActivity.class, open(home, R.id.tvAlbumList).getClass());
        assertEquals(SettingActivity.class, open(home, R.id.llSetting).getClass());
        assertEquals(CapacityTaskActivity.class, open(home, R.id.tvCapacity).getClass());
    }

    /**
     * One large upload, then a limit set to leave exactly 500 MB free, and later one byte less;
     * the bar and the text colour are compared at both.
     */
    @Test
    public void theStorageTurnsToItsWarningWithLessThan500MbFree() throws Exception {
        HomeActivity home = Steps.signedIn();
        Library.upload(Library.photo("2017-05-01 10:00", null).large());
        // used_bytes is what the server counts after the upload; the limit is built on it so that
        // the free space is exact.
        long used = Library.get("users/show.json").getJSONObject("response").getJSONObject("capacity").getLong("used_bytes");
        CloudServer.setLimitBytes(Library.accessToken(), used + 500L * 1024 * 1024);
        meTab(home);
        TextView storage = (TextView) home.findViewById(R.id.tvStorage);
        ProgressBar bar = (ProgressBar) home.findViewById(R.id.cloud_volume);
        // The bar runs to 10000, so progress is the share used scaled to it, with integer
        // division. With used at 100 MB, for example, 10000 * 100 / 600 gives 1666.
        long progress = 10000 * used / (used + 500L * 1024 * 1024);
        // Waits until the text has its final form and the bar has moved, so the reads below don't
        // see the tab before the server answered.
        assertTrue(Screens.await(() -> storage.getText().toString().endsWith(" used") && bar.getProgress() > 0, 10000));
        // exactly 500 MB free: the bar shows the use as usual
        assertEquals(progress, bar.getProgress());
        assertEquals(0, bar.getSecondaryProgress());
        assertEquals(home.getResources().getColor(R.color.white), storage.getCurrentTextColor());

        // one byte less, seen when the user comes back to the tab from Settings
        CloudServer.setLimitBytes(Library.accessToken(), used + 500L * 1024 * 1024 - 1);
        // Going to Settings and back makes the tab read the server again, now with the lower
        // limit.
        Activity settings = open(home, R.id.llSetting);
        settings.onBackPressed();
        Screens.backTo(home);
        int warn = home.getResources().getColor(R.color.warn_color);
        // The colour is awaited; after it turns, the primary progress is expected to be 0 and the
        // same scaled value to sit in the secondary progress.
        assertTrue(Screens.await(() -> storage.getCurrentTextColor() == warn, 10000));
        assertEquals(0, bar.getProgress());
        assertEquals(progress, bar.getSecondaryProgress());
    }

    /**
     * The upload is queued on Wi-Fi, and the app is killed before any services run. It is
     * relaunched on mobile data, where the dot must show the task left over.
     */
    @Test
    public void anUploadCutOffByTheAppsEndShowsTheRedDotOnTheTransferList() throws Exception {
        HomeActivity home = Steps.signedIn();
        Device.wifi();
        LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        meTab(home);
        // Before any upload the dot is hidden, so it appearing later comes from the task.
        assertFalse(home.findViewById(R.id.ivRedPoint).isShown());
        pickAllAndUpload(home);
        assertEquals("1 new tasks added to the task list", ShadowToast.getTextOfLatestToast());

        // the app's process ends before the upload ran; the next start is on mobile data
        Screens.idle(600);
        // idle(600) lets the queueing and its toast settle before the screens close and the
        // process is killed.
        Screens.closeAll();
        Device.killApp();
        Device.mobile();
        // The launch starts at the splash screen. After the services and 1200 ms of idle have run,
        // Screens.next twice walks past it and the screen after it to the home screen.
        Activity splash = Screens.launch();
        Device.runServices();
        Screens.idle(1200);
        home = (HomeActivity) Screens.next(Screens.next(splash));
        Steps.seen();
        meTab(home);
        assertTrue(home.findViewById(R.id.ivRedPoint).isShown());

        // the transfer list offers to go on with it
        open(home, R.id.tvTaskManager);
        // Opening the transfer list at once shows the question about the unfinished task, read as
        // the latest dialog.
        Dialog unfinished = ShadowDialog.getLatestDialog();
        assertTrue(unfinished.isShowing());
        assertEquals("Some tasks are not finished yet. Continue them?", SettingActivityTest.text(unfinished, R.id.message));
    }

    /**
     * The switch starts on, and the phone stays on mobile data throughout.
     */
    @Test
    public void theWifiOnlySwitchIsKeptAndUploadsOnMobileDataFollowIt() throws Exception {
        HomeActivity home = Steps.signedIn();
        Device.mobile();
        LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        meTab(home);
        ToggleButton wifiOnly = (ToggleButton) home.findViewById(R.id.btn_toggle_wifi);
        assertTrue(wifiOnly.isChecked());

        // on: an upload on mobile data asks first, and "Cancel" leaves it waiting for Wi-Fi
        pickAllAndUpload(home);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("You are not on Wi-Fi. Transfer over mobile data?", SettingActivityTest.text(ask, R.id.message));
        // Cancel keeps the task queued: even after the services run and a second of idle, the
        // server holds no media.
        Steps.tap(ask.findViewById(R.id.btn_negative));
        assertEquals("The tasks will start when Wi-Fi is connected", ShadowToast.getTextOfLatestToast());
        Device.runServices();
        Screens.idle(1000);
        assertEquals(0, Library.mediaIdsOnServer().size());

        // off: kept for the next start, and the next upload goes at once over mobile data
        LocalMedia.tap(wifiOnly);
        assertFalse(wifiOnly.isChecked());
        assertEquals("Transfers will also use mobile data", ShadowToast.getTextOfLatestToast());
        home = Steps.reopenApp();
        meTab(home);
        assertFalse(((ToggleButton) home.findViewById(R.id.btn_toggle_wifi)).isChecked());

        // The picker takes every picture of the folder, so IMG_0001 is picked again along with
        // IMG_0002, and the server is expected to end with two media. The toast is matched only on
        // its end, because it starts with the count.
        LocalMedia.photo("DCIM/Camera", "IMG_0002.jpg");
        pickAllAndUpload(home);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("new tasks added to the task list"));
        Device.runServices();
        assertTrue(Screens.await(() -> Library.mediaIdsOnServer().size() == 2, 15000));
    }

    /** The Me tab, once shown. */
    private static void meTab(HomeActivity home) throws Exception {
        // Taps the Me tab and gives it 300 ms of idle before the test reads its views.
        Steps.tap(home, R.id.tvMyself);
        Screens.idle(300);
    }

    /** Taps an entry of the Me tab; returns the screen it opens. */
    private static Activity open(HomeActivity home, int id) throws Exception {
        // Steps.next returns the activity that the tap started from home.
        Steps.tap(home, id);
        return Steps.next(home);
    }

    /** The upload button, every picture of the first folder, Upload. */
    private static void pickAllAndUpload(HomeActivity home) throws Exception {
        // The picker opens from home; its right label picks the pictures of the first folder, and
        // Upload queues them.
        PhotoSelectActivity picker = LocalMedia.openPicker(home);
        LocalMedia.tap(picker.findViewById(R.id.action_bar_right_label));
        LocalMedia.tap(picker.findViewById(R.id.btn_upload));
        Steps.seen();
    }
}
