/*
 * Tests the profile on the Me tab of a signed-in home screen. The avatar is replaced from the
 * gallery or the camera, and each time the upload is checked by fetching the user from
 * CloudServer. That user's avatar URL must serve a body as long as the cropped file. The nickname
 * is edited through its dialog and must show on the tab and on the server. awaitUser polls
 * users/show.json with the stored token until the reply holds the expected text.
 */
package com.renvozo.cloudphotos.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.home.HomeActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.CloudServer;
import unnamed.OauthStore;

/**
 * The Me tab's profile: a new avatar from the gallery, cropped and uploaded, shows on the tab; the
 * nickname is changed through its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MyselfProfileTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void newAvatarFromTheGalleryIsUploadedAndShown() throws Exception {
        HomeActivity home = Steps.signedIn();
        Steps.tap(home, R.id.tvMyself);
        Screens.idle(300);
        final ImageView avatar = (ImageView) home.findViewById(R.id.img_head_photo);
        // The extra idle lets the tab's current avatar load before the baseline drawable is taken,
        // so the later change comes from the new upload.
        Screens.idle(500);
        final Drawable before = avatar.getDrawable();

        String cropped = Steps.pickAvatar(home, R.id.img_head_photo);
        String me = awaitUser(home, "\"avatar\":\"http");
        // The regex pulls the avatar URL out of the JSON. The downloaded body must be the same
        // length as the cropped file, which ties the server's image to this crop.
        String avatarUrl = me.replaceAll(".*\"avatar\":\"([^\"]*)\".*", "$1");
        assertEquals(new File(cropped).length(), Steps.get(avatarUrl).length());
        assertTrue("the new avatar is not shown", Screens.await(() -> avatar.getDrawable() != before, 10000));
    }

    @Test
    public void newAvatarFromTheCameraWithARetake() throws Exception {
        HomeActivity home = Steps.signedIn();
        Steps.tap(home, R.id.tvMyself);
        Screens.idle(300);
        // Steps.takeAvatar goes through the camera path with a retake and returns the cropped
        // file, compared the same way as the gallery case.
        String cropped = Steps.takeAvatar(home, R.id.img_head_photo);
        String me = awaitUser(home, "\"avatar\":\"http");
        String avatarUrl = me.replaceAll(".*\"avatar\":\"([^\"]*)\".*", "$1");
        assertEquals(new File(cropped).length(), Steps.get(avatarUrl).length());
    }

    @Test
    public void nicknameChangedFromTheMeTab() throws Exception {
        HomeActivity home = Steps.signedIn();
        Steps.tap(home, R.id.tvMyself);
        Screens.idle(300);
        final TextView name = (TextView) home.findViewById(R.id.label_username);
        assertTrue(Screens.await(() -> name.getText().toString().startsWith("user"), 10000));

        Steps.tap(home, R.id.btn_edit);
        // The dialog opens prefilled with the name currently shown on the tab.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edit_input);
        assertEquals(name.getText().toString(), input.getText().toString());
        input.setText("Sea Views");
        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(Screens.await(() -> "Sea Views".equals(name.getText().toString()), 10000));
        // Besides the label, the server's copy of the user must carry the new name.
        awaitUser(home, "\"name\":\"Sea Views\"");
    }

    /** The signed-in user as the stand-in has it, once it holds the given text. */
    private static String awaitUser(HomeActivity home, String expected) throws Exception {
        // Each poll fetches the user afresh and keeps the reply in a one-element array, because
        // the lambda cannot assign a local variable. It returns the first reply holding the
        // expected text within 10000 ms.
        final String url = CloudServer.accountUrl() + "/users/show.json?access_token="
                + OauthStore.loadOauth(home).getAccess_token();
        final String[] me = new String[1];
        assertTrue(Screens.await(() -> (me[0] = Steps.get(url)).contains(expected), 10000));
        return me[0];
    }
}
