/*
 * Drives the home screen under Robolectric as a signed-in user. Each test seeds the library with
 * Library items and waits with Browse.until for a fragment's PhotoItem list to fill. It then taps
 * views and checks both the list and the text that Screens.texts renders. The lists mix date or
 * place header rows with media rows. Counting therefore goes through photosIn, which counts only
 * type 1 rows. photoPositions turns the nth photo into the adapter position that Browse.cell
 * needs.
 */
package com.renvozo.cloudphotos.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.Browse;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.HomeUploadFragment;
import unnamed.MonthFragment;
import unnamed.MonthNameUtils;
import unnamed.PhotoGridFragment;
import unnamed.VideoFragment;

/**
 * Browsing the cloud library on the home screen, as a signed-in user whose photos are on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    /**
     * Seeds 45 photos so the day timeline needs two pages: two on one day in May 2016, 42 spread
     * over March 2015, and one in January 2017 added last to show that order comes from the date,
     * not from insertion.
     */
    @Test
    public void timelineByDayShowsDaysNewestFirstPagesBy40AndRefreshes() throws Exception {
        List<Library.Item> items = new ArrayList<>();
        items.add(Library.photo("2016-05-03 10:00", "Paris"));
        items.add(Library.photo("2016-05-03 11:00", "Lyon"));
        for (int i = 0; i < 42; i++) {
            // 1 + i % 28 cycles the day through 01..28. For example, i=0 gives 01, i=27 gives 28
            // and i=28 gives 01 again, so days 01 to 14 get two photos each and 15 to 28 get one.
            items.add(Library.photo(String.format("2015-03-%02d 09:00", 1 + i % 28), null));
        }
        items.add(Library.photo("2017-01-02 09:00", null));
        HomeActivity home = Browse.signedInWith(items.toArray(new Library.Item[0]));

        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        // A first page of 40 photos holds the 2017 photo, both 2016 photos and 37 of the 42 from
        // 2015.
        assertTrue(Browse.until(() -> photosIn(day.photos) == 40, 10000));
        Screens.record(home, "home-day");
        // newest day first, its places under the date
        assertEquals("2017-01-02", day.photos.get(0).getMessage());
        String shown = Screens.texts(home);
        // The 2016 year row sits between the 2017 day and the May 3 day. That day's places are
        // joined by a space on one line, with Lyon before Paris.
        assertTrue(shown, shown.contains("Jan\n02\n2016\nMay\n03\nLyon Paris\n"));

        // the end of the list asks for the next page, below the last id shown
        RecyclerView grid = (RecyclerView) day.getView().findViewById(R.id.grid_recycler);
        // Bringing the last adapter position on screen is what makes the fragment ask for the next
        // page.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // 45 is every seeded photo, so the second page brings the remaining five.
        assertTrue(Browse.until(() -> photosIn(day.photos) == 45, 10000));

        // a photo uploaded meanwhile shows on top once the user pulls the list down
        Library.upload(Library.photo("2018-07-01 12:00", "Rome"));
        // A pull-to-refresh gesture only starts once the list can't scroll further up, so the list
        // goes back to the top and settles for 200 ms first.
        grid.scrollToPosition(0);
        Browse.idle(200);
        Browse.pullToRefresh(day.getView().findViewById(R.id.swipeLayout));
        // Polls until the new photo's date leads the list.
        assertTrue(Browse.until(() -> "2018-07-01".equals(day.photos.get(0).getMessage()), 10000));
        // 46 photos now exist, but the count is back to 40: the refresh reloads the first page
        // instead of prepending to the 45 already shown.
        assertEquals(40, photosIn(day.photos));
        shown = Screens.texts(home);
        // The Rome day is checked as rendered text, not just as list data.
        assertTrue(shown, shown.contains("Jul\n01\nRome\n"));
    }

    /**
     * Month grid, then a single month opened from one of its photos.
     */
    @Test
    public void byMonthThenOneMonthFullScreen() throws Exception {
        HomeActivity home = Browse.signedInWith(Library.photo("2016-05-03 10:00", "Paris"),
                Library.photo("2016-05-20 10:00", null), Library.photo("2016-07-01 10:00", null),
                Library.photo("2017-02-11 10:00", null));
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        // Waits for the four photos to reach the day list before switching views, since the switch
        // is made from this fragment's bar.
        assertTrue(Browse.until(() -> photosIn(day.photos) == 4, 10000));

        // The left bar label switches the day timeline to the month grid.
        Browse.tap(day.getView().findViewById(R.id.action_bar_left_label));
        assertTrue(Browse.until(() -> Browse.fragment(home, "PhotoGridFragment") != null, 5000));
        PhotoGridFragment month = (PhotoGridFragment) Browse.fragment(home, "PhotoGridFragment");
        assertTrue(Browse.until(() -> photosIn(month.photoItems) == 4, 10000));
        // The day fragment stays findable by its tag but is hidden, not removed.
        assertTrue(month.isVisible() && !day.isVisible());
        Screens.record(home, "home-month");
        // months newest first, a year divider before 2016
        List<String> headers = new ArrayList<>();
        for (PhotoItem item : month.photoItems) {
            // In the month list, type 0 rows carry a month as yyyy-MM and type 4 rows carry a
            // year. According to the expected list, a year row comes before 2016's months but none
            // before the newest year.
            if (item.getType() == 0 || item.getType() == 4) {
                headers.add(item.getType() + ":" + item.getMessage());
            }
        }
        assertEquals("[0:2017-02, 4:2016, 0:2016-07, 0:2016-05]", headers.toString());

        // a photo of May opens May on its own
        RecyclerView grid = (RecyclerView) month.getView().findViewById(R.id.grid_recycler);
        // May 2016 is the oldest month, so its photos end the list and the last row is a May
        // photo.
        int mayPhoto = month.photoItems.size() - 1;
        Browse.tap(Browse.cell(grid, mayPhoto));
        // The tap starts a new activity, which Browse.next takes from home's started intents.
        Activity single = Browse.next(home);
        assertEquals(SingleMonthActivity.class, single.getClass());
        MonthFragment may = ((SingleMonthActivity) single).fragment;
        // Only the two May photos load into the single-month screen.
        assertTrue(Browse.until(() -> photosIn(may.photos) == 2, 10000));
        Screens.record(single, "single-month");
        // The May 20 photo comes before May 3: newest first within the month too.
        assertEquals("2016-05-20", may.photos.get(0).getMessage());
        // The title is the month name for 5 followed by ",2016", with no space.
        assertTrue(Screens.texts(single).contains(MonthNameUtils.getTitleMonthText(5) + ",2016"));

        // The left bar label closes the single-month screen.
        Browse.tap(may.getView().findViewById(R.id.action_bar_left_label));
        assertTrue(single.isFinishing());
    }

    /**
     * Cycles the title's view menu through every choice and ends back on the day view.
     */
    @Test
    public void theTitleSwitchesTheHomeViewBetweenTimeLocationCategoryAndVideos() throws Exception {
        HomeActivity home = Browse.signedInWith(Library.photo("2016-05-03 10:00", "Paris", "beach"));
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        assertTrue(Browse.until(() -> photosIn(day.photos) == 1, 10000));

        // Each row holds the menu row's id name, the fragment tag expected next, and that
        // fragment's title text. Ending on typeTime brings the cycle back to the day view checked
        // at the end.
        String[][] choices = {{"typeLocation", "LocationListFragment", "By place"},
                {"typeCategory", "CategoryFragment", "By category"}, {"typeVideo", "VideoFragment", "Videos"},
                {"typeTime", "HomeUploadFragment", "By day"}};
        // Marks run one step behind the choices. Before tap i, the view on show is the one chosen
        // at i-1 (the day view at i=0), so mark i is the one that must be visible.
        String[] marks = {"ivTime", "ivLocation", "ivCategory", "ivVideo"};
        Fragment shown = day;
        for (int i = 0; i < choices.length; i++) {
            Browse.tap(shown.getView().findViewById(R.id.main_title));
            DialogFragment dialog = (DialogFragment) Browse.fragment(home, "selectDialog");
            assertTrue("no type dialog from " + shown, dialog != null);
            View rows = dialog.getView();
            // the view on show is the one marked
            for (int m = 0; m < marks.length; m++) {
                // Ids are looked up by name at run time, so one loop can cover all four marks.
                int id = home.getResources().getIdentifier(marks[m], "id", home.getPackageName());
                // Exactly one mark is visible per round: the one where m == i.
                assertEquals(marks[m], m == i, rows.findViewById(id).getVisibility() == View.VISIBLE);
            }
            int row = home.getResources().getIdentifier(choices[i][0], "id", home.getPackageName());
            Browse.tap(rows.findViewById(row));
            // Waits for the menu to close before looking up the fragment it switched to.
            assertTrue(Browse.until(() -> Browse.fragment(home, "selectDialog") == null, 5000));
            // shown carries into the next round, so the next tap lands on the title of the view
            // now on show.
            shown = Browse.fragment(home, choices[i][1]);
            assertTrue(choices[i][1], shown != null && shown.isVisible());
            TextView title = (TextView) shown.getView().findViewById(R.id.main_title);
            assertEquals(choices[i][2], title.getText().toString());
        }
        assertTrue(day.isVisible());
    }

    /**
     * Place list, then one city opened from it.
     */
    @Test
    public void byLocationThenOneCity() throws Exception {
        HomeActivity home = Browse.signedInWith(Library.photo("2016-05-03 10:00", "Paris"),
                Library.photo("2016-05-04 10:00", "Paris"), Library.photo("2016-06-01 10:00", "Rome"),
                Library.photo("2016-06-02 10:00", null));
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        assertTrue(Browse.until(() -> photosIn(day.photos) == 4, 10000));
        Browse.tap(day.getView().findViewById(R.id.main_title));
        Browse.tap(Browse.fragment(home, "selectDialog").getView().findViewById(R.id.typeLocation));

        Fragment places = Browse.fragment(home, "LocationListFragment");
        RecyclerView list = (RecyclerView) places.getView().findViewById(R.id.linear_recycler);
        // Two rows, for Paris and Rome: the photo without a city gets no row.
        assertTrue(Browse.until(() -> list.getChildCount() == 2, 10000));
        Screens.record(home, "home-location");
        String texts = Screens.texts(home);
        // The count line reads "1 photos" even for one photo.
        assertTrue(texts, texts.contains("Rome\n1 photos\n"));
        assertTrue(texts, texts.contains("Paris\n2 photos\n"));

        // The row is found by its label rather than its position, so the test doesn't depend on
        // row order. If no label matches, paris stays null.
        View paris = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.label_location);
            if ("Paris".equals(label.getText().toString())) {
                paris = list.getChildAt(i);
            }
        }
        Browse.tap(paris);
        Activity city = Browse.next(home);
        assertEquals(SpecifyCityActivity.class, city.getClass());
        // The city screen's photos live in the first fragment of its fragment manager.
        Fragment cityFragment = ((SpecifyCityActivity) city).getSupportFragmentManager().getFragments().get(0);
        List<PhotoItem> photos = ((unnamed.CityFragment) cityFragment).photos;
        assertTrue(Browse.until(() -> photosIn(photos) == 2, 10000));
        Screens.record(city, "city");
        for (PhotoItem item : photos) {
            // Only photo rows have a feed with media; header rows are skipped.
            if (item.getType() == 1) {
                assertEquals("Paris", item.getFeed().getMedia().getCity());
            }
        }
        assertEquals("Paris", ((TextView) cityFragment.getView().findViewById(R.id.main_title)).getText().toString());
        // The city screen offers a way back labelled "All places".
        assertTrue(Screens.texts(city).contains("All places"));
    }

    /**
     * Video view, and select mode hiding the navigation bar.
     */
    @Test
    public void videosOnly() throws Exception {
        HomeActivity home = Browse.signedInWith(Library.photo("2016-05-03 10:00", null),
                Library.video("2016-05-04 10:00", null), Library.video("2017-01-01 10:00", "Rome"));
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        // photosIn counts type 1 rows, and videos are type 1 too, so the day view counts all three
        // items.
        assertTrue(Browse.until(() -> photosIn(day.photos) == 3, 10000));
        Browse.tap(day.getView().findViewById(R.id.main_title));
        Browse.tap(Browse.fragment(home, "selectDialog").getView().findViewById(R.id.typeVideo));

        VideoFragment videos = (VideoFragment) Browse.fragment(home, "VideoFragment");
        // The video view holds only the two videos.
        assertTrue(Browse.until(() -> photosIn(videos.photos) == 2, 10000));
        Screens.record(home, "home-videos");
        RecyclerView grid = (RecyclerView) videos.getView().findViewById(R.id.grid_recycler);
        for (int i = 0; i < videos.photos.size(); i++) {
            if (videos.photos.get(i).getType() == 1) {
                // Each video row's media reports type 2, and its cell shows the video icon.
                assertEquals(2, videos.photos.get(i).getFeed().getMedia().getType());
                assertEquals(View.VISIBLE, Browse.cell(grid, i).findViewById(R.id.ic_video).getVisibility());
            }
        }
        // The 2017 video, the newest, leads the list.
        assertEquals("2017-01-01", videos.photos.get(0).getMessage());
        // select mode hides the navigation bar, and leaving it brings the bar back
        Browse.tap(videos.getView().findViewById(R.id.action_bar_right_label));
        assertEquals(View.GONE, home.findViewById(R.id.navigationBar).getVisibility());
        Browse.tap(videos.getView().findViewById(R.id.action_bar_right_label));
        assertEquals(View.VISIBLE, home.findViewById(R.id.navigationBar).getVisibility());
    }

    /**
     * Selecting by taps and by long-press drag, then deleting with and without confirming.
     */
    @Test
    public void selectByTapAndByLongPressDragThenDeleteAfterConfirming() throws Exception {
        List<Library.Item> items = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Nine photos on May 3, at hours 10 to 18 ("1" + i), plus one in April: ten photos
            // over two days.
            items.add(Library.photo("2016-05-03 1" + i + ":00", null));
        }
        items.add(Library.photo("2016-04-01 10:00", null));
        HomeActivity home = Browse.signedInWith(items.toArray(new Library.Item[0]));
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        assertTrue(Browse.until(() -> photosIn(day.photos) == 10, 10000));
        View page = day.getView();
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.grid_recycler);

        Browse.tap(page.findViewById(R.id.action_bar_right_label));
        assertTrue(day.isSelectMode());
        assertEquals(View.VISIBLE, page.findViewById(R.id.selectPanel).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.navigationBar).getVisibility());
        // two taps select two photos, a tap again unselects
        List<Integer> cells = photoPositions(day.photos);
        // Taps on photos 0, 1, 2 and 2 again: the repeated tap undoes the third, leaving two.
        Browse.tap(Browse.cell(grid, cells.get(0)));
        Browse.tap(Browse.cell(grid, cells.get(1)));
        Browse.tap(Browse.cell(grid, cells.get(2)));
        Browse.tap(Browse.cell(grid, cells.get(2)));
        assertEquals("2 selected", ((TextView) page.findViewById(R.id.main_title)).getText().toString());
        // a long press on the 4th photo, dragged to the 6th, adds the three
        Browse.longPressAndDrag(grid, cells.get(3), cells.get(5));
        assertEquals("5 selected", ((TextView) page.findViewById(R.id.main_title)).getText().toString());
        Screens.record(home, "home-select");
        List<String> chosen = new ArrayList<>();
        // These are the five selected photos, read by media id so the ids can be checked on the
        // server afterwards.
        for (int i : new int[] {0, 1, 3, 4, 5}) {
            chosen.add(day.photos.get(cells.get(i)).getFeed().getMedia().getId());
        }

        // delete asks first; cancelling keeps them
        Browse.tap(page.findViewById(R.id.tvDelete));
        assertEquals("Delete the selected photos from the cloud?",
                ((TextView) Browse.dialog().findViewById(R.id.message)).getText().toString());
        Browse.tap(Browse.dialog().findViewById(R.id.btn_negative));
        // 11 - 1 is ten, so cancelling leaves every seeded photo on the server.
        assertEquals(11 - 1, Library.mediaIdsOnServer().size());
        Browse.tap(page.findViewById(R.id.tvDelete));
        Browse.tap(Browse.dialog().findViewById(R.id.btn_positive));
        // Confirming removes the five selected photos, leaving five in the list and five on the
        // server.
        assertTrue(Browse.until(() -> photosIn(day.photos) == 5, 10000));
        List<String> left = Library.mediaIdsOnServer();
        assertEquals(5, left.size());
        for (String id : chosen) {
            assertTrue(id + " is still on the server", !left.contains(id));
        }
        for (PhotoItem item : day.photos) {
            if (item.getType() == 1) {
                assertTrue(!chosen.contains(item.getFeed().getMedia().getId()));
            }
        }
        // Success is reported by a toast, and the screen leaves select mode with the bar shown
        // again.
        assertEquals("Deleted", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!day.isSelectMode());
        assertEquals(View.VISIBLE, home.findViewById(R.id.navigationBar).getVisibility());
    }

    /**
     * Returns, in list order, the positions of type 1 rows. An empty list, or one with only header
     * rows, gives an empty result.
     */
    static List<Integer> photoPositions(List<PhotoItem> items) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 1) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * Counts type 1 rows only, so header rows never inflate the totals the tests wait on.
     */
    static int photosIn(List<PhotoItem> items) {
        int n = 0;
        for (PhotoItem item : items) {
            if (item.getType() == 1) {
                n++;
            }
        }
        return n;
    }
}
