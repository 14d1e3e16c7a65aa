/*
 * Robolectric tests of downloading cloud media to the phone's camera folder and of the download
 * queue's rules. The phoneOnWifi rule prepares the phone before each test. Media reach the queue
 * either through the home screen's select-and-download or directly through
 * DownloadUtils.enqueueMedias, and Device.runServices runs the service that downloads them.
 * DBHelperUpload is read for the waiting queue (ready items) and the finished items. The checks
 * cover saved files, toasts, media store rows, the scanner broadcast, at most two downloads
 * running at once, renaming on a taken name, and a cap of 2000 waiting tasks.
 */
package com.renvozo.cloudphotos.util.download;

import static com.renvozo.cloudphotos.Transfers.busyServer;
import static com.renvozo.cloudphotos.Transfers.cameraFolder;
import static com.renvozo.cloudphotos.Transfers.homeWith;
import static com.renvozo.cloudphotos.Transfers.selectAllAndDownload;
import static com.renvozo.cloudphotos.Transfers.statuses;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.Http;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadUtils;
import unnamed.GsonHolder;

/**
 * Downloading photos and videos from the cloud to the phone's gallery (DownloadUtils, DownloadService), and the
 * rules of the download queue.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public final TestRule phone = Transfers.phoneOnWifi();

    @Test
    public void selectedPhotosAndVideosDownloadToTheGallery() throws Exception {
        Library.Item paris = Library.photo("2016-05-03 10:00", "Paris");
        Library.Item lyon = Library.photo("2016-05-03 11:00", "Lyon");
        Library.Item clip = Library.video("2016-05-03 12:00", null);
        HomeActivity home = homeWith(paris, lyon, clip);
        Device.runServices();
        // a phone whose camera was never used has no camera folder yet
        assertTrue(cameraFolder().delete());

        selectAllAndDownload(home, 3);
        assertEquals("3 new tasks added to the task list", ShadowToast.getTextOfLatestToast());
        Device.runServices();
        // Success means the waiting queue is empty and all three downloads are recorded as
        // finished.
        assertTrue(Screens.await(() -> DBHelperUpload.getAllReadyDownloadItem().isEmpty()
                && DBHelperUpload.getAllDownloadItem().size() == 3, 10000));
        // The latest toast is the failure message, so a wrong text shows in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(),
                Screens.await(() -> "3 files downloaded".equals(ShadowToast.getTextOfLatestToast()), 2000));

        // each one saved in the camera folder: the video byte for byte, the photos as the same picture (the app
        // stamps the download's time into a photo's EXIF)
        for (Library.Item item : new Library.Item[] {paris, lyon}) {
            File file = new File(cameraFolder(), item.media.getString("local_filename"));
            BufferedImage saved = ImageIO.read(file);
            BufferedImage cloud = ImageIO.read(new ByteArrayInputStream(Http.get(item.media.getString("filename"))));
            assertEquals(cloud.getWidth(), saved.getWidth());
            // Width and one pixel are compared instead of bytes, because the EXIF stamp changes a
            // photo's bytes but not its picture.
            assertEquals(cloud.getRGB(10, 10), saved.getRGB(10, 10));
        }
        File savedClip = new File(cameraFolder(), clip.media.getString("local_filename"));
        assertArrayEquals(Http.get(clip.media.getString("filename")), Files.readAllBytes(savedClip.toPath()));
        // the photos put into the media store, the video handed to the media scanner
        for (Library.Item item : new Library.Item[] {paris, lyon}) {
            String path = new File(cameraFolder(), item.media.getString("local_filename")).getAbsolutePath();
            // Exactly one media store row must have this file's path as its DATA value.
            Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns.DATA + " = ?", new String[] {path}, null);
            assertEquals(path, 1, row.getCount());
            row.close();
        }
        Uri video = Uri.fromFile(new File(cameraFolder(), clip.media.getString("local_filename")));
        boolean scanned = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The OR across all broadcasts means any one scan intent for the video's file URI is
            // enough.
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()) && video.equals(intent.getData());
        }
        assertTrue("the video was not handed to the media scanner", scanned);
    }

    @Test
    public void atMostTwoDownloadsRunAtOnce() throws Exception {
        Accounts.signedIn();
        List<Library.Item> items = Library.upload(Library.photo("2016-05-03 10:00", null),
                Library.photo("2016-05-03 11:00", null), Library.photo("2016-05-03 12:00", null),
                Library.photo("2016-05-03 13:00", null));
        List<Media> medias = new ArrayList<>();
        for (Library.Item item : items) {
            // Each item's media JSON is turned into the Media bean that enqueueMedias takes.
            medias.add(GsonHolder.getGson().fromJson(item.media.toString(), Media.class));
        }

        // The slow server keeps the first two downloads running, so the queue's state can be
        // observed; it is closed by hand further down.
        AutoCloseable busy = busyServer();
        DownloadUtils.enqueueMedias(RuntimeEnvironment.getApplication(), medias);
        Device.runServices();
        // The test waits until statuses() reads [1, 1, 0, 0], the state it holds while two
        // downloads run and two wait.
        assertTrue(Screens.await(() -> statuses().equals("[1, 1, 0, 0]"), 5000));
        // a start-all while two run queues the other two and starts none of them twice
        RuntimeEnvironment.getApplication().startService(
                new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("startAll", true));
        Device.runServices();
        Screens.idle(300);
        // After the start-all, the statuses must still be unchanged.
        assertEquals("[1, 1, 0, 0]", statuses());
        busy.close();
        assertTrue(Screens.await(() -> DBHelperUpload.getAllReadyDownloadItem().isEmpty()
                && DownloadService.getDownloadTasks().isEmpty(), 10000));
        assertEquals(4, DBHelperUpload.getAllDownloadItem().size());
        // Four files mean no download was started twice under another name.
        assertEquals(4, cameraFolder().list().length);
    }

    @Test
    public void aTakenNameWithoutADotGetsALetterAdded() throws Exception {
        Accounts.signedIn();
        Library.Item photo = Library.upload(Library.photo("2016-05-03 10:00", null)).get(0);
        // A local name without an extension, occupied by a one-byte file, forces the renaming
        // path.
        photo.media.put("local_filename", "IMG_0001");
        Files.write(new File(cameraFolder(), "IMG_0001").toPath(), new byte[] {1});

        DownloadUtils.enqueueMedias(RuntimeEnvironment.getApplication(),
                Collections.singletonList(GsonHolder.getGson().fromJson(photo.media.toString(), Media.class)));
        Device.runServices();
        assertTrue(Screens.await(() -> DBHelperUpload.getAllDownloadItem().size() == 1, 10000));
        String[] names = cameraFolder().list();
        Arrays.sort(names);
        assertEquals(2, names.length);
        // The bare name sorts first because it is a prefix of the new one, so names[1] is the
        // download; exactly one lowercase letter must be appended.
        assertTrue(names[1], names[1].matches("IMG_0001[a-z]"));
    }

    @Test
    public void theDownloadQueueHoldsAtMost2000() throws Exception {
        List<ReadyDownloadItem> queued = new ArrayList<>();
        // 1998 waiting items go straight into the database; no service runs in this test, so none
        // of them starts.
        for (int i = 0; i < 1998; i++) {
            queued.add(new ReadyDownloadItem("http://127.0.0.1:9/files/" + i + ".jpg", "", i + ".jpg", "1000"));
        }
        DBHelperUpload.insertReadyDownloadItmes(queued);

        DownloadUtils.enqueueMedias(RuntimeEnvironment.getApplication(), medias(3));
        // Three more would make 2001, so the whole batch is refused, not partly added, and the
        // count stays at 1998.
        assertEquals("Too many tasks in the list, please wait until some finish", ShadowToast.getTextOfLatestToast());
        assertEquals(1998, DBHelperUpload.getTotalReadyDownloadItemCount());

        DownloadUtils.enqueueMedias(RuntimeEnvironment.getApplication(), medias(2));
        assertEquals("2 new tasks added to the task list", ShadowToast.getTextOfLatestToast());
        // Two more reach exactly 2000, so the cap includes 2000.
        assertEquals(2000, DBHelperUpload.getTotalReadyDownloadItemCount());
    }

    private static List<Media> medias(int count) {
        List<Media> medias = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The names new0.jpg, new1.jpg and so on cannot clash with the queued items' 0.jpg
            // onward.
            Media media = GsonHolder.getGson().fromJson("{\"id\":\"" + i + "\",\"type\":1,\"filename\":"
                    + "\"http://127.0.0.1:9/files/new" + i + ".jpg\",\"local_filename\":\"new" + i + ".jpg\","
                    + "\"file_size\":\"1000\",\"thumb\":{\"s\":\"\"}}", Media.class);
            medias.add(media);
        }
        return medias;
    }
}
