/*
 * Drives the account screens in Robolectric as a user would, passing each started intent on by
 * hand: a tap queues an intent on the shadow, Screens.start or Screens.next turns it into the next
 * activity, and results go back with receiveResult in the order the system would deliver them. The
 * avatar helpers chain caller, AddAvatarActivity, gallery or camera, PhotoCropActivity and back,
 * and they return the path the crop saved. All taps share the static lastTap time, so each tap
 * waits at least 520 ms of wall clock after the last tap or the last new screen. Call seen()
 * whenever a new screen appears, or the next tap may land inside the app's drop window.
 */
package com.renvozo.cloudphotos.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.Http;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.app.account.widget.ClearEditText;
import com.renvozo.cloudphotos.app.account.widget.PhotoCropView;
import com.renvozo.cloudphotos.home.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Test helper for the account screens: taps as a user makes them, typing, the avatar from the
 * gallery or the camera through the crop, and reading what the stand-in holds.
 */
public final class Steps {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Steps() {
    }

    /** From the start (guide skipped) to the welcome screen's Register. */
    public static Activity openRegister() throws Exception {
        Activity welcome = Accounts.welcome();
        tap(welcome, R.id.btn_register);
        // Starts the activity that the Register tap queued; the class check fails fast if the
        // welcome screen sent the user somewhere else.
        Activity register = Screens.next(welcome);
        assertEquals(RegisterActivity.class, register.getClass());
        return register;
    }

