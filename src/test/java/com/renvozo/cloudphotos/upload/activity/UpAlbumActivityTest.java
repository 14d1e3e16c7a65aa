/*
 * Checks choosing the target album for uploads, and creating a new one, from the picker. The test
 * first creates "Summer" through the local server's API, then opens the picker and waits for the
 * default album name. It opens the chooser twice: once to pick Summer, once to create "Trip".
 * Finally it uploads and checks that the queued row carries Trip's server id. The helpers read the
 * chooser's list rows: their names and which round button is marked.
 */
package com.renvozo.cloudphotos.upload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.LocalMedia;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing the album the picks go up into (UpAlbumActivity, from the picker's "upload to" row), or
 * creating one there.
 */
@RunWith(RobolectricTestRunner.class)
public class UpAlbumActivityTest {

    @Rule
    public final TestRule newPhone = Transfers.emptyTransferList();

    @Test
    public void chooseAnAlbumToUploadIntoOrCreateOneThere() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        // Keeps Summer's id to prove later that the upload goes to the new album rather than this
        // one.
        String summer = Library.post("albums/create.json", Collections.singletonMap("name", "Summer"))
                .getJSONObject("response").getJSONObject("album").getString("id");
        LocalMedia.photo("DCIM/Camera", "IMG_0001.jpg");
        PhotoSelectActivity picker = LocalMedia.openPicker(home);
        // The album name is filled in asynchronously, so this waits for it.
        assertTrue(Screens.await(() -> "Default album".equals(text(picker, R.id.album_name)), 5000));

        // an album of the list
        UpAlbumActivity albums = openAlbums(picker);
        // Summer is listed first and the default album second; the default is marked because it is
        // the album in use.
        assertEquals("[Summer, Default album]", names(albums).toString());
        assertEquals("the album in use is marked", 1, selected(albums));
        // Tapping moves the mark to row 0, and OK then confirms the choice and returns to the
        // picker.
        LocalMedia.tap(row(albums, 0).findViewById(R.id.btn_select_album));
        assertEquals(0, selected(albums));
        LocalMedia.tap(albums.findViewById(R.id.btn_ok));
        LocalMedia.backTo(albums, picker);
        assertTrue(Screens.await(() -> "Summer".equals(text(picker, R.id.album_name)), 5000));

        // a new album, made there
        albums = openAlbums(picker);
        // On reopening, the chooser marks the album the picker now uses.
        assertEquals(0, selected(albums));
        LocalMedia.tap(albums.findViewById(R.id.action_bar_right_label));
        assertTrue(albums.findViewById(R.id.edit_panel).isShown());
        // at most 20 characters: 21 are refused
        ((EditText) albums.findViewById(R.id.addAlbumText)).setText("Summer by the sea 201");
        // A name that is too long is refused with a toast; the edit panel stays open, so the same
        // field is reused.
        LocalMedia.tap(albums.findViewById(R.id.btn_submit));
        assertEquals("The name is too long", ShadowToast.getTextOfLatestToast());
        ((EditText) albums.findViewById(R.id.addAlbumText)).setText("Trip");
        LocalMedia.tap(albums.findViewById(R.id.btn_submit));
        // A final copy, because albums is reassigned and so cannot be used in the method
        // reference.
        final UpAlbumActivity creating = albums;
        // Creating the album is asynchronous; the chooser closes itself once the server answers.
        assertTrue(Screens.await(creating::isFinishing, 5000));
        assertEquals("Album created", ShadowToast.getTextOfLatestToast());
        LocalMedia.backTo(albums, picker);
        assertTrue(Screens.await(() -> "Trip".equals(text(picker, R.id.album_name)), 5000));
        // Takes the first entry of the first page of the server's list and expects it to be Trip,
        // the newest album.
        JSONObject trip = Library.get("albums/list.json?page=1&count=100").getJSONObject("response")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("Trip", trip.getString("name"));

        // the picks go up into it
        LocalMedia.tap(picker.findViewById(R.id.action_bar_right_label));
        LocalMedia.tap(picker.findViewById(R.id.btn_upload));
        // Ensures the two ids differ, so the next check cannot pass on the earlier choice.
        assertNotEquals(summer, trip.getString("id"));
        assertEquals(trip.getString("id"), DBHelperUpload.getAllReadyUploadItem().get(0).getAlbumId());
    }

    private static UpAlbumActivity openAlbums(PhotoSelectActivity picker) throws Exception {
        LocalMedia.tap(picker.findViewById(R.id.select_album_rlayout));
        Activity next = Screens.next(picker);
        assertEquals(UpAlbumActivity.class, next.getClass());
        final UpAlbumActivity albums = (UpAlbumActivity) next;
        // Waits for more than one row, since the chooser loads its list asynchronously and two
        // albums exist.
        assertTrue(Screens.await(() -> list(albums).getChildCount() > 1, 5000));
        return albums;
    }

    private static ListView list(Activity albums) {
        return (ListView) albums.findViewById(R.id.album_list);
    }

    /**
     * Uses the visible child index, which matches the list position only while the list is not
     * scrolled; that holds with two rows.
     */
    private static View row(Activity albums, int position) {
        return list(albums).getChildAt(position);
    }

    private static List<String> names(Activity albums) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list(albums).getChildCount(); i++) {
            names.add(((TextView) row(albums, i).findViewById(R.id.label_album_name)).getText().toString());
        }
        return names;
    }

    /** The row whose round button shows it chosen. */
    private static int selected(Activity albums) {
        // Returns -1 if no row is marked; if several were marked, the last one wins.
        int found = -1;
        for (int i = 0; i < list(albums).getChildCount(); i++) {
            ImageView button = (ImageView) row(albums, i).findViewById(R.id.btn_select_album);
            if (shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.cloudphotos_btn_selected) {
                found = i;
            }
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
