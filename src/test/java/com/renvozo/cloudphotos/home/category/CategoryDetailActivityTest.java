/*
 * Checks the category view built from the keywords given to each photo. One tag opens its photos
 * newest first. The people tag switches through its title menu between all people, one person and
 * several people. A pull after a server-side logout must still end the refresh while keeping the
 * photos. Helpers read media ids from the screen's photoItems and card texts from the laid-out
 * cards.
 */
package com.renvozo.cloudphotos.home.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.Browse;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.CloudServer;
import unnamed.OauthStore;

/**
 * Browsing by category: the tags the stand-in sorted the photos into (by the keywords written in them), one tag's
 * photos, and the people tag with all people, one person or several people.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryDetailActivityTest {

    /**
     * Five photos: beach on two, person tags on three, food on one, and one photo with no tags.
     */
    @Test
    public void byCategoryThenOneTagThenPeople() throws Exception {
        Library.Item beach1 = Library.photo("2016-05-03 10:00", "Nice", "beach");
        Library.Item beach2 = Library.photo("2016-05-04 10:00", "Nice", "beach", "person:Ann");
        Library.Item alone = Library.photo("2016-06-01 10:00", null, "person:Bob");
        Library.Item group = Library.photo("2016-06-02 10:00", null, "person:Ann", "person:Bob", "food");
        Library.Item none = Library.photo("2016-06-03 10:00", null);
        HomeActivity home = Browse.signedInWith(beach1, beach2, alone, group, none);
        Fragment day = Browse.fragment(home, "HomeUploadFragment");
        Browse.tap(day.getView().findViewById(R.id.main_title));
        Browse.tap(Browse.fragment(home, "selectDialog").getView().findViewById(R.id.typeCategory));

        Fragment categories = Browse.fragment(home, "CategoryFragment");
        RecyclerView cards = (RecyclerView) categories.getView().findViewById(R.id.grid_recycler);
        // Three cards: the untagged photo gets none, and the two people share one People card.
        assertTrue(Browse.until(() -> cards.getChildCount() == 3, 10000));
        Screens.record(home, "home-category");
        assertEquals(3, cards.getAdapter().getItemCount());
        // People comes first with three photos, then beach with two and food with one.
        assertEquals("[People 3 photos, beach 2 photos, food 1 photos]", cardTexts(cards).toString());

        // one tag: its photos, newest first
        Browse.tap(cards.getChildAt(1));
        Activity beach = Browse.next(home);
        assertEquals(CategoryDetailActivity.class, beach.getClass());
        CategoryDetailActivity beachScreen = (CategoryDetailActivity) beach;
        assertTrue(Browse.until(() -> beachScreen.photoItems.size() == 2, 10000));
        // beach2 (May 4) is newer than beach1 (May 3), so it leads.
        assertEquals(beach2.id(), beachScreen.photoItems.get(0).getFeed().getMedia().getId());
        assertEquals(beach1.id(), beachScreen.photoItems.get(1).getFeed().getMedia().getId());
        assertTrue(Screens.texts(beach).contains("beach"));
        Browse.back(beach, home);

        // people: all of them, then one person, then several people, from the title's menu
        Browse.tap(cards.getChildAt(0));
        CategoryDetailActivity people = (CategoryDetailActivity) Browse.next(home);
        assertTrue(Browse.until(() -> people.photoItems.size() == 3, 10000));
        Screens.record(people, "category-people");
        assertEquals("All people", people.titleView.getText().toString());
        // One person keeps the photos tagged with a single person: alone (June 1) and beach2 (May
        // 4), newest first.
        choosePeople(people, R.id.typeSingle);
        assertTrue(Browse.until(() -> ids(people).size() == 2, 10000));
        assertEquals("One person", people.titleView.getText().toString());
        assertEquals("[" + alone.id() + ", " + beach2.id() + "]", ids(people).toString());
        // Several people keeps only group, the one photo with two person tags.
        choosePeople(people, R.id.typeMultiple);
        assertTrue(Browse.until(() -> ids(people).size() == 1, 10000));
        assertEquals("Several people", people.titleView.getText().toString());
        assertEquals(group.id(), ids(people).get(0));

        // signed out on the server: a pull gets an answer with no photos, the spinner stops and the photos stay
        CloudServer.logout(OauthStore.loadOauth(people).getAccess_token());
        Browse.pullToRefresh(people.findViewById(R.id.refreshLayout));
        // isRefreshing must turn false even though the answer brought nothing.
        assertTrue("the load died: the spinner never stops", Browse.until(() -> !people.isRefreshing(), 10000));
        // The empty answer doesn't clear the list: group is still shown.
        assertEquals(group.id(), ids(people).get(0));
    }

    /**
     * The menu opens from the title view and is looked up under the tag "peopleSlectDialog",
     * spelled as it stands.
     */
    private static void choosePeople(CategoryDetailActivity people, int row) throws Exception {
        Browse.tap(people.titleView);
        Fragment menu = Browse.fragment(people, "peopleSlectDialog");
        assertTrue("no people menu", menu != null);
        Browse.tap(menu.getView().findViewById(row));
    }

    /**
     * Media ids in list order, so order and content can be compared as one string.
     */
    private static List<String> ids(CategoryDetailActivity screen) {
        List<String> ids = new ArrayList<>();
        for (PhotoItem item : screen.photoItems) {
            ids.add(item.getFeed().getMedia().getId());
        }
        return ids;
    }

    /**
     * Reads only the cards currently laid out as children, so the count relies on all three
     * fitting on screen.
     */
    private static List<String> cardTexts(RecyclerView cards) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            texts.add(((TextView) card.findViewById(R.id.tvName)).getText() + " "
                    + ((TextView) card.findViewById(R.id.tvCount)).getText());
        }
        return texts;
    }
}