    /** Taps the avatar, picks a picture from the gallery, crops it; returns the path the crop saved. */
    public static String pickAvatar(Activity caller, int avatarId) throws Exception {
        tap(caller, avatarId);
        // Pops the intent that the avatar tap queued, and Screens.start builds AddAvatarActivity
        // from it by hand.
        Intent toAdd = shadowOf(caller).getNextStartedActivity();
        AddAvatarActivity add = (AddAvatarActivity) Screens.start(toAdd);
        // Row 0 of the sheet must be the album entry; chooseFromSheet checks its label before
        // clicking, so a reordered sheet fails here instead of opening the wrong source.
        chooseFromSheet(add, 0, R.string.cloudphotos_select_from_album);
        Intent toGallery = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.getAction());
        // the gallery answers with the picture the user chose
        shadowOf(add).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.jpg"))));
        // AddAvatarActivity starts the crop only after it gets the gallery result, so this intent
        // exists only after receiveResult above.
        Intent toCrop = shadowOf(add).getNextStartedActivity();
        PhotoCropActivity crop = crop(toCrop);
        // Select confirms the crop, which finishes PhotoCropActivity with a result that
        // returnCropped forwards.
        tap(crop, R.id.btn_select);
        return returnCropped(caller, toAdd, add, toCrop, crop);
    }

    /**
     * Taps the avatar, takes a photo with the camera app, retakes it from the crop screen, crops the
     * second photo; returns the path the crop saved.
     */
    public static String takeAvatar(Activity caller, int avatarId) throws Exception {
        // free space on the phone's storage (Robolectric's has none), where the camera saves the photo
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        tap(caller, avatarId);
        Intent toAdd = shadowOf(caller).getNextStartedActivity();
        AddAvatarActivity add = (AddAvatarActivity) Screens.start(toAdd);
        chooseFromSheet(add, 1, R.string.cloudphotos_take_photo);
        Intent toCamera = shadowOf(add).getNextStartedActivity();
        Intent toCrop = camera(add, toCamera, "first");
        PhotoCropActivity crop = crop(toCrop);
        // For a camera photo the crop's cancel button reads as retake, which is what lets the test
        // send the user back to the camera.
        assertEquals(crop.getString(R.string.cloudphotos_remake), ((TextView) crop.findViewById(R.id.btn_cancel)).getText().toString());
        tap(crop, R.id.btn_cancel);
        // Cancelling finishes the crop; its result has to be delivered to AddAvatarActivity by
        // hand before that screen starts the camera again.
        shadowOf(add).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // retake: the camera again
        toCamera = shadowOf(add).getNextStartedActivity();
        toCrop = camera(add, toCamera, "second");
        crop = crop(toCrop);
        tap(crop, R.id.btn_select);
        return returnCropped(caller, toAdd, add, toCrop, crop);
    }

    /** The camera app: saves a photo where it was told to and answers OK; returns the crop screen's intent. */
    private static Intent camera(Activity add, Intent toCamera, String name) throws Exception {
        // The camera is not run. The app's own EXTRA_OUTPUT uri names the file it expects, and
        // writing a picture there plays the camera's part.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
        Uri output = toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        // The output directory may not exist yet in the test file system, and the copy would fail
        // without it.
        photo.getParentFile().mkdirs();
        copy(picture(name + ".jpg"), photo);
        Screens.idle(0);
        // The camera answers RESULT_OK with an empty intent, so the app must find the photo at the
        // path it chose itself.
        shadowOf(add).receiveResult(toCamera, Activity.RESULT_OK, new Intent());
        Intent toCrop = shadowOf(add).getNextStartedActivity();
        // The crop must receive that same file under "ori_path", which shows the app passes the
        // camera's file on unchanged.
        assertEquals(photo.getPath(), toCrop.getStringExtra("ori_path"));
        return toCrop;
    }

    private static void chooseFromSheet(Activity add, int position, int text) {
        // The latest dialog is the source sheet that AddAvatarActivity opened when it started.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView items = Screens.find(sheet.getWindow().getDecorView(), ListView.class);
        // A row may nest its label inside layouts, so textsOf gathers every text in the row view
        // before the check.
        assertTrue(textsOf(items.getAdapter().getView(position, null, items)).contains(add.getString(text)));
        // The click uses a fresh row view from the adapter, with the position also passed as the
        // row id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    /** The crop screen, once it shows the picture (scaled in the background under a progress dialog). */
    private static PhotoCropActivity crop(Intent toCrop) throws Exception {
        // Scaling runs in the background, so the screen polls up to 10 s of real time until the
        // progress fragment is gone, and only then can the crop view hold a bitmap.
        final PhotoCropActivity crop = (PhotoCropActivity) Screens.start(toCrop);
        assertTrue("picture not loaded", Screens.await(
                () -> crop.getSupportFragmentManager().findFragmentByTag("CommonProgressDialogFragment") == null, 10000));
        // Select would have nothing to crop without this bitmap, so the check stops here rather
        // than failing later.
        assertNotNull(((PhotoCropView) crop.findViewById(R.id.pcv_crop_photo)).getCropBitmap());
        return crop;
    }

    /** The crop's result back through AddAvatarActivity to the caller; returns the saved path. */
    private static String returnCropped(Activity caller, Intent toAdd, Activity add, Intent toCrop, Activity crop) {
        // Select must already have finished the crop, or it has no result yet.
        assertTrue(crop.isFinishing());
        shadowOf(add).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(add.isFinishing());
        // AddAvatarActivity passes its own result to the caller, which is what makes the caller
        // show the new avatar.
        shadowOf(caller).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The saved path comes from AddAvatarActivity's result under "save_path", not from the
        // crop's result.
        return shadowOf(add).getResultIntent().getStringExtra("save_path");
    }

    private static void copy(File from, File to) throws Exception {
        // REPLACE_EXISTING lets a picture overwrite a file that is already at the target path.
        java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** The texts a view and its children show. */
    private static String textsOf(View view) {
        // Walks depth first and writes each TextView's text followed by a newline; for example, a
        // row holding an icon and a TextView "Album" yields "Album\n".
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Waits (real time, for HTTP answers) until the screen starts another one, and starts it. */
    public static Activity next(final Activity from) throws Exception {
        // The one-slot array lets the lambda hand out the activity it found.
        final Activity[] next = new Activity[1];
        // Screens.next returns null until a start is recorded, so the check is polled for up to 10
        // s while HTTP answers arrive.
        assertTrue(from.getClass().getSimpleName() + " started no screen", Screens.await(() -> (next[0] = Screens.next(from)) != null, 10000));
        seen();
        return next[0];
    }

    /** Waits for the app's alert dialog (message and buttons) to show, and returns it. */
    public static Dialog alert() throws Exception {
        // The message view must be present, so a dialog without R.id.message, such as a progress
        // dialog, does not end the wait.
        assertTrue("no alert shown", Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, 10000));
        return ShadowDialog.getLatestDialog();
    }

    public static EditText input(Activity activity, int id) {
        // The cast fails if the id names a plain view rather than a ClearEditText.
        return ((ClearEditText) activity.findViewById(id)).getInputView();
    }

    /**
     * Wall-clock milliseconds of the last tap or new screen. It starts at 0, so the first tap
     * never waits.
     */
    private static long lastTap;

    /**
     * A tap as a user makes it: the screens drop taps within 500 ms (of real time) of the one before,
     * or of the last screen opened (the app throttles its own launches the same way).
     */
    public static void tap(Activity activity, int id) throws Exception {
        // 520 is the 500 ms window plus a margin. For example, lastTap 1000 and a current time of
        // 1200 give a wait of 320 ms; a negative value means no wait.
        long wait = lastTap + 520 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        Screens.idle(0);
        // performClick returns false when the view has no click listener, so an unwired button
        // fails here.
        assertTrue(activity.findViewById(id).performClick());
        seen();
    }

    /** A tap on a view (a dialog's button, a list row's), made as tap(activity, id) makes it. */
    public static void tap(View view) throws Exception {
        // Uses the same wait as tap(activity, id) and shares lastTap with it.
        long wait = lastTap + 520 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        Screens.idle(0);
        assertTrue(view.performClick());
        seen();
    }

    /** Marks the moment the user saw a new screen or tapped: the next tap comes at least 500 ms later. */
    public static void seen() {
        lastTap = System.currentTimeMillis();
    }

    /** A user registered on the stand-in, signed in from the start, on the home screen. */
    public static HomeActivity signedIn() throws Exception {
        // Accounts.signedIn lands on the home screen, which counts as a new screen for the tap
        // window.
        HomeActivity home = Accounts.signedIn();
        seen();
        return home;
    }

    /** The user closes the app and opens it again (still signed in); returns the home screen. */
    public static HomeActivity reopenApp() throws Exception {
        // Runs queued work and then sleeps past the half-second window of the app's own launch
        // throttle, so the relaunched home screen is not dropped.
        Screens.idle(600);
        // the app drops a start of its home screen within half a second (by the wall clock) of its last
        // throttled launch or tap (ClickThrottle), such as the sign-in's start of home
        Thread.sleep(600);
        Screens.closeAll();
        Activity splash = Screens.launch();
        Screens.idle(1200);
        // The splash opens one screen, and that screen opens home; the cast fails if the second
        // hop is not HomeActivity.
        HomeActivity home = (HomeActivity) Screens.next(Screens.next(splash));
        seen();
        return home;
    }

    /** A GET to the stand-in, as the test's own client; the body as ISO-8859-1 text (one char a byte). */
    public static String get(String url) throws Exception {
        // ISO-8859-1 maps each byte to the char of the same value, so binary bodies survive and
        // the length equals the byte count.
        return new String(Http.get(url), "ISO-8859-1");
    }

    public static File picture(String name) throws Exception {
        // Writes a 64 by 48 all-blue JPEG at quality 90 into the app's external cache dir; a name
        // that is used again overwrites the earlier file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
