/*
 * Runs cloud beautify end to end: a user with N photos on the local server signs in, selects
 * photos in the home grid's select mode, opens CloudBeautifyActivity, picks filters and saves. The
 * outcome is checked both on screen and through the server's JSON API via Library and CloudServer.
 * signedInWithPhotos must run first in each test, because it sets the home and grid fields that
 * every other helper reads. Waits are in real time with timeouts, because the answers arrive on
 * background threads. Every tap sleeps past the app's wall-clock double-tap guard, or the tap
 * would be dropped.
 */
package com.renvozo.cloudphotos.cloudBeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.cloudphotos.Http;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.UserPhotos;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import localserver.CloudServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Cloud beautify from the home grid's select mode: the filters with their previews, the intensity
 * slider, Save (the stand-in keeps a copy of each photo marked with the filter in the beautify album,
 * which the app opens), the full-screen preview with its press-to-compare, and the rules the screen
 * rests on (1 to 9 photos; the success, fail and permanent_fail lists of the answer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudBeautifyActivityTest {

    /**
     * Set by signedInWithPhotos: the home screen and its grid fragment, which holds the photo list
     * and the select-mode controls.
     */
    private HomeActivity home;
    private Fragment grid;

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void savesTheChosenFilterAsBeautifiedCopiesInTheAlbumItOpens() throws Exception {
        signedInWithPhotos(3);
        CloudBeautifyActivity beauty = openBeautify(0, 1, 2);
        // the filter strip: the original and M1 to M10, each with its preview
        RecyclerView filters = (RecyclerView) beauty.findViewById(R.id.linear_recycler);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < filters.getAdapter().getItemCount(); i++) {
            // The strip recycles items that are off screen, so each item is scrolled into view
            // before it is read.
            View item = filterView(filters, i);
            names.add(((TextView) item.findViewById(R.id.tvFilterName)).getText().toString());
            // The failure message names the filter whose preview is missing.
            assertTrue(names.get(i), ((ImageView) item.findViewById(R.id.ivImg)).getDrawable() instanceof BitmapDrawable);
        }
        assertEquals(Arrays.asList("Original", "M1", "M2", "M3", "M4", "M5", "M6", "M7", "M8", "M9", "M10"), names);

        // M1: the grid shows the photos rendered with it (copies of their thumbnails)
        tap(filterView(filters, 1));
        // The grid is ready only when all three cells show rendered bitmaps; tapping the filter
        // again before that would race the rendering.
        awaitFilteredGrid(beauty, 3);
        // tapping M1 again shows the intensity slider at 80; the user drags it to about half
        tap(filterView(filters, 1));
        SeekBar seekBar = (SeekBar) beauty.findViewById(R.id.seekbar);
        assertTrue(seekBar.isShown());
        assertEquals(80, seekBar.getProgress());
        drag(seekBar, 0.5f);
        int intensity = seekBar.getProgress();
        // The thumb's padding and rounding keep the progress from being exactly 50, so a band from
        // 40 to 60 is accepted.
        assertTrue("intensity " + intensity, intensity > 40 && intensity < 60);
        Screens.record(beauty, "beautify-filter");

        tap(beauty.findViewById(R.id.action_bar_right_label));
        Activity album = awaitNext(beauty);
        assertEquals(AlbumDetailActivity.class, album.getClass());
        // Save both opens the album and finishes the beautify screen.
        assertTrue(beauty.isFinishing());
        final RecyclerView albumGrid = (RecyclerView) album.findViewById(R.id.rvAlbumDetail);
        // The album loads its list from the server, so the check waits until it shows three cells.
        assertTrue("the album doesn't show the three copies", Screens.await(() -> albumGrid.getChildCount() == 3, 10000));
        Screens.record(album, "beautify-album");

        // the stand-in made a copy of each photo, marked with the filter and the intensity, in that album
        String albumId = album.getIntent().getStringExtra(AlbumDetailActivity.EXTRA_ALBUM_ID);
        // The album's name is read from the server and must appear among the texts on screen; the
        // failure message prints all of them.
        String albumName = Library.get("albums/show.json?id=" + albumId).getJSONObject("response")
                .getJSONObject("album").getString("name");
        assertTrue(Screens.texts(album), Screens.texts(album).contains(albumName));
        Map<String, JSONObject> photos = photosOnServer();
        JSONArray copies = Library.get("albums/medias.json?id=" + albumId).getJSONObject("response").getJSONArray("data");
        assertEquals(3, copies.length());
        List<String> originals = new ArrayList<String>();
        for (int i = 0; i < copies.length(); i++) {
            JSONObject copy = copies.getJSONObject(i);
            assertEquals(171, copy.getInt("filter_id"));
            // Every copy carries the same filter id and, as alpha, the exact value that the slider
            // ended on.
            assertEquals(intensity, copy.getInt("alpha"));
            originals.add(copy.getString("origin_id"));
            // The copy's file bytes equal its original's, so the filter is kept as data and not
            // rendered into the file.
            assertTrue(Arrays.equals(Http.get(photos.get(copy.getString("origin_id")).getString("filename")),
                    Http.get(copy.getString("filename"))));
        }
        // Sorting both lists makes the check ignore order while still requiring each original
        // exactly once.
        Collections.sort(originals);
        List<String> ids = new ArrayList<String>(photos.keySet());
        Collections.sort(ids);
        assertEquals(ids, originals);
    }

    @Test
    public void previewShowsTheFilterFullScreenAndTheOriginalWhilePressed() throws Exception {
        signedInWithPhotos(2);
        CloudBeautifyActivity beauty = openBeautify(0, 1);
        RecyclerView filters = (RecyclerView) beauty.findViewById(R.id.linear_recycler);
        tap(filterView(filters, 5));
        awaitFilteredGrid(beauty, 2);

        RecyclerView cells = (RecyclerView) beauty.findViewById(R.id.grid_recycler);
        tap(cells.getChildAt(1));
        Activity preview = Screens.next(beauty);
        assertEquals(BeautyPreviewActivity.class, preview.getClass());
        ViewPager pager = (ViewPager) preview.findViewById(R.id.mainViewPager);
        // The pager opens on the page of the tapped cell, index 1.
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem hands back the page fragment for index 1, whose arguments carry the
        // chosen filter.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(434, page.getArguments().getInt("filterId"));
        // 0.8 is the default intensity of 80 as a fraction of 1.
        assertEquals(0.8f, page.getArguments().getFloat("alpha"), 0.001f);
        final ImageView photo = (ImageView) page.getView().findViewById(R.id.ivFilterImg);
        final View loading = page.getView().findViewById(R.id.progressBar);
        assertTrue("the photo did not load", Screens.await(() -> loading.getVisibility() != View.VISIBLE
                && photo.getDrawable() instanceof BitmapDrawable, 10000));
        // the compare button is placed on the photo, near its bottom edge
        final View compare = page.getView().findViewById(R.id.tvContrast);
        assertTrue("no compare button", Screens.await(() -> compare.isShown(), 5000));
        // The button's top must lie below half the photo's height and its bottom inside the photo.
        assertTrue(compare.getY() > photo.getHeight() / 2 && compare.getY() + compare.getHeight() < photo.getHeight());
        Screens.record(preview, "beautify-preview");
        Bitmap filtered = shown(photo);

        // pressing it shows the original, letting go the filtered photo again
        press(compare, MotionEvent.ACTION_DOWN);
        Bitmap original = shown(photo);
        // The original is a different bitmap of the same width, so the same photo is shown
        // unfiltered.
        assertNotSame(filtered, original);
        assertEquals(filtered.getWidth(), original.getWidth());
        press(compare, MotionEvent.ACTION_UP);
        // On release the very same filtered bitmap object comes back; it is not rendered again.
        assertSame(filtered, shown(photo));

        tap(preview.findViewById(R.id.action_bar_left_label));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void beautifyTakesOneToNinePhotos() throws Exception {
        signedInWithPhotos(10);
        // With no places, selectPhotos only enters select mode, so the button is checked with
        // nothing selected.
        selectPhotos();
        View beautify = grid.getView().findViewById(R.id.cloudBeautify);
        assertTrue(beautify.isShown());
        assertFalse("none selected", beautify.isEnabled());
        // Ten photos are selected, one over the limit, which disables Beautify while the title
        // still counts 10.
        for (int i = 0; i < 10; i++) {
            tapPhoto(i);
        }
        assertEquals("10 selected", ((TextView) grid.getView().findViewById(R.id.main_title)).getText().toString());
        assertFalse("ten selected", beautify.isEnabled());
        // Tapping the tenth photo again deselects it, which brings the count back to nine and
        // enables the button.
        tapPhoto(9);
        assertTrue("nine selected", beautify.isEnabled());
        tap(beautify);
        CloudBeautifyActivity beauty = (CloudBeautifyActivity) Screens.next(home);
        // The screen takes exactly the nine selected photos, both in its list and in its grid.
        assertEquals(9, CloudBeautifyActivity.getPhotos(beauty).size());
        assertEquals(9, ((RecyclerView) beauty.findViewById(R.id.grid_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void photosThatCanNoLongerBeBeautifiedAreLeftOut() throws Exception {
        signedInWithPhotos(3);
        // the one photo picked is deleted on another phone before Save: the screen closes, no album opens
        CloudBeautifyActivity beauty = openBeautify(0);
        // The media id is read before the deletion, since the screen keeps its own list of photos.
        String gone = mediaId(beauty, 0);
        deleteOnServer(gone);
        save(beauty, 2);
        assertTrue(Screens.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(beauty.getString(R.string.mtdiay_beauty_failure_not_match_notify), ShadowToast.getTextOfLatestToast());
        assertTrue(beauty.isFinishing());
        // After the not-match toast the screen finishes without starting the album.
        assertNull(Screens.next(beauty));

        // of two photos one is gone: the other is beautified and its album opens
        ShadowToast.reset();
        beauty = openBeautify(1, 2);
        // The first of the two photos is deleted, so the answer lists one success and one photo
        // that no longer matches.
        deleteOnServer(mediaId(beauty, 0));
        String left = mediaId(beauty, 1);
        save(beauty, 2);
        // The album still opens for the one copy that was made, alongside the not-match toast.
        Activity album = awaitNext(beauty);
        assertEquals(AlbumDetailActivity.class, album.getClass());
        assertEquals(beauty.getString(R.string.mtdiay_beauty_failure_not_match_notify), ShadowToast.getTextOfLatestToast());
        String albumId = album.getIntent().getStringExtra(AlbumDetailActivity.EXTRA_ALBUM_ID);
        JSONArray copies = Library.get("albums/medias.json?id=" + albumId).getJSONObject("response").getJSONArray("data");
        assertEquals(1, copies.length());
        assertEquals(left, copies.getJSONObject(0).getString("origin_id"));
    }

    @Test
    public void photosThatFailForNowStayForAnotherTry() throws Exception {
        signedInWithPhotos(3);
        CloudBeautifyActivity beauty = openBeautify(0, 1, 2);
        // the cloud space holds one more copy only
        JSONObject capacity = Library.get("users/show.json").getJSONObject("response").getJSONObject("capacity");
        // Finds the smallest photo size on the server.
        int smallest = Integer.MAX_VALUE;
        for (JSONObject media : photosOnServer().values()) {
            smallest = Math.min(smallest, Integer.parseInt(media.getString("file_size")));
        }
        // The limit is used + 2*smallest - 1, so one more copy fits but no two. For example, used
        // 1000 and smallest 300 give 1599: one copy reaches 1300, and a second would need at least
        // 1600.
        CloudServer.setLimitBytes(Library.accessToken(), capacity.getLong("used_bytes") + 2 * smallest - 1);
        save(beauty, 3);
        assertTrue(Screens.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(beauty.getString(R.string.mtdiay_beauty_failure_retry_notify), ShadowToast.getTextOfLatestToast());
        // the screen stays with the two photos left; the one done is in the beautify album
        assertFalse(beauty.isFinishing());
        assertNull(Screens.next(beauty));
        assertEquals(2, CloudBeautifyActivity.getPhotos(beauty).size());
        assertEquals(2, ((RecyclerView) beauty.findViewById(R.id.grid_recycler)).getAdapter().getItemCount());

        // with space again, Save beautifies the rest and opens the album with all three
        CloudServer.setLimitBytes(Library.accessToken(), 1L << 31);
        // Save is tapped again with the filter still chosen; the album then holds the first copy
        // plus the two retried ones.
        tap(beauty.findViewById(R.id.action_bar_right_label));
        Activity album = awaitNext(beauty);
        assertEquals(AlbumDetailActivity.class, album.getClass());
        String albumId = album.getIntent().getStringExtra(AlbumDetailActivity.EXTRA_ALBUM_ID);
        assertEquals(3, Library.get("albums/medias.json?id=" + albumId).getJSONObject("response")
                .getJSONArray("data").length());
    }

    /** A user with photos on the stand-in signs in from the app's start. */
    private void signedInWithPhotos(int count) throws Exception {
        home = UserPhotos.signedInWith(count);
        // The grid fragment is found by its tag, and every select-mode helper reads it.
        grid = home.getSupportFragmentManager().findFragmentByTag("HomeUploadFragment");
    }

    /** In the home grid's select mode the user picks the photos at these places and taps Beautify. */
    private CloudBeautifyActivity openBeautify(int... places) throws Exception {
        selectPhotos(places);
        View beautify = grid.getView().findViewById(R.id.cloudBeautify);
        // The failure message dumps the home screen's texts so a missing or disabled button can be
        // diagnosed.
        assertTrue(Screens.texts(home), beautify.isShown() && beautify.isEnabled());
        tap(beautify);
        Activity next = Screens.next(home);
        assertEquals(CloudBeautifyActivity.class, next.getClass());
        final RecyclerView filters = (RecyclerView) next.findViewById(R.id.linear_recycler);
        // The strip loads after the screen opens, so the test waits until it has an adapter and at
        // least one item laid out.
        assertTrue("no filters", Screens.await(() -> filters.getAdapter() != null && filters.getChildCount() > 0, 10000));
        return (CloudBeautifyActivity) next;
    }

    /** Enters select mode (once the list is loaded) and taps the photos at these places. */
    private void selectPhotos(int... places) throws Exception {
        final RecyclerView list = (RecyclerView) grid.getView().findViewById(R.id.grid_recycler);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) grid.getView().findViewById(R.id.swipeLayout);
        // The number of photos expected on screen is the server's count.
        final int count = photosOnServer().size();
        // The grid is ready when it shows at least as many photo cells as the server has photos
        // and is no longer refreshing.
        boolean shown = Screens.await(() -> photoCells(list).size() >= count && !refresh.isRefreshing(), 10000);
        assertTrue("no photos on the home screen: " + photoCells(list).size() + " of " + count + ", refreshing "
                + refresh.isRefreshing(), shown);
        // The action bar's right label switches the grid into select mode before any photo is
        // tapped.
        tap(grid.getView().findViewById(R.id.action_bar_right_label));
        for (int place : places) {
            tapPhoto(place);
        }
    }

    /** Taps the photo at this place of the home grid (a selected cell is bound anew, so it is looked up each time). */
    private void tapPhoto(int place) throws Exception {
        // performClick is used directly, without the tap guard, so the cells can be selected
        // quickly one after another.
        photoCells((RecyclerView) grid.getView().findViewById(R.id.grid_recycler)).get(place).performClick();
        Screens.idle(0);
    }

    /** The photo cells of the home grid, in the order of the list. */
    private static List<View> photoCells(RecyclerView list) {
        // A TreeMap keyed by adapter position orders the cells by list order, since child order
        // need not match it; rows of any view type other than 1 and unbound children are skipped.
        Map<Integer, View> cells = new TreeMap<Integer, View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int position = list.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && list.getAdapter().getItemViewType(position) == 1) {
                cells.put(position, child);
            }
        }
        return new ArrayList<View>(cells.values());
    }

    /** The filter strip's item at this place, scrolled into view. */
    private static View filterView(RecyclerView filters, int position) throws Exception {
        filters.scrollToPosition(position);
        // Lets the scroll lay out the item; findViewHolderForAdapterPosition returns null for an
        // item that is not laid out, and the next line would then fail.
        Screens.idle(0);
        return filters.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until every cell of the beautify grid shows a rendered copy of its thumbnail. */
    private static void awaitFilteredGrid(CloudBeautifyActivity beauty, final int count) throws Exception {
        final RecyclerView cells = (RecyclerView) beauty.findViewById(R.id.grid_recycler);
        final SparseArray<Bitmap> thumbnails = CloudBeautifyActivity.getGridAdapter(beauty).getBitmapCache();
        assertTrue("grid not rendered with the filter", Screens.await(() -> {
            // The grid is not ready until it has count cells and the thumbnail cache holds count
            // entries.
            if (cells.getChildCount() != count || thumbnails.size() != count) {
                return false;
            }
            for (int i = 0; i < count; i++) {
                Drawable shown = ((ImageView) cells.getChildAt(i).findViewById(R.id.slvImage)).getDrawable();
                // The cached thumbnail is looked up by the cell's adapter position, not its child
                // index.
                Bitmap thumbnail = thumbnails.get(cells.getChildAdapterPosition(cells.getChildAt(i)));
                // Each cell must show a bitmap that is a different object from the cached
                // thumbnail but equal to it under sameAs; the cached thumbnail itself, or a
                // differing bitmap, keeps the wait going.
                if (!(shown instanceof BitmapDrawable) || ((BitmapDrawable) shown).getBitmap() == thumbnail
                        || !((BitmapDrawable) shown).getBitmap().sameAs(thumbnail)) {
                    return false;
                }
            }
            return true;
        }, 10000));
    }

    /** Picks the filter at this place of the strip and taps Save. */
    private static void save(CloudBeautifyActivity beauty, int filter) throws Exception {
        RecyclerView filters = (RecyclerView) beauty.findViewById(R.id.linear_recycler);
        tap(filterView(filters, filter));
        // The count is the screen's current list of photos, which may be smaller after an earlier
        // partial save.
        awaitFilteredGrid(beauty, CloudBeautifyActivity.getPhotos(beauty).size());
        tap(beauty.findViewById(R.id.action_bar_right_label));
    }

    /** The user moves the slider's thumb to this fraction of its track and lets go. */
    private static void drag(SeekBar seekBar, float fraction) throws Exception {
        // The x is the fraction along the track inside the padding. For example, padding of 10 on
        // each side and width 220 give a 200 px track, so 0.5 gives x 110.
        float x = seekBar.getPaddingLeft() + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        float y = seekBar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, move the thumb to that point of the
        // track.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle(0);
    }

    private static void press(View view, int action) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Presses the view's centre; the caller gives ACTION_DOWN or ACTION_UP.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        Screens.idle(0);
    }

    private static Bitmap shown(ImageView view) {
        // The cast fails if the photo is not yet shown as a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A tap, after a pause longer than the app's double-tap guards (they read the wall clock). */
    private static void tap(View view) throws Exception {
        // Sleeps 500 ms of real time and then lets 600 ms of queued work run, so the app's
        // wall-clock guards accept the click.
        Thread.sleep(500);
        Screens.idle(600);
        assertTrue(view.performClick());
        Screens.idle(0);
    }

    private static Activity awaitNext(final Activity from) throws Exception {
        // The one-slot array lets the polled lambda hand out the activity it found, waiting up to
        // 10 s.
        final Activity[] next = new Activity[1];
        assertTrue("no next screen", Screens.await(() -> {
            next[0] = Screens.next(from);
            return next[0] != null;
        }, 10000));
        return next[0];
    }

    private static String mediaId(CloudBeautifyActivity beauty, int place) {
        // The screen's list holds PhotoItem entries; the media id is read through the item's feed.
        return ((com.renvozo.cloudphotos.bean.PhotoItem) CloudBeautifyActivity.getPhotos(beauty).get(place))
                .getFeed().getMedia().getId();
    }

    /** The photo is deleted on another phone of the user's. */
    private static void deleteOnServer(String mediaId) throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("ids", mediaId);
        // A meta code of 0 is the server's success answer for the deletion.
        assertEquals(0, Library.post("medias/destroy.json", form).getJSONObject("meta").getInt("code"));
    }

    /** The user's photos on the stand-in (its day feed): media id -> media. */
    private static Map<String, JSONObject> photosOnServer() throws Exception {
        // A LinkedHashMap keeps the day feed's order; keying by id means a media that appears
        // twice is counted once.
        Map<String, JSONObject> photos = new LinkedHashMap<String, JSONObject>();
        // The count of 200 is well above the at most ten photos these tests create.
        JSONArray days = Library.get("feeds/day.json?count=200").getJSONObject("response").getJSONArray("data");
        for (int i = 0; i < days.length(); i++) {
            JSONArray feeds = days.getJSONObject(i).getJSONArray("feeds");
            for (int j = 0; j < feeds.length(); j++) {
                JSONObject media = feeds.getJSONObject(j).getJSONObject("media");
                photos.put(media.getString("id"), media);
            }
        }
        return photos;
    }
}
