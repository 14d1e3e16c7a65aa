/*
 * Drives the app's download path through simulated network changes using the Transfers and Device
 * helpers. One test follows two running downloads through losing and regaining Wi-Fi. One enqueues
 * downloads directly under each mix of network and Wi-Fi-only setting. One checks what NetworkUtil
 * and ListenNetStatusService.getNetworkType return for each network state. statuses() gives the
 * status codes of the download rows, startedDownloads drains the service starts requested since
 * the last check, and medias builds one-item lists with ids from a counter shared by all tests.
 */
package com.renvozo.cloudphotos.util.upload;

import static com.renvozo.cloudphotos.Transfers.answer;
import static com.renvozo.cloudphotos.Transfers.busyServer;
import static com.renvozo.cloudphotos.Transfers.cameraFolder;
import static com.renvozo.cloudphotos.Transfers.dialog;
import static com.renvozo.cloudphotos.Transfers.homeWith;
import static com.renvozo.cloudphotos.Transfers.message;
import static com.renvozo.cloudphotos.Transfers.openTransfers;
import static com.renvozo.cloudphotos.Transfers.selectAllAndDownload;
import static com.renvozo.cloudphotos.Transfers.statuses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;
import com.renvozo.cloudphotos.util.download.DownloadService;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadUtils;
import unnamed.GsonHolder;
import unnamed.NetworkUtil;
import unnamed.SharedPrefsUtils;
import unnamed.UploadDispatcher;

/**
 * Transfers over Wi-Fi only: with the Me tab's toggle on, transfers wait while the phone is on mobile data and go
 * on when Wi-Fi comes (ListenNetStatusService and its NetStatusReceiver, which acts once the network has been
 * quiet for five seconds); the rule a new download follows on mobile data; and the network-state mapping the
 * rule rests on (NetworkUtil, ListenNetStatusService.getNetworkType).
 */
@RunWith(RobolectricTestRunner.class)
public class ListenNetStatusServiceTest {
    /**
     * Every test starts from the phone this rule prepares; the tests switch networks from there
     * with Device.
     */
    @Rule
    public final TestRule phone = Transfers.phoneOnWifi();

    @Test
    public void downloadsWaitOnMobileDataAndGoOnWhenWifiComes() throws Exception {
        HomeActivity home = homeWith(Library.photo("2016-05-03 10:00", null), Library.photo("2016-05-03 11:00", null));
        Device.runServices();
        // Kept open across the network change and closed only once both rows read 3; after that
        // the download table must be empty.
        AutoCloseable busy = busyServer();
        selectAllAndDownload(home, 2);
        Device.runServices();
        // Both rows must read 1 before Wi-Fi goes, so the later check sees the same two rows move
        // on to 3.
        assertTrue(Screens.await(() -> statuses().equals("[1, 1]"), 5000));

        // Wi-Fi lost: once the network has settled the downloads stop and wait for Wi-Fi
        Device.mobile();
        // 5.5 seconds is just past the quiet time the receiver waits for; idling less would assert
        // before it has acted.
        Screens.idle(5500);
        assertTrue(statuses(), Screens.await(() -> statuses().equals("[3, 3]"), 5000));
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(() -> "The tasks will start when Wi-Fi is connected"
                .equals(ShadowToast.getTextOfLatestToast()), 2000));
        busy.close();
        Screens.idle(500);
        // This table is empty while the tasks wait and holds 2 only after Wi-Fi returns and the
        // services run, so here it counts finished downloads, not waiting ones.
        assertTrue(DBHelperUpload.getAllDownloadItem().isEmpty());

        // the Me tab shows the setting; the manager shows them waiting, and asks whether to go on over mobile
        // data: not now
        TaskManagerActivity manager = openTransfers(home);
        assertTrue(((ToggleButton) home.findViewById(R.id.btn_toggle_wifi)).isChecked());
        assertEquals("You are not on Wi-Fi. Transfer over mobile data?",
                ((TextView) dialog().findViewById(R.id.message)).getText().toString());
        answer(R.id.btn_negative);
        // The manager's text must name the wait once per task, two in all.
        assertEquals(2, Screens.texts(manager).split("Waiting for Wi-Fi").length - 1);

