/*
 * Drives PreviewActivity under Robolectric with native graphics, starting from a signed-in home
 * timeline that Browse.signedInWith builds out of photos or a video created through Library. Each
 * test enters through open, which taps the grid cell of the n-th photo item, then acts with
 * synthetic touch events (swipeLeft, tapPhoto) or Browse.tap. Results are checked against the
 * server (Library.get, Library.mediaIdsOnServer) and against the decoded bitmap. Loading and
 * server answers arrive asynchronously, so checks wait through Browse.until with timeouts, and
 * colours are compared with a tolerance because the images come back as JPEG.
 */
package com.renvozo.cloudphotos.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.Browse;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.util.download.DownloadService;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.HomeUploadFragment;
import unnamed.MediaPreviewFragment;

/**
 * The full-screen preview opened from the home timeline: swiping, hiding the bars, download, delete, the
 * original of a large photo, playing a video, and a photo's beautified versions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    @Test
    public void swipeHideTheBarsDownloadAndDelete() throws Exception {
        // Each photo gets its own colour, so the centre pixel tells which one the pager shows;
        // they are dated a year apart so the newest, a, comes first.
        Library.Item a = Library.photo("2017-03-01 10:00", null).color(0xD02020);
        Library.Item b = Library.photo("2016-03-01 10:00", null).color(0x20D020);
        Library.Item c = Library.photo("2015-03-01 10:00", null).color(0x2020D0);
        HomeActivity home = Browse.signedInWith(a, b, c);
        PreviewActivity preview = open(home, 0);
        assertEquals("1/3", title(preview));
        // The title is set at once, but the bitmap decodes later, so the colour check has to wait.
        assertTrue(Browse.until(() -> near(centre(current(preview)), 0xD02020), 10000));

        // After the swipe both the page counter and the media id must move to b.
        swipeLeft(preview);
        assertEquals("2/3", title(preview));
        assertEquals(b.id(), current(preview).getMedia().getId());
        assertTrue(Browse.until(() -> near(centre(current(preview)), 0x20D020), 10000));

        // a tap on the photo slides both bars away, another brings them back
        View topBar = preview.findViewById(R.id.top_bar);
        View panel = preview.findViewById(R.id.selectPanel);
        // Hidden means the top bar has moved up by its own height and the panel down by its own
        // height, each checked within half a pixel.
        tapPhoto(preview);
        assertTrue(!preview.isBarsVisible());
        assertEquals(-topBar.getHeight(), topBar.getTranslationY(), 0.5f);
        assertEquals(panel.getHeight(), panel.getTranslationY(), 0.5f);
        tapPhoto(preview);
        assertTrue(preview.isBarsVisible());
        assertEquals(0f, topBar.getTranslationY(), 0.5f);

        // download queues the photo and starts the download service (the phone has its camera folder)
        new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM), "Camera").mkdirs();
        // The ready-download count is read before the tap because the database may already hold
        // items; the tap must add exactly one.
        int queued = DBHelperUpload.getTotalReadyDownloadItemCount();
        Browse.tap(preview.findViewById(R.id.tvDownload));
        assertEquals(queued + 1, DBHelperUpload.getTotalReadyDownloadItemCount());
        // Takes the earliest recorded service start, so the download service must be the first one
        // started in this test.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());

        // delete asks, then the photo is gone from the server, the pager and, back home, the timeline
        Browse.tap(preview.findViewById(R.id.tvDelete));
        // Confirms the delete dialog; nothing is removed before this tap.
        Browse.tap(Browse.dialog().findViewById(R.id.btn_positive));
        // With b removed, the pager keeps position 2, which now holds c, and the total drops to 2.
        assertTrue(Browse.until(() -> "2/2".equals(title(preview)), 10000));
        assertEquals(c.id(), current(preview).getMedia().getId());
        assertTrue(!Library.mediaIdsOnServer().contains(b.id()));
        Browse.back(preview, home);
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        // The timeline reloads asynchronously after going back, so the check waits until b's id is
        // gone and then expects exactly two photos left.
        assertTrue(Browse.until(() -> !mediaIds(day.photos).contains(b.id()), 5000));
        assertEquals(2, mediaIds(day.photos).size());
    }

    @Test
    public void aLargePhotoShowsItsThumbnailUntilTheOriginalIsAskedFor() throws Exception {
        // large() makes a photo big enough to need the thumbnail-first path.
        Library.Item big = Library.photo("2017-03-01 10:00", null).color(0x808080).large();
        HomeActivity home = Browse.signedInWith(big);
        int size = Integer.parseInt(big.media.getString("file_size"));
        // Pins the generated file to more than 150 KiB and at most 512 KiB, the range in which the
        // rest of the test expects thumbnail-first behaviour; the message reports the real size if
        // it drifts.
        assertTrue("the photo is " + size + " bytes", size > 150 * 1024 && size <= 512 * 1024);
        PreviewActivity preview = open(home, 0);
        MediaPreviewFragment page = current(preview);
        TextView original = (TextView) page.getView().findViewById(R.id.loadOriginal);
        // the large-image path shows the large thumbnail
        assertTrue(Browse.until(() -> bitmap(page) != null, 10000));
        // The widths tell the images apart: 480 is the large thumbnail and 640 is the original
        // loaded after the tap.
        assertEquals(480, bitmap(page).getWidth());

        // with the bars hidden, the label offers the original and its size
        tapPhoto(preview);
        assertEquals(View.VISIBLE, original.getVisibility());
        // The size is shown in MiB to one decimal. For example, 300000 bytes divided by 1048576 is
        // 0.286, which gives "View original (0.3)".
        assertEquals(String.format("View original (%.1f)", size / (1024 * 1024f)), original.getText().toString());
        Browse.tap(original);
        // The label hides once the original has loaded, so its visibility is the signal to wait
        // on.
        assertTrue(Browse.until(() -> original.getVisibility() != View.VISIBLE, 10000));
        assertEquals(640, bitmap(page).getWidth());
    }

    @Test
    public void aVideoPlaysInAViewerAfterTheMobileDataWarning() throws Exception {
        Library.Item video = Library.video("2017-03-01 10:00", null);
        HomeActivity home = Browse.signedInWith(video);
        PreviewActivity preview = open(home, 0);
        View play = current(preview).getView().findViewById(R.id.icon_video);
        assertEquals(View.VISIBLE, play.getVisibility());

        // on mobile data the user is warned first
        Browse.network(ConnectivityManager.TYPE_MOBILE);
        Browse.tap(play);
        assertEquals("Playing this video uses mobile data. Play it anyway?",
                ((TextView) Browse.dialog().findViewById(R.id.message)).getText().toString());
        // Declining the warning must start nothing, so no activity is recorded.
        Browse.tap(Browse.dialog().findViewById(R.id.btn_negative));
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
        Browse.tap(play);
        Browse.tap(Browse.dialog().findViewById(R.id.btn_positive));
        // Accepting hands the video's filename URL to an outside viewer as an ACTION_VIEW intent
        // of type video/mp4.
        Intent viewer = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("video/mp4", viewer.getType());
        assertEquals(video.media.getString("filename"), viewer.getDataString());

        // on Wi-Fi it plays at once
        Browse.network(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi no dialog is shown, and the very next started activity is the viewer.
        Browse.tap(play);
        assertEquals(video.media.getString("filename"), shadowOf(preview).getNextStartedActivity().getDataString());
    }

    @Test
    public void theBeautifiedVersionsOfAPhotoAndChoosingTheMainOne() throws Exception {
        Library.Item photo = Library.photo("2017-03-01 10:00", null).color(0xC08040);
        HomeActivity home = Browse.signedInWith(photo);
        // Two beautify calls, with filters 0 and 1 at alpha 100, each report one media changed.
        // That leaves the feed with two versions besides the original.
        for (int filter : new int[] {0, 1}) {
            Map<String, String> form = new HashMap<>();
            form.put("media_ids", photo.id());
            form.put("filter_id", String.valueOf(filter));
            form.put("alpha", "100");
            assertEquals(1, Library.post("medias/beautify.json", form).getJSONObject("response")
                    .getJSONObject("success").getInt("count"));
        }
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        // The timeline only learns of the versions on a refresh.
        Browse.pullToRefresh(day.getView().findViewById(R.id.swipeLayout));
        // Waits until the refreshed list has an item at position 1 whose feed counts both
        // versions. The feed id taken from it drives every later server query.
        assertTrue(Browse.until(() -> day.photos.size() > 1
                && day.photos.get(1).getFeed().getBeautify_count() == 2, 10000));
        String feedId = day.photos.get(1).getFeed().getId();

        PreviewActivity preview = open(home, 0);
        MediaPreviewFragment page = current(preview);
        View showAll = page.getView().findViewById(R.id.tvShowAllPic);
        assertEquals(View.VISIBLE, showAll.getVisibility());
        Browse.tap(showAll);
        RecyclerView strip = (RecyclerView) page.getView().findViewById(R.id.rvBeautyPic);
        // Three strip cells are expected: the original plus the two versions.
        assertTrue(Browse.until(() -> strip.getVisibility() == View.VISIBLE && strip.getChildCount() == 3, 10000));
        Screens.record(preview, "preview-versions");
        // the original comes first and is marked as such
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.tvOriginal).getVisibility());

        // the second version, chosen in the strip, is shown and made the main one
        JSONObject group = Library.get("feeds/beautify_medias.json?page=1&feed_id=" + feedId).getJSONObject("response");
        // Index 2 of the server's version list is matched with strip child 2, so the strip is
        // expected to follow the server's order.
        String version = group.getJSONArray("data").getJSONObject(2).getString("id");
        Browse.tap(strip.getChildAt(2));
        assertEquals(version, page.getMedia().getId());
        View cover = page.getView().findViewById(R.id.ivCoverSelect);
        assertTrue(Browse.until(() -> cover.getVisibility() == View.VISIBLE, 5000));
        Browse.tap(cover);
        // The tap on the cover is checked against the server's main_media_id, polled until it
        // names the chosen version.
        assertTrue(Browse.until(() -> version.equals(mainMediaOf(feedId)), 10000));
        // tapping it again on the main one gives the original its place back
        Browse.tap(cover);
        // A second tap on the same cover makes the original photo's id the main one again.
        assertTrue(Browse.until(() -> photo.id().equals(mainMediaOf(feedId)), 10000));
    }

    /**
     * Queries the server on every call, so Browse.until sees each change in main_media_id.
     */
    private static String mainMediaOf(String feedId) throws Exception {
        return Library.get("feeds/beautify_medias.json?page=1&feed_id=" + feedId).getJSONObject("response")
                .getString("main_media_id");
    }

    /** From the home timeline, a tap on the n-th photo opens the preview. */
    static PreviewActivity open(HomeActivity home, int n) throws Exception {
        // Counts only items of type 1, skipping any other rows in day.photos. For example, with
        // types [0, 1, 1] and n = 1, the loop settles on position 2. It first waits until at least
        // n + 1 photo items exist.
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        assertTrue(Browse.until(() -> mediaIds(day.photos).size() > n, 10000));
        RecyclerView grid = (RecyclerView) day.getView().findViewById(R.id.grid_recycler);
        int position = -1;
        for (int i = 0, seen = 0; i < day.photos.size() && position < 0; i++) {
            if (day.photos.get(i).getType() == 1 && seen++ == n) {
                position = i;
            }
        }
        Browse.tap(Browse.cell(grid, position));
        // The preview is the activity started from home by the tap.
        Activity preview = Browse.next(home);
        assertEquals(PreviewActivity.class, preview.getClass());
        return (PreviewActivity) preview;
    }

    /**
     * Keeps the media id of type-1 items only, in list order, matching what open counts.
     */
    static List<String> mediaIds(List<PhotoItem> items) {
        List<String> ids = new java.util.ArrayList<>();
        for (PhotoItem item : items) {
            if (item.getType() == 1) {
                ids.add(item.getFeed().getMedia().getId());
            }
        }
        return ids;
    }

    static String title(PreviewActivity preview) {
        return ((TextView) preview.findViewById(R.id.main_title)).getText().toString();
    }

    static MediaPreviewFragment current(PreviewActivity preview) {
        return PreviewActivity.getCurrentFragmentOf(preview);
    }

    /**
     * Returns null whenever the image view holds no BitmapDrawable, for example before anything
     * has loaded.
     */
    static Bitmap bitmap(MediaPreviewFragment page) {
        Drawable drawable = ((ImageView) page.getView().findViewById(R.id.imgToShow)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Colour (RGB) at the centre of the photo shown; 0 while none is. */
    static int centre(MediaPreviewFragment page) {
        Bitmap bitmap = page == null ? null : bitmap(page);
        // Masks off alpha so the value compares with a plain RGB constant; a pixel of 0xFFD02020
        // gives 0xD02020. A null page or bitmap gives 0.
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    /** Whether two colours (RGB) are the same but for JPEG's rounding. */
    static boolean near(int rgb, int expected) {
        // Shifts of 0, 8 and 16 cover blue, green and red. Any channel more than 8 apart fails:
        // 0xD42220 is near 0xD02020 (differences 4, 2, 0), but 0xD02A20 is not (difference 10).
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((rgb >> shift) & 0xff) - ((expected >> shift) & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    /** The finger drags the page from right to left and lets go. */
    static void swipeLeft(PreviewActivity preview) throws Exception {
        ViewPager pager = PreviewActivity.getViewPager(preview);
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The drag starts at 90% of the width and moves left in eight 10% steps, 10 ms apart,
        // ending at 10% (0.9w - 0.8w). It lifts at t + 90 ms.
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x - i * pager.getWidth() * 0.1f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        // The 500 ms idle lets the pager settle on the next page before the title is read.
        Browse.idle(500);
    }

    /** One tap on the photo (the viewer waits to tell it from a double tap). */
    static void tapPhoto(PreviewActivity preview) throws Exception {
        View photo = current(preview).getView().findViewById(R.id.imgToShow);
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        // Down and up are 50 ms apart at the image's centre.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The 700 ms idle lets the single-tap wait run out before the caller checks the bars.
        Browse.idle(700);
    }
}
