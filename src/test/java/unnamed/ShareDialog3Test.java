/*
 * Opens the share dialog from the preview, the home grid and an album, and follows each pick to
 * the toast, file, page or clipboard it leads to. The tests sign in with UserPhotos and wait for
 * the home grid with grid(). They pick cells, tap Share, and work the PopupWindow that shown
 * returns through titles and choose. Waiting is done by within, which polls a condition in real
 * time while idling the screens, and tap sleeps before each tap. The link tests read the shared
 * page over HTTP and count its img tags. The advertising-id look-up runs before each test, and
 * every screen is closed after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.UserPhotos;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;
import com.renvozo.cloudphotos.myself.AlbumListActivity;
import com.renvozo.cloudphotos.preview.PreviewActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing photos through the share dialog (ShareDialog3), from the preview, the home grid and an
 * album: one photo goes as an image, several as a link the album server makes; each platform ends
 * in the code's own handling (none of their apps is installed here).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialog3Test {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the look-up is over before any screen opens.
        phoneWithoutPlayServices();
    }

    /**
     * The phone has no Google Play services, so the Facebook SDK can't bind their advertising-id
     * service (Robolectric would bind any service, with no binder). The SDK looks that up once and
     * keeps the answer for an hour: the look-up is made here, so none happens later, in the
     * background, while another test runs.
     */
    public static void phoneWithoutPlayServices() throws Exception {
        // The lambda below needs a final reference to the application.
        final Context app = RuntimeEnvironment.getApplication();
        // Makes a bind to that action fail on this phone.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(
                "com.google.android.gms.ads.identifier.service.START");
        // The look-up runs on its own thread, and join waits for it to end, so it is over before
        // this method returns.
        Thread lookUp = new Thread(() -> com.facebook.internal.AttributionIdentifiers.getAttributionIdentifiers(app));
        lookUp.start();
        lookUp.join();
    }

    @After
    public void closeScreens() {
        // Closes every screen after each test, so one test's activities don't keep running into
        // the next.
        Screens.closeAll();
    }

    @Test
    public void onePhotoFromThePreviewGoesAsAnImage() throws Exception {
        HomeActivity home = UserPhotos.signedInWith(1);
        RecyclerView grid = grid(home, 1);
        tap(photoCells(grid).get(0));
        Activity preview = Screens.next(home);
        assertEquals(PreviewActivity.class, preview.getClass());
        tap(preview.findViewById(R.id.tvShare));
        ShareDialog3 dialog = shown(preview);
        assertEquals(Arrays.asList("Facebook", "Moments", "WeChat", "Weibo", "Qzone", "QQ", "Instagram", "Link"),
                titles(dialog));

        // The share image file is deleted first, so the file decoded below can only come from this
        // share.
        new File(ShareHelper2.defaultImagePath).delete();
        choose(dialog, "WeChat");
        assertTrue(within(5000, () -> "WeChat is not installed".equals(ShadowToast.getTextOfLatestToast())));
        // the photo itself (64x48) went to the platform, downloaded from the stand-in
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are read: decodeFile fills outWidth and outHeight without making a
        // bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ShareHelper2.defaultImagePath, size);
        assertEquals(64, size.outWidth);
        assertEquals(48, size.outHeight);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void severalPhotosFromTheHomeGridGoAsALink() throws Exception {
        HomeActivity home = UserPhotos.signedInWith(2);
        RecyclerView grid = grid(home, 2);
        tap(home.findViewById(R.id.action_bar_right_label));
        // performClick on each cell skips tap's half-second wait and shown check; select mode is
        // already on at this point.
        for (View cell : photoCells(grid)) {
            cell.performClick();
        }
        tap(home.findViewById(R.id.tvShare));
        ShareDialog3 dialog = shown(home);
        assertEquals(Arrays.asList("Facebook", "Moments", "WeChat", "Weibo", "Qzone", "QQ", "Link"), titles(dialog));

        choose(dialog, "QQ");
        assertTrue(within(5000, () -> "QQ is not installed".equals(ShadowToast.getTextOfLatestToast())));
        // the link the album server made went to QQ, and it shows both photos
        String link = dialog.shareHelper.shareUrl;
        assertTrue(link, link.startsWith(localserver.CloudServer.baseUrl() + "s/"));
        assertEquals(2, count(page(link), "<img "));
        // the grid left select mode
        assertEquals("Selected", ((TextView) home.findViewById(R.id.action_bar_right_label)).getText().toString());
    }

    @Test
    public void aLinkToPhotosOfAnAlbumIsCopied() throws Exception {
        HomeActivity home = UserPhotos.signedInWith(2);
        tap(home.findViewById(R.id.tvMyself));
        tap(home.findViewById(R.id.tvAlbumList));
        Activity albums = Screens.next(home);
        assertEquals(AlbumListActivity.class, albums.getClass());
        ListView list = (ListView) albums.findViewById(R.id.album_list);
        assertTrue("no albums", within(5000, () -> list.getChildCount() > 0));
        tap(list.getChildAt(0));
        Activity album = Screens.next(albums);
        assertEquals(AlbumDetailActivity.class, album.getClass());
        RecyclerView cells = (RecyclerView) album.findViewById(R.id.rvAlbumDetail);
        assertTrue("no photos in the album", within(5000, () -> cells.getChildCount() == 2));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) album.findViewById(R.id.refreshLayout);
        Screens.idle(300);
        assertTrue("the album keeps refreshing", within(5000, () -> !refresh.isRefreshing()));
        tap(album.findViewById(R.id.action_bar_right_label));
        for (int i = 0; i < cells.getChildCount(); i++) {
            cells.getChildAt(i).performClick();
        }
        tap(album.findViewById(R.id.tvShare));
        ShareDialog3 dialog = shown(album);

        // Link opens a second dialog that shows the link; it is awaited as the latest dialog that
        // is showing.
        choose(dialog, "Link");
        assertTrue(within(5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog linkDialog = ShadowDialog.getLatestDialog();
        String link = ((TextView) linkDialog.findViewById(R.id.tvShareLink)).getText().toString();
        assertEquals(2, count(page(link), "<img "));
        // Copy puts the link on the clipboard, shows its toast and closes the dialog; idle(0) runs
        // the work the click posted.
        linkDialog.findViewById(R.id.tvCopyLink).performClick();
        Screens.idle(0);
        ClipboardManager clipboard = (ClipboardManager) album.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        assertFalse(linkDialog.isShowing());
    }

    @Test
    public void everyPlatformEndsInItsOwnHandling() throws Exception {
        HomeActivity home = UserPhotos.signedInWith(2);
        RecyclerView grid = grid(home, 2);
        String[][] platforms = {{"Facebook", "Facebook"}, {"Moments", "WeChat"}, {"WeChat", "WeChat"},
                {"Weibo", "Weibo"}, {"Qzone", "QQ"}, {"QQ", "QQ"}, {"Instagram", "Instagram"}};
        // one photo, from its preview: as an image
        tap(photoCells(grid).get(0));
        Activity preview = Screens.next(home);
        // The same preview serves all seven shares; each round taps Share again for a new dialog.
        for (String[] platform : platforms) {
            tap(preview.findViewById(R.id.tvShare));
            shareTo(shown(preview), platform, "one photo");
        }
        // both, from the grid: as a link (Instagram is not offered)
        for (String[] platform : Arrays.copyOf(platforms, platforms.length - 1)) {
            tap(home.findViewById(R.id.action_bar_right_label));
            for (View cell : photoCells(grid)) {
                cell.performClick();
            }
            tap(home.findViewById(R.id.tvShare));
            shareTo(shown(home), platform, "two photos");
        }
    }

    /**
     * The toasts are reset first, so a message left from the round before can't satisfy the wait.
     * The failure message carries the last toast seen.
     */
    private static void shareTo(PopupWindow dialog, String[] platform, String what) throws Exception {
        ShadowToast.reset();
        choose(dialog, platform[0]);
        String expected = platform[1] + " is not installed";
        assertTrue(what + " to " + platform[0] + ": " + ShadowToast.getTextOfLatestToast(),
                within(5000, () -> expected.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The home grid, once it holds this many photos and has stopped refreshing (select mode waits for that). */
    static RecyclerView grid(HomeActivity home, int photos) throws Exception {
        // Three waits in order: the adapter holds this many type-1 items, the refresh has ended,
        // and at least one of them is laid out on screen.
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.grid_recycler);
        assertTrue("no photos on the home screen", within(10000, () -> photoCount(grid) == photos));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swipeLayout);
        assertTrue("the home grid keeps refreshing", within(5000, () -> !refresh.isRefreshing()));
        assertTrue("the home grid shows no photos", within(2000, () -> !photoCells(grid).isEmpty()));
        return grid;
    }

    /**
     * Waits (up to the time given, in real time) until the condition holds, while the screens' own
     * time passes too, as on a phone: laying out, posted and delayed work.
     */
    public static boolean within(long millis, Callable<Boolean> condition) throws Exception {
        // The condition is checked before the deadline, so it gets one last check after the time
        // runs out. A true result returns at once without idling, and a millis of 0 still checks
        // at least once.
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // idle(0) runs the screens' due work on each pass, which is what lets them change
            // between checks.
            Screens.idle(0);
        }
        return true;
    }

    /**
     * Counts adapter positions of view type 1, off-screen ones included, and gives 0 while there
     * is no adapter.
     */
    static int photoCount(RecyclerView grid) {
        int count = 0;
        for (int position = 0; grid.getAdapter() != null && position < grid.getAdapter().getItemCount(); position++) {
            if (grid.getAdapter().getItemViewType(position) == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Unlike photoCount, this counts only the children laid out now; a child at NO_POSITION is
     * skipped.
     */
    static List<View> photoCells(RecyclerView grid) {
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            int position = grid.getChildAdapterPosition(grid.getChildAt(i));
            if (position != RecyclerView.NO_POSITION && grid.getAdapter().getItemViewType(position) == 1) {
                cells.add(grid.getChildAt(i));
            }
        }
        return cells;
    }

    /** A tap, after the half second the app's click throttles want between taps. */
    public static void tap(View view) throws Exception {
        // 520 ms is a little over the half second. The view must also be shown, so a tap on a
        // hidden view fails instead of clicking it.
        Thread.sleep(520);
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        Screens.idle(0);
    }

    static ShareDialog3 shown(Activity activity) {
        // Takes the latest popup of the whole application and casts it to ShareDialog3, so any
        // other popup shown last fails the cast.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull("no share dialog", popup);
        assertTrue(popup.isShowing());
        return (ShareDialog3) popup;
    }

    public static List<String> titles(PopupWindow dialog) {
        // Builds a fresh item view for each position, with no view to reuse, and reads its title,
        // so the order is the adapter's.
        GridView targets = (GridView) dialog.getContentView().findViewById(R.id.cloudphotos_dialog_share_gv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < targets.getAdapter().getCount(); i++) {
            View item = targets.getAdapter().getView(i, null, targets);
            titles.add(((TextView) item.findViewById(R.id.tv_share_content)).getText().toString());
        }
        return titles;
    }

    /** Taps the target with this title. */
    public static void choose(PopupWindow dialog, String title) throws Exception {
        GridView targets = (GridView) dialog.getContentView().findViewById(R.id.cloudphotos_dialog_share_gv);
        // indexOf finds the first target with this title, and performItemClick passes its position
        // as both the position and the id.
        int i = titles(dialog).indexOf(title);
        assertTrue("no target " + title, i >= 0);
        targets.performItemClick(targets.getAdapter().getView(i, null, targets), i, i);
        Screens.idle(0);
    }

    static String page(String link) throws Exception {
        // The \A delimiter makes the whole body one token, so next returns the full page; the
        // stream is closed in finally even if reading fails.
        InputStream in = new URL(link).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    static int count(String text, String part) {
        int n = 0;
        // Each search restarts one past the last match, so overlapping matches count: in "aaa",
        // "aa" is found twice.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }
}
