/*
 * Drives the signed-in home screen against a photo library built in each test, then reads back the
 * lists that the day and month views build. Each list is compared as a string of item types. Each
 * test signs in through Browse with its own items and waits in real time until the expected number
 * of type-1 items has loaded. It then acts on the screen with Browse's taps, drags and pushes. The
 * helpers flatten a list into its types (type-0 and type-4 headers keep their message) and count
 * the type-1 items. The third test also reads four action buttons as enabled and visible, or not.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.Browse;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the library screens rest on: how the timeline groups photos by day and by month, how its pages
 * follow on (min_id cursors, a short page is the last), and the limits of a selection.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class BrowseRulesTest {

    /**
     * Items are added oldest first: index 0 is the 2015 photo, 1 to 42 are the 2016-02-10 photos
     * at minutes 00 to 41, and 43 and 44 are the two of 2016-03-01. The list runs newest first, so
     * a first page of 40 holds items 44 down to 5. That is both March photos and 38 of February
     * 10, which leaves items 4 to 0 for the second page.
     */
    @Test
    public void daysFollowOnAcrossPagesWithDividersBetweenDaysAndYears() throws Exception {
        List<Library.Item> items = new ArrayList<>();
        items.add(Library.photo("2015-12-30 10:00", null));
        for (int i = 0; i < 42; i++) {
            items.add(Library.photo(String.format("2016-02-10 10:%02d", i), "Oslo"));
        }
        items.add(Library.photo("2016-03-01 10:00", null));
        items.add(Library.photo("2016-03-01 11:00", "Bergen"));
        HomeActivity home = Browse.signedInWith(items.toArray(new Library.Item[0]));
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        // Waits up to ten seconds for the first page; the cursors checked next show that it ends
        // at 40.
        assertTrue(Browse.until(() -> photos(day.photos) == 40, 10000));
        // the first page ends in the middle of 2016-02-10; its cursors are the ids at its ends
        assertEquals(items.get(5).media.getLong("id") + 1, Long.parseLong(day.minId));
        assertEquals(items.get(44).media.getLong("id") + 1, Long.parseLong(day.maxId));
        assertTrue(!day.reachedEnd);

        // the whole page is on this tall screen: the user pushes up at its end for the next
        Browse.pushUpAtEnd(day.getView().findViewById(R.id.swipeLayout));
        // The second page brings the other five items, 45 in all; five is fewer than 40, so the
        // fragment marks the end.
        assertTrue(Browse.until(() -> photos(day.photos) == 45, 10000));
        // a short page is the last one
        assertTrue(day.reachedEnd);
        // one header a day, however the pages fall; a gap every three photos of a day; a plain divider
        // between days of one year, the year between years
        StringBuilder feb10 = new StringBuilder();
        // Thirteen runs of three photos and a 3 cover 39 of February 10's 42 photos. The last
        // three follow in the expected string with no 3 after them, since the 4 of the year comes
        // next.
        for (int i = 0; i < 13; i++) {
            feb10.append("1, 1, 1, 3, ");
        }
        // Read in order: the March 1 header, its two photos, and a 2 before the next day's header;
        // then February 10 as built above; then a 4 headed 2015 before the 2015-12-30 header and
        // its one photo.
        assertEquals("[0:2016-03-01, 1, 1, 2, 0:2016-02-10, " + feb10 + "1, 1, 1, 4:2015, 0:2015-12-30, 1]",
                shape(day.photos));
        // The first item is the March 1 header; its cities hold only Bergen, because the 10:00
        // photo of that day has no city.
        assertEquals("[Bergen]", day.photos.get(0).getCitys().toString());

        // pushing up at the end tells there is no more
        Browse.pushUpAtEnd(day.getView().findViewById(R.id.swipeLayout));
        // With the end reached, a second push loads nothing and only shows this toast.
        assertEquals("No more items", ShadowToast.getTextOfLatestToast());
    }

    /**
     * One 2015 photo, seven of January 2016 (days 1 to 7) and one of February 2016: nine items
     * that fit on one page, so the month view reports no more.
     */
    @Test
    public void monthsBreakRowsEverySixPhotosWithTheYearBetweenYears() throws Exception {
        List<Library.Item> items = new ArrayList<>();
        items.add(Library.photo("2015-11-02 10:00", null));
        for (int i = 0; i < 7; i++) {
            items.add(Library.photo("2016-01-0" + (i + 1) + " 10:00", null));
        }
        items.add(Library.photo("2016-02-01 10:00", null));
        HomeActivity home = Browse.signedInWith(items.toArray(new Library.Item[0]));
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        assertTrue(Browse.until(() -> photos(day.photos) == 9, 10000));
        // The left label of the day view's action bar opens the month view, PhotoGridFragment,
        // which loads its own list.
        Browse.tap(day.getView().findViewById(R.id.action_bar_left_label));
        assertTrue(Browse.until(() -> Browse.fragment(home, "PhotoGridFragment") != null, 5000));
        PhotoGridFragment month = (PhotoGridFragment) Browse.fragment(home, "PhotoGridFragment");
        assertTrue(Browse.until(() -> photos(month.photoItems) == 9, 10000));
        // January's seven photos break after the sixth with a 3, and the seventh stands alone.
        // February's single photo is followed by a 2 before January's header, and 2015 is set off
        // by a 4.
        assertEquals("[0:2016-02, 1, 2, 0:2016-01, 1, 1, 1, 1, 1, 1, 3, 1, 4:2015, 0:2015-11, 1]",
                shape(month.photoItems));
        assertTrue(month.noMore);
    }

    /**
     * Twenty-one photos of 2016-02-10 and an older video, all type-1 cells. The cells list holds
     * their positions newest first, so the video is at cells index 21.
     */
    @Test
    public void aSelectionDeletesAndSharesUpTo20AndBeautifiesUpTo9Photos() throws Exception {
        List<Library.Item> items = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            items.add(Library.photo(String.format("2016-02-10 10:%02d", i), null));
        }
        items.add(Library.video("2016-02-09 10:00", null));
        HomeActivity home = Browse.signedInWith(items.toArray(new Library.Item[0]));
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        assertTrue(Browse.until(() -> photos(day.photos) == 22, 10000));
        View page = day.getView();
        View download = page.findViewById(R.id.tvDownload);
        View delete = page.findViewById(R.id.tvDelete);
        View share = page.findViewById(R.id.tvShare);
        View beautify = page.findViewById(R.id.cloudBeautify);
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.grid_recycler);
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < day.photos.size(); i++) {
            if (day.photos.get(i).getType() == 1) {
                cells.add(i);
            }
        }

        // The right label enters select mode; with nothing chosen, every button is off.
        Browse.tap(page.findViewById(R.id.action_bar_right_label));
        assertEquals("[false, false, false, false]", states(download, delete, share, beautify));
        // Dragging over cells 0 to 8 selects nine photos, and beautify is still on at nine.
        Browse.longPressAndDrag(grid, cells.get(0), cells.get(8));
        assertEquals("[true, true, true, true]", states(download, delete, share, beautify));
        Browse.tap(Browse.cell(grid, cells.get(9)));
        assertEquals("10 photos: no beautify", "[true, true, true, false]", states(download, delete, share, beautify));
        // Cells 10 to 19 bring the count to 20, and delete and share stay on.
        Browse.longPressAndDrag(grid, cells.get(10), cells.get(19));
        assertEquals("[true, true, true, false]", states(download, delete, share, beautify));
        // The 21st cell passes 20: delete and share turn off, and download stays on.
        Browse.tap(Browse.cell(grid, cells.get(20)));
        TextView title = (TextView) page.findViewById(R.id.main_title);
        assertEquals("21 selected", title.getText().toString());
        assertEquals("21: download only", "[true, false, false, false]", states(download, delete, share, beautify));

        // a video doesn't count for beautify
        Browse.tap(page.findViewById(R.id.action_bar_right_label));
        // Two taps on the right label make the selection start empty again. With 22 chosen, delete
        // and share would be off, which the next assertion rules out.
        Browse.tap(page.findViewById(R.id.action_bar_right_label));
        Browse.tap(Browse.cell(grid, cells.get(21)));
        assertEquals("[true, true, true, false]", states(download, delete, share, beautify));
        // Adding one photo to the video turns beautify on: the count it checks is of photos, and
        // here there is one.
        Browse.tap(Browse.cell(grid, cells.get(0)));
        assertEquals("[true, true, true, true]", states(download, delete, share, beautify));
    }

    /**
     * A button counts as on only when it is both enabled and visible, so a hidden but enabled
     * button reads false.
     */
    private static String states(View... buttons) {
        List<Boolean> enabled = new ArrayList<>();
        for (View button : buttons) {
            enabled.add(button.isEnabled() && button.getVisibility() == View.VISIBLE);
        }
        return enabled.toString();
    }

    /** The list's item types, with the day, month or year of headers. */
    private static String shape(List<PhotoItem> items) {
        // Types 0 and 4 print with their message, the day, month or year of the header; every
        // other type prints as its number alone.
        List<String> shape = new ArrayList<>();
        for (PhotoItem item : items) {
            shape.add(item.getType() == 0 || item.getType() == 4 ? item.getType() + ":" + item.getMessage()
                    : String.valueOf(item.getType()));
        }
        return shape.toString();
    }

    /**
     * Counts the type-1 items, the photo and video cells, and leaves every other type out.
     */
    private static int photos(List<PhotoItem> items) {
        int n = 0;
        for (PhotoItem item : items) {
            if (item.getType() == 1) {
                n++;
            }
        }
        return n;
    }
}
