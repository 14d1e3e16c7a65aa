/*
 * Robolectric tests of the album list screen, run with native graphics so covers draw real bitmaps
 * and the pull-to-refresh spinner can be drawn frame by frame. Tests seed albums through
 * AlbumPhotos, open the list from the home screen, and compare the rows the ListView's adapter
 * yields with the order AlbumPhotos.list reports. Static helpers here are shared with
 * AlbumDetailActivityTest: until polls a condition while letting the app run, tap spaces taps out
 * and checks the view is shown, and row finds an on-screen row by its name even when the name is
 * shortened with an ellipsis.
 */
package com.renvozo.cloudphotos.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.home.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import unnamed.EditTextDialog;

/**
 * My albums (Me tab, Albums): the list, creating, renaming, deleting and moving albums to the top, with the
 * server stand-in keeping them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumListActivityTest {

    @Before
    public void phone() throws Exception {
        Transfers.freshPhone();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void listShowsMyAlbumsWithCoversFromCacheAndPullRefreshes() throws Exception {
        HomeActivity home = Accounts.signedIn();
        AlbumPhotos.upload(AlbumPhotos.create("Trip"), 4);
        AlbumPhotos.create("Empty");
        AlbumListActivity list = openAlbumList(home);
        // Rows are "name|count" and come newest first; the default album is always last here
        // because it is the oldest.
        assertEquals(Arrays.asList("Empty|0 items", "Trip|4 items", "Default album|0 items"), rows(list));
        // a row shows up to three covers, pictures of the album's photos; an empty album shows none
        assertTrue(until(() -> photo(row(list, "Trip"), R.id.album_image_three) != null, 5000));
        assertNotNull(photo(row(list, "Trip"), R.id.album_image));
        assertNotNull(photo(row(list, "Trip"), R.id.album_image_two));
        assertNull(photo(row(list, "Empty"), R.id.album_image));
        Screens.record(list, "album-list");
        // The left action bar label closes the list.
        tap(list, R.id.action_bar_left_label);
        assertTrue(list.isFinishing());

        // offline, the list opens from this user's cache
        AlbumPhotos.create("Later");
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = network.getActiveNetworkInfo();
        // A null active network makes the app treat the phone as offline; the Wi-Fi info is kept
        // so it can be restored later.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(home, R.id.tvAlbumList);
        final AlbumListActivity cached = (AlbumListActivity) Screens.next(home);
        assertEquals(Arrays.asList("Empty|0 items", "Trip|4 items", "Default album|0 items"), rows(cached));

        // back online, pulling the list down fetches it again
        shadowOf(network).setActiveNetworkInfo(wifi);
        pull(cached.findViewById(R.id.swipe_layout));
        assertTrue(until(() -> rows(cached).size() == 4, 5000));
        // The album created while the list was offline now appears first, as the newest.
        assertEquals(Arrays.asList("Later|0 items", "Empty|0 items", "Trip|4 items", "Default album|0 items"),
                rows(cached));
    }

    @Test
    public void listAsksForAlbumsByPagesOf100() throws Exception {
        HomeActivity home = Accounts.signedIn();
        // 100 new albums plus the default album give 101 in total, one more than the first page.
        for (int i = 1; i <= 100; i++) {
            AlbumPhotos.create("Album " + i);
        }
        tap(home, R.id.tvMyself);
        tap(home, R.id.tvAlbumList);
        final AlbumListActivity list = (AlbumListActivity) Screens.next(home);
        final ListView listView = (ListView) list.findViewById(R.id.album_list);
        // the newest 100 of the 101 (the stand-in's own page size is 20, so this is the page asked for); only the
        // rows on screen are bound, as the next page is asked for when the last rows are
        assertTrue("no albums listed", until(() -> listView.getAdapter().getCount() > 0, 5000));
        Screens.idle(300);
        assertEquals(100, listView.getAdapter().getCount());
        assertEquals("Album 100", shown(listView.getChildAt(0)));

        // scrolled to the end, the list asks for page 2 and the 101st album shows last
        listView.smoothScrollToPosition(99);
        assertTrue("no page 2", until(() -> listView.getAdapter().getCount() == 101, 5000));
        listView.smoothScrollToPosition(100);
        assertTrue(until(() -> "Default album".equals(shown(listView.getChildAt(listView.getChildCount() - 1))), 5000));
        List<String> rows = rows(list);
        // "Album 1" is the oldest created album, so it lands at index 99, just before the default
        // album.
        assertEquals("Album 1|0 items", rows.get(99));
        assertEquals("Default album|0 items", rows.get(100));
    }

    @Test
    public void createRenameAndDeleteAnAlbum() throws Exception {
        HomeActivity home = Accounts.signedIn();
        final AlbumListActivity list = openAlbumList(home);

        // create: the + opens the name panel; the new album opens
        tap(list, R.id.action_bar_right_label);
        ((EditText) list.findViewById(R.id.addAlbumText)).setText("Holiday");
        tap(list, R.id.btn_submit);
        // A one-element array lets the lambda store the screen it found.
        final Activity[] next = new Activity[1];
        assertTrue("the new album doesn't open", until(() -> (next[0] = Screens.next(list)) != null, 5000));
        assertEquals(AlbumDetailActivity.class, next[0].getClass());
        assertEquals("Holiday", ((TextView) next[0].findViewById(R.id.main_title)).getText().toString());
        assertEquals("Album created", ShadowToast.getTextOfLatestToast());
        // Finishing the new album returns to the list, which must then show it first.
        next[0].finish();
        assertTrue(until(() -> rows(list).equals(Arrays.asList("Holiday|0 items", "Default album|0 items")), 5000));
        assertEquals(Arrays.asList("Holiday", "Default album"), AlbumPhotos.list());

        // rename: the row's tools, then the rename dialog; OK with the name unchanged asks nothing
        expand(list, "Holiday");
        tap(row(list, "Holiday").findViewById(R.id.btn_rename));
        EditTextDialog unchanged = (EditTextDialog) ShadowDialog.getLatestDialog();
        assertEquals("Holiday", unchanged.getEditText().getText().toString());
        // OK with an unchanged name closes the dialog without a request, so the latest toast is
        // still the earlier "Album created".
        tap(unchanged.findViewById(R.id.btn_positive));
        assertFalse(unchanged.isShowing());
        assertEquals("Album created", ShadowToast.getTextOfLatestToast());
        tap(row(list, "Holiday").findViewById(R.id.btn_rename));
        final EditTextDialog rename = (EditTextDialog) ShadowDialog.getLatestDialog();
        rename.getEditText().setText("Summer 2024");
        tap(rename.findViewById(R.id.btn_positive));
        assertTrue(until(() -> !rename.isShowing(), 5000));
        assertEquals("Album renamed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Summer 2024", "Default album"), AlbumPhotos.list());
        assertTrue(until(() -> rows(list).equals(Arrays.asList("Summer 2024|0 items", "Default album|0 items")), 5000));

        // delete: Cancel keeps the album, OK deletes it
        expand(list, "Summer 2024");
        tap(row(list, "Summer 2024").findViewById(R.id.btn_delete));
        Dialog cancelled = ShadowDialog.getLatestDialog();
        tap(cancelled.findViewById(R.id.btn_negative));
        assertFalse(cancelled.isShowing());
        assertEquals(Arrays.asList("Summer 2024", "Default album"), AlbumPhotos.list());
        tap(row(list, "Summer 2024").findViewById(R.id.btn_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete this album and all its photos?", text(confirm, R.id.message));
        tap(confirm.findViewById(R.id.btn_positive));
        assertFalse(confirm.isShowing());
        assertTrue(until(() -> rows(list).equals(Arrays.asList("Default album|0 items")), 5000));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Default album"), AlbumPhotos.list());
    }

    @Test
    public void albumNamesHoldAtMost20Characters() throws Exception {
        HomeActivity home = Accounts.signedIn();
        final AlbumListActivity list = openAlbumList(home);
        tap(list, R.id.action_bar_right_label);
        EditText name = (EditText) list.findViewById(R.id.addAlbumText);

        // 21 characters, one more than the limit.
        name.setText("abcdefghijklmnopqrstu");
        tap(list, R.id.btn_submit);
        assertEquals("The name is too long", ShadowToast.getTextOfLatestToast());
        // Idling 500 ms gives any wrongly sent request time to reach the server before the list is
        // checked.
        Screens.idle(500);
        assertEquals(Arrays.asList("Default album"), AlbumPhotos.list());

        // a name of only spaces is no name; the next name is still sent
        name.setText("   ");
        tap(list, R.id.btn_submit);
        assertEquals("Enter a name, not only spaces", ShadowToast.getTextOfLatestToast());

        // characters are counted, not the two UTF-16 units of each of these
        final String twenty = new String(new char[20]).replace("\0", "\uD83C\uDF1F");
        name.setText(twenty);
        tap(list, R.id.btn_submit);
        final Activity[] next = new Activity[1];
        assertTrue(until(() -> (next[0] = Screens.next(list)) != null, 5000));
        next[0].finish();
        assertEquals(Arrays.asList(twenty, "Default album"), AlbumPhotos.list());

        // the rename dialog keeps the same limit, and a name of spaces is no name
        assertTrue(until(() -> rows(list).size() == 2, 5000));
        expand(list, twenty);
        tap(row(list, twenty).findViewById(R.id.btn_rename));
        EditTextDialog rename = (EditTextDialog) ShadowDialog.getLatestDialog();
        // 21 code points is one over the limit and must be rejected.
        rename.getEditText().setText(twenty + "x");
        tap(rename.findViewById(R.id.btn_positive));
        assertEquals("The name is too long", ShadowToast.getTextOfLatestToast());
        rename.getEditText().setText("   ");
        tap(rename.findViewById(R.id.btn_positive));
        assertEquals("Enter a name, not only spaces", ShadowToast.getTextOfLatestToast());
        // A rejected name keeps the dialog open for another try.
        assertTrue(rename.isShowing());
        Screens.idle(500);
        assertEquals(Arrays.asList(twenty, "Default album"), AlbumPhotos.list());
    }

    @Test
    public void movedToTopAnAlbumComesFirstOnScreenAndServer() throws Exception {
        HomeActivity home = Accounts.signedIn();
        AlbumPhotos.create("A");
        AlbumPhotos.create("B");
        AlbumPhotos.create("C");
        AlbumListActivity list = openAlbumList(home);
        // Albums come newest first, so C, B, A are listed before the default album.
        assertEquals(Arrays.asList("C", "B", "A", "Default album"), names(list));

        moveToTop(list, "A");
        assertEquals("Album moved to the top", ShadowToast.getTextOfLatestToast());
        // Only the moved album changes place; the others keep their relative order.
        assertEquals(Arrays.asList("A", "C", "B", "Default album"), names(list));
        assertEquals(names(list), AlbumPhotos.list());

        // the default album moves too; the last moved comes first
        moveToTop(list, "Default album");
        assertEquals(Arrays.asList("Default album", "A", "C", "B"), names(list));
        assertEquals(names(list), AlbumPhotos.list());

        // the first album can't be moved further up
        expand(list, "Default album");
        // The top row's move-to-top button is disabled, since that album is already first.
        assertFalse(row(list, "Default album").findViewById(R.id.btn_top).isEnabled());

        // the order stays when the list is opened again
        tap(list, R.id.action_bar_left_label);
        tap(home, R.id.tvAlbumList);
        final AlbumListActivity again = (AlbumListActivity) Screens.next(home);
        // A freshly opened list must load the moved order, which shows the order is kept beyond
        // the screen that made it.
        assertTrue(until(() -> names(again).equals(Arrays.asList("Default album", "A", "C", "B")), 5000));
    }

    /** Lets the app run, its clock too, until the condition holds or the (real) time is up; whether it holds. */
    static boolean until(Callable<Boolean> condition, long millis) throws Exception {
        // The deadline uses the real clock, so the wait is bounded however far the app's own clock
        // is advanced.
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before any idling, so a condition that already holds returns
        // true at once; each failed check idles the app 100 ms.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Screens.idle(100);
        }
        return true;
    }

    /** From the home screen: Me, then Albums; waits for the list. */
    static AlbumListActivity openAlbumList(HomeActivity home) throws Exception {
        tap(home, R.id.tvMyself);
        tap(home, R.id.tvAlbumList);
        final AlbumListActivity list = (AlbumListActivity) Screens.next(home);
        // The list loads asynchronously, so the test waits until it has any row and then idles 300
        // ms so layout settles.
        assertTrue("no albums listed", until(() -> !rows(list).isEmpty(), 5000));
        Screens.idle(300);
        return list;
    }

    /** The rows the list holds: "name|count" each. */
    static List<String> rows(AlbumListActivity list) {
        ListView listView = (ListView) list.findViewById(R.id.album_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for every position,
            // so this reads every item, not only the rows on screen.
            View row = listView.getAdapter().getView(i, null, listView);
            rows.add(((TextView) row.findViewById(R.id.label_album_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.label_photo_count)).getText());
        }
        return rows;
    }

    /** The album name a row shows. */
    static String shown(View row) {
        return ((TextView) row.findViewById(R.id.label_album_name)).getText().toString();
    }

    static List<String> names(AlbumListActivity list) {
        List<String> names = new ArrayList<String>();
        for (String row : rows(list)) {
            // The name is everything before the first '|', the separator that rows puts between
            // name and count.
            names.add(row.substring(0, row.indexOf('|')));
        }
        return names;
    }

    /** The list's row on screen showing the album of that name (cut short with an ellipsis if it is long). */
    static View row(AlbumListActivity list, String name) throws Exception {
        // Idling first lets pending layout run, so the children match the current data.
        Screens.idle(100);
        ListView listView = (ListView) list.findViewById(R.id.album_list);
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            String shown = ((TextView) row.findViewById(R.id.label_album_name)).getText().toString();
            // A shortened name matches when the text before the "…" is a prefix of the wanted
            // name, e.g. "Summer…" matches "Summer 2024". Only children on screen are searched.
            if (name.equals(shown) || shown.endsWith("\u2026") && name.startsWith(shown.substring(0, shown.length() - 1))) {
                return row;
            }
        }
        // The failure message lists all rows from the adapter, including those off screen.
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    /** The photo a cover of the row shows (faded in over the placeholder); null while it shows none. */
    static Drawable photo(View row, int coverId) {
        Drawable shown = ((ImageView) row.findViewById(coverId)).getDrawable();
        // A cross-fade wraps the cover in a TransitionDrawable; layer 1 is the incoming photo and
        // layer 0 is the placeholder.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        // Only a GlideDrawable counts as a photo, so a placeholder or an empty view both give
        // null.
        return shown instanceof GlideDrawable ? shown : null;
    }

    /** Taps the row's arrow, which slides its tools (move to top, delete, rename) open, unless they are open. */
    static void expand(AlbumListActivity list, String name) throws Exception {
        // Tools already shown are left alone, because tapping the arrow again would close them.
        if (row(list, name).findViewById(R.id.tool_layout).isShown()) {
            return;
        }
        tap(row(list, name).findViewById(R.id.btn_up_and_down));
        // 600 ms lets the slide-open animation finish before the tools are tapped.
        Screens.idle(600);
    }

    static void moveToTop(AlbumListActivity list, String name) throws Exception {
        final List<String> before = names(list);
        expand(list, name);
        tap(row(list, name).findViewById(R.id.btn_top));
        // The move is confirmed by the names changing from the snapshot taken before the tap, not
        // by a particular order.
        assertTrue(until(() -> !names(list).equals(before), 5000));
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A finger pulling the list down from its top. The spinner's animation runs as the screen is drawn, frame by
     * frame (Robolectric draws no frames by itself).
     */
    static void pull(View layout) throws Exception {
        // Real view animations are turned on only for this gesture, and the finally block turns
        // them off so other tests don't run with them.
        ShadowView.setUseRealViewAnimations(true);
        try {
            long t = SystemClock.uptimeMillis();
            // The finger goes down at y=50, moves in 30 px steps from 60 to 600 (19 moves, each
            // timed t+y ms), and lifts at t+700.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
            for (int y = 60; y <= 600; y += 30) {
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
            }
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 200, 600, 0));
            // The frame bitmap takes the layout's size; Bitmap.createBitmap throws if the layout
            // has not yet been measured to a non-zero width and height.
            Bitmap frame = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 5; i++) {
                Screens.idle(50);
                // The spinner animates from the view's drawing time, so it is set to the current
                // uptime through reflection before each of the 5 frames, drawn 50 ms apart.
                ReflectionHelpers.setField(ReflectionHelpers.getField(layout, "mAttachInfo"), "mDrawingTime",
                        SystemClock.uptimeMillis());
                layout.draw(new Canvas(frame));
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    static void tap(Activity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    /** A tap as a user makes it: on a view shown, and not sooner than the screens' double-tap guards allow. */
    static void tap(View view) throws InterruptedException {
        // 520 ms of real time passes before each tap, so the screens' double-tap guards accept it.
        Thread.sleep(520);
        // isShown also requires every ancestor to be visible, so a tap on a hidden view fails
        // instead of clicking silently.
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        // After the click the app idles 300 ms so its handlers, dialogs and started screens are in
        // place before the next check.
        Screens.idle(300);
    }
}
