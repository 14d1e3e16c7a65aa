/*
 * Robolectric tests that drive the album detail screen against the test server. Each test signs
 * in, creates an album and uploads photos through AlbumPhotos, opens the album with openAlbum,
 * then taps views and checks both the screen and the server. phone runs before each test and end
 * after it, so every test starts from a fresh phone on wifi. The helpers read the activity's
 * titleView and photoItems fields directly, and grid positions follow photoItems, newest first.
 */
package com.renvozo.cloudphotos.myself;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.renvozo.cloudphotos.myself.AlbumListActivityTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.Http;
import com.renvozo.cloudphotos.LocalMedia;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.cloudBeauty.CloudBeautifyActivity;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An album opened from my albums: its photos in a grid with the date scroller; photos selected to download,
 * delete, share or beautify; photos added to it through the upload picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

    @Before
    public void phone() throws Exception {
        Transfers.freshPhone();
        Device.wifi();
    }

    @After
    public void end() {
        Screens.closeAll();
        Device.stopServices();
    }

    @Test
    public void albumShowsItsPhotosInAGridByPagesWithTheDateScroller() throws Exception {
        HomeActivity home = Accounts.signedIn();
        String trip = AlbumPhotos.create("Trip");
        // With 45 photos and 40 to a page, the second page holds the remaining 5.
        List<String> ids = AlbumPhotos.upload(trip, 45);
        AlbumDetailActivity album = openAlbum(home, "Trip");
        assertEquals("Trip", ((TextView) album.findViewById(R.id.main_title)).getText().toString());
        final RecyclerView grid = grid(album);
        // the newest first, 40 to a page
        assertEquals(40, grid.getAdapter().getItemCount());
        // Newest first, so the last upload, index 44, is at position 0.
        assertEquals(ids.get(44), mediaId(album, 0));

        // scrolling down to the end brings the rest, and the date scroller shows the month
        grid.scrollToPosition(39);
        // Idling lets the scroll reach the end of the first page and request the next one before
        // the wait.
        Screens.idle(300);
        assertTrue(until(() -> grid.getAdapter().getItemCount() == 45, 5000));
        assertEquals(ids.get(0), mediaId(album, 44));
        TextView thumb = (TextView) album.findViewById(R.id.scrollbar);
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        // The expected month is computed in GMT+08:00, the zone the scroller's label is checked
        // against.
        month.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals(month.format(new Date()), thumb.getText().toString());
        // Alpha 1 means the date label is fully visible after the scroll.
        assertEquals(1f, thumb.getAlpha(), 0f);
        Screens.record(album, "album-detail");
    }

    @Test
    public void selectedPhotosDownloadToThePhoneOrAreDeletedAfterConfirming() throws Exception {
        HomeActivity home = Accounts.signedIn();
        String trip = AlbumPhotos.create("Trip");
        List<String> ids = AlbumPhotos.upload(trip, 4);
        AlbumDetailActivity album = openAlbum(home, "Trip");
        Device.runServices();

        // select two, download them
        tap(album.findViewById(R.id.action_bar_right_label));
        assertEquals("Select photos", title(album));
        // With four photos newest first, children 0 and 1 hold ids 3 and 2; these are the files
        // checked after the download.
        tap(grid(album).getChildAt(0));
        tap(grid(album).getChildAt(1));
        assertEquals("2 selected", title(album));
        // a long press selects one more, and a tap lets it go again
        grid(album).getChildAt(2).performLongClick();
        assertEquals("3 selected", title(album));
        tap(grid(album).getChildAt(2));
        assertEquals("2 selected", title(album));
        tap(album.findViewById(R.id.tvDownload));
        assertEquals("2 new tasks added to the task list", ShadowToast.getTextOfLatestToast());
        assertEquals("Trip", title(album));
        Device.runServices();
        for (int i : new int[] {3, 2}) {
            final File file = new File(Transfers.cameraFolder(), "pic" + i + ".jpg");
            assertTrue(file + " is missing", until(() -> file.isFile() && file.length() > 0, 10000));
            // Each downloaded file must match, byte for byte, what the server serves at the
            // media's filename URL.
            assertArrayEquals(Http.get(media(trip, ids.get(i)).getString("filename")), Files.readAllBytes(file.toPath()));
        }

        // select one, delete it: the confirmation's Cancel keeps it, Delete removes it from the cloud
        tap(album.findViewById(R.id.action_bar_right_label));
        // Child 2 is ids.get(1), the photo that the later check shows removed.
        tap(grid(album).getChildAt(2));
        tap(album.findViewById(R.id.tvDelete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete the selected photos from the cloud?", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        tap(confirm.findViewById(R.id.btn_negative));
        assertFalse(confirm.isShowing());
        // Cancel must leave all four photos on the server.
        assertEquals(4, AlbumPhotos.medias(trip).size());
        tap(album.findViewById(R.id.tvDelete));
        Dialog again = ShadowDialog.getLatestDialog();
        tap(again.findViewById(R.id.btn_positive));
        assertFalse(again.isShowing());
        final RecyclerView grid = grid(album);
        assertTrue(until(() -> grid.getAdapter().getItemCount() == 3, 5000));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Both the server and the screen must list the three remaining ids in newest-first order.
        assertEquals(Arrays.asList(ids.get(3), ids.get(2), ids.get(0)), AlbumPhotos.medias(trip));
        assertEquals(Arrays.asList(ids.get(3), ids.get(2), ids.get(0)), shownIds(album));
        // The title returns to the album name once the delete ends selection mode.
        assertEquals("Trip", title(album));
    }

    @Test
    public void selectedPhotosGoToSharingOrToCloudBeautify() throws Exception {
        HomeActivity home = Accounts.signedIn();
        String trip = AlbumPhotos.create("Trip");
        List<String> ids = AlbumPhotos.upload(trip, 2);
        AlbumDetailActivity album = openAlbum(home, "Trip");

        // share: the sheet of places to share to
        tap(album.findViewById(R.id.action_bar_right_label));
        // With two photos newest first, child 1 is ids.get(0).
        tap(grid(album).getChildAt(1));
        tap(album.findViewById(R.id.tvShare));
        PopupWindow share = shadowOf(album.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        GridView targets = (GridView) share.getContentView().findViewById(R.id.cloudphotos_dialog_share_gv);
        assertTrue(targets.getAdapter().getCount() > 0);
        tap(share.getContentView().findViewById(R.id.cloudphotos_dialog_share_btn_cancel));
        assertFalse(share.isShowing());

        // beautify: the photo goes to the cloud beautify screen
        tap(album.findViewById(R.id.action_bar_right_label));
        assertEquals("Trip", title(album));
        tap(album.findViewById(R.id.action_bar_right_label));
        View beautify = album.findViewById(R.id.cloudBeautify);
        // Beautify stays disabled until at least one photo is selected.
        assertFalse("nothing selected", beautify.isEnabled());
        tap(grid(album).getChildAt(1));
        assertTrue(beautify.isEnabled());
        tap(beautify);
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(CloudBeautifyActivity.class.getName(), next.getComponent().getClassName());
        // The chosen photos travel to the beautify screen as a parcelable list under the key
        // "extra".
        ArrayList<PhotoItem> photos = next.getParcelableArrayListExtra("extra");
        assertEquals(1, photos.size());
        assertEquals(ids.get(0), photos.get(0).getFeed().getMedia().getId());
        assertEquals("Trip", title(album));
    }

    @Test
    public void photosPickedFromAnEmptyAlbumAreUploadedIntoIt() throws Exception {
        HomeActivity home = Accounts.signedIn();
        LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        LocalMedia.photo("DCIM/Camera", "IMG_0002.jpg");
        String trip = AlbumPhotos.create("Trip");
        AlbumDetailActivity album = openAlbum(home, "Trip");
        // An album with no photos shows the empty view, and its upload button opens the picker.
        assertTrue(album.findViewById(R.id.emptyView).isShown());

        tap(album.findViewById(R.id.btnUpload));
        final PhotoSelectActivity picker = (PhotoSelectActivity) Screens.next(album);
        assertTrue(until(() -> LocalMedia.grid(picker).getChildCount() == 2, 5000));
        // The picker names this album as the upload target.
        assertTrue(until(() -> "Trip".equals(((TextView) picker.findViewById(R.id.album_name)).getText().toString()), 5000));
        // After this tap, the upload makes two tasks, so both local photos are selected.
        tap(picker.findViewById(R.id.action_bar_right_label));
        tap(picker.findViewById(R.id.btn_upload));
        assertEquals("2 new tasks added to the task list", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());

        // Services run again on every poll because the uploads go through them until the server
        // holds both photos.
        assertTrue("the photos did not reach the album", until(() -> {
            Device.runServices();
            return AlbumPhotos.medias(trip).size() == 2;
        }, 20000));
        final RecyclerView grid = grid(album);
        assertTrue(until(() -> grid.getAdapter().getItemCount() == 2, 5000));
        assertFalse(album.findViewById(R.id.emptyView).isShown());
        List<String> shown = shownIds(album);
        List<String> onServer = AlbumPhotos.medias(trip);
        // Upload order is not asserted, so both lists are sorted and compared as sets.
        shown.sort(null);
        onServer.sort(null);
        assertEquals(onServer, shown);
    }

    /** From the home screen: Me, Albums, then the album's row; waits for its photos. */
    static AlbumDetailActivity openAlbum(HomeActivity home, String name) throws Exception {
        AlbumListActivity list = AlbumListActivityTest.openAlbumList(home);
        AlbumDetailActivity album;
        // the server takes a moment to answer, as a real one does
        try (AutoCloseable busy = Transfers.busyServer()) {
            tap(AlbumListActivityTest.row(list, name));
            album = (AlbumDetailActivity) Screens.next(list);
            Screens.idle(200);
        }
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) album.findViewById(R.id.refreshLayout);
        Screens.idle(300);
        // The refresh spinner stops only when the album's photos have loaded, so later reads of
        // photoItems see the full first page.
        assertTrue("the album is still loading", until(() -> !refresh.isRefreshing(), 5000));
        Screens.idle(300);
        return album;
    }

    static RecyclerView grid(AlbumDetailActivity album) {
        return (RecyclerView) album.findViewById(R.id.rvAlbumDetail);
    }

    static String title(AlbumDetailActivity album) {
        return album.titleView.getText().toString();
    }

    static String mediaId(AlbumDetailActivity album, int position) {
        // Positions index photoItems, which is newest first as the tests above rely on.
        return album.photoItems.get(position).getFeed().getMedia().getId();
    }

    static List<String> shownIds(AlbumDetailActivity album) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < album.photoItems.size(); i++) {
            ids.add(mediaId(album, i));
        }
        return ids;
    }

    /** The album's media of that id, as the server has it. */
    static JSONObject media(String albumId, String mediaId) throws Exception {
        // min_id=0 asks for the album's media from the start; the matching entry's JSON is
        // returned.
        JSONArray data = AlbumPhotos.call("albums/medias.json", "id=" + albumId + "&min_id=0").getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("id").equals(mediaId)) {
                return data.getJSONObject(i);
            }
        }
        // A missing id fails the test with this message instead of returning null.
        throw new AssertionError("no media " + mediaId);
    }

    static void tap(View view) throws InterruptedException {
        AlbumListActivityTest.tap(view);
    }
}