        // Wi-Fi again: they go on by themselves
        Device.wifi();
        Screens.idle(5500);
        // The toast comes once the receiver has seen Wi-Fi hold; the download service still has to
        // be run before any file arrives.
        assertEquals("Network restored, downloads continue", ShadowToast.getTextOfLatestToast());
        Device.runServices();
        assertTrue(Screens.await(() -> DBHelperUpload.getAllDownloadItem().size() == 2, 10000));
        // Both photos end up as files in the camera folder, matching the two finished rows.
        assertEquals(2, cameraFolder().list().length);
    }

    @Test
    public void onMobileDataTheWifiOnlySettingDecidesWhatANewDownloadDoes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // One byte over the dispatcher's maxBatchBytes, so the rules treat it as big, while 1000
        // bytes is treated as small.
        long big = UploadDispatcher.maxBatchBytes + 1;
        Device.mobile();

        // Wi-Fi only (the default), a small download: asked; Cancel keeps it for Wi-Fi
        DownloadUtils.enqueueMedias(app, medias(1000));
        assertEquals("You are not on Wi-Fi. Transfer over mobile data?", message());
        answer(R.id.btn_negative);
        // The declined download stays as a single row reading 3, and no DownloadService start was
        // requested for it.
        assertEquals("[3]", statuses());
        assertNull(startedDownloads());
        // Continue starts it over mobile data
        DownloadUtils.enqueueMedias(app, medias(1000));
        answer(R.id.btn_positive);
        assertEquals("[3, 0]", statuses());
        // startUploadItemsSize in the service start is the number of items that start covers: one
        // here.
        assertEquals(1, startedDownloads().getIntExtra("startUploadItemsSize", 0));
        // a big one is kept for Wi-Fi without asking
        DownloadUtils.enqueueMedias(app, medias(big));
        // A big download under Wi-Fi only shows no dialog at all; the toast alone tells the user
        // it was kept.
        assertNull(dialog());
        assertEquals("[3, 3, 0]", statuses());
        assertEquals("The tasks will start when Wi-Fi is connected", ShadowToast.getTextOfLatestToast());
        assertNull(startedDownloads());

        // without Wi-Fi only: a small one starts at once, a big one asks first
        SharedPrefsUtils.putBoolean2("setting", "setting_wifi_transform", false);
        DownloadUtils.enqueueMedias(app, medias(1000));
        assertNull(dialog());
        assertEquals(1, startedDownloads().getIntExtra("startUploadItemsSize", 0));
        DownloadUtils.enqueueMedias(app, medias(big));
        assertEquals("These files are large. Transfer them now?", message());
        assertEquals("Not now", ((TextView) dialog().findViewById(R.id.btn_negative)).getText().toString());
        answer(R.id.btn_negative);
        // Five rows now, one per enqueue: the three kept read 3 and the two started read 0.
        assertEquals("[3, 3, 3, 0, 0]", statuses());

        // on Wi-Fi anything starts at once
        Device.wifi();
        // On Wi-Fi even a big download starts at once, with the setting still off.
        DownloadUtils.enqueueMedias(app, medias(big));
        assertNull(dialog());
        assertEquals(1, startedDownloads().getIntExtra("startUploadItemsSize", 0));
    }

    @Test
    public void theNetworkStateDecidesWhatCountsAsWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.wifi();
        // getNetworkStatus gives 1 on Wi-Fi. The other values pinned below are -5 through a WAP
        // proxy, -1 while connecting and -3 with no network.
        assertEquals(1, NetworkUtil.getNetworkStatus(app));
        assertEquals("wifi", NetworkUtil.getNetworkTypeName(app));
        assertTrue(NetworkUtil.isWifiConnected(app));
        assertEquals(ListenNetStatusService.NETWORK_WIFI, ListenNetStatusService.getNetworkType(app));

        Device.mobile();
        assertTrue(NetworkUtil.isNetworkAvailable(app));
        assertFalse(NetworkUtil.isWifiConnected(app));
        assertEquals(ListenNetStatusService.NETWORK_MOBILE, ListenNetStatusService.getNetworkType(app));
        // mobile data is named after its access point
        String[][] apns = {{"3gnet", "3g"}, {"cmnet", "net"}, {"cmwap", "wap"}, {"ctlte", "ctlte"}};
        for (String[] apn : apns) {
            Device.connect(Device.network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED, apn[0]));
            assertEquals(apn[1], NetworkUtil.getNetworkTypeName(app));
        }
        // through a WAP proxy the network is usable, reported as such
        Device.connect(Device.network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED, "uniwap"));
        // -5 for the WAP access point, yet isNetworkAvailable still counts the connection as
        // usable.
        assertEquals(-5, NetworkUtil.getNetworkStatus(app));
        assertTrue(NetworkUtil.isNetworkAvailable(app));

        // a network still connecting is not usable; none at all neither
        Device.connect(Device.network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTING, null));
        // A Wi-Fi network still in CONNECTING gives -1, and isWifiConnected stays false.
        assertEquals(-1, NetworkUtil.getNetworkStatus(app));
        assertFalse(NetworkUtil.isWifiConnected(app));
        Device.offline();
        assertEquals(-3, NetworkUtil.getNetworkStatus(app));
        assertFalse(NetworkUtil.isNetworkAvailable(app));
        // With no network the type name is the empty string.
        assertEquals("", NetworkUtil.getNetworkTypeName(app));
        assertEquals(ListenNetStatusService.NETWORK_NONE, ListenNetStatusService.getNetworkType(app));
        // a network of another kind (Ethernet) counts as none for the transfer rules
        Device.connect(Device.network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", NetworkInfo.State.CONNECTED, null));
        // A connected Ethernet network still maps to NETWORK_NONE, the same as no network.
        assertEquals(ListenNetStatusService.NETWORK_NONE, ListenNetStatusService.getNetworkType(app));
    }

    /** The download service start the app asked for last, if any since the last call. */
    private static Intent startedDownloads() {
        Intent last = null;
        // Robolectric's getNextStartedService removes each start it returns, so the loop empties
        // the queue. The last DownloadService start is kept, and starts of other services are
        // dropped.
        for (Intent intent; (intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
                last = intent;
            }
        }
        return last;
    }

    /**
     * Shared across tests, so every media built here gets a new id and file name within the run.
     */
    private static int next = 0;

    /** One photo of the given size, as the album server lists it. */
    private static List<Media> medias(long size) {
        next++;
        List<Media> medias = new ArrayList<>();
        // The JSON follows a server listing: an id, type 1, a remote filename, a local file name,
        // file_size as a string and an empty small thumb. Gson turns it into a Media.
        medias.add(GsonHolder.getGson().fromJson("{\"id\":\"" + next + "\",\"type\":1,\"filename\":"
                + "\"http://127.0.0.1:9/files/" + next + ".jpg\",\"local_filename\":\"" + next + ".jpg\","
                + "\"file_size\":\"" + size + "\",\"thumb\":{\"s\":\"\"}}", Media.class));
        return medias;
    }
}
