/*
 * Signs in with two photos, has the server beautify one of them twice, refreshes the home
 * timeline's day list and reads back the bitmaps Glide placed in each photo's grid cell. The
 * helpers work as a chain. position finds a photo's index in the fragment's photos list, and
 * beautifyCount reads the count through that index. bitmap unwraps the view's drawable down to the
 * decoded bitmap, and near compares a pixel with a colour within a tolerance. Every check polls
 * with Browse.until, because refreshing and image loading both finish asynchronously.
 */
package com.renvozo.cloudphotos.util.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.renvozo.cloudphotos.Browse;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.home.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.HomeUploadFragment;

/**
 * Pictures served on this machine (by the stand-in) reach the ImageViews of the home timeline through the app's
 * own Glide setup: GlideConfiguration (found through the manifest) decodes in ARGB_8888, and registers the
 * loader of List models that draws a beautified photo as a stack of three with the beautify badge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideConfigurationTest {

    @Test
    public void aPhotoAndABeautifiedPhotoReachTheTimelineCells() throws Exception {
        Library.Item plain = Library.photo("2017-03-02 10:00", null).color(0xD02020);
        Library.Item beautified = Library.photo("2017-03-01 10:00", null).color(0x2040D0);
        HomeActivity home = Browse.signedInWith(plain, beautified);
        // Two beautify posts with different filter ids, so the server's beautify count for this
        // photo reaches 2, the value waited for after the refresh.
        for (int filter : new int[] {0, 1}) {
            Map<String, String> form = new HashMap<>();
            form.put("media_ids", beautified.id());
            form.put("filter_id", String.valueOf(filter));
            form.put("alpha", "100");
            Library.post("medias/beautify.json", form);
        }
        HomeUploadFragment day = (HomeUploadFragment) Browse.fragment(home, "HomeUploadFragment");
        Browse.pullToRefresh(day.getView().findViewById(R.id.swipeLayout));
        // Waiting for the count of 2 makes sure the list holds the refreshed feed before any cell
        // is looked up; while the photo is absent beautifyCount gives -1 and the wait goes on.
        assertTrue(Browse.until(() -> beautifyCount(day, beautified.id()) == 2, 10000));
        RecyclerView grid = (RecyclerView) day.getView().findViewById(R.id.grid_recycler);

        // the plain photo: its small thumbnail, decoded in ARGB_8888
        ImageView plainCell = (ImageView) Browse.cell(grid, position(day, plain.id())).findViewById(R.id.iv_siv);
        assertTrue(Browse.until(() -> bitmap(plainCell) != null, 10000));
        Bitmap photo = bitmap(plainCell);
        assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
        assertTrue(near(photo.getPixel(0, 0), 0xD02020));
        assertTrue(near(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2), 0xD02020));

        // the beautified one: drawn by the List loader, three copies stacked (its top left corner stays clear),
        // the beautify badge in the bottom left corner
        ImageView stackCell = (ImageView) Browse.cell(grid, position(day, beautified.id())).findViewById(R.id.iv_siv);
        assertTrue(Browse.until(() -> bitmap(stackCell) != null, 10000));
        Bitmap stack = bitmap(stackCell);
        // An alpha of 0 at the top-left pixel shows the stacked drawing left that corner
        // unpainted, which a plain thumbnail would cover.
        assertEquals(0, stack.getPixel(0, 0) >>> 24);
        // A point three quarters across and a third down must show the photo's own colour within
        // the tolerance.
        assertTrue(near(stack.getPixel(stack.getWidth() * 3 / 4, stack.getHeight() / 3), 0x2040D0));
        Bitmap badge = android.graphics.BitmapFactory.decodeResource(home.getResources(),
                R.drawable.mtdiary_home_cloud_beauty_icon);
        // The badge is compared at its own pixel two in from its left and bottom edges. Alpha is
        // masked off the expected value because near takes an RGB and checks opacity separately.
        assertTrue(near(stack.getPixel(2, stack.getHeight() - 2), badge.getPixel(2, badge.getHeight() - 2) & 0xFFFFFF));
    }

    private static int beautifyCount(HomeUploadFragment day, String mediaId) {
        int at = position(day, mediaId);
        // -1 when the photo is not in the list, so the polling above keeps waiting instead of
        // failing on an index.
        return at < 0 ? -1 : day.photos.get(at).getFeed().getBeautify_count();
    }

    private static int position(HomeUploadFragment day, String mediaId) {
        for (int i = 0; i < day.photos.size(); i++) {
            PhotoItem item = day.photos.get(i);
            // The && means getFeed is only called for items of type 1; items of any other type are
            // skipped untouched.
            if (item.getType() == 1 && item.getFeed().getMedia().getId().equals(mediaId)) {
                return i;
            }
        }
        return -1;
    }

    /** The bitmap Glide put in the view (after its cross-fade from the placeholder, squared); null before. */
    private static Bitmap bitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            // After a cross-fade the view holds a TransitionDrawable; layer 1 is the image that
            // was faded in.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        if (drawable instanceof SquaringDrawable) {
            // getCurrent yields the drawable the SquaringDrawable wraps.
            drawable = drawable.getCurrent();
        }
        // Anything else, such as the placeholder alone, counts as not loaded yet and gives null.
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
    }

    private static boolean near(int argb, int rgb) {
        for (int shift = 0; shift <= 16; shift += 8) {
            // Blue, green and red (shifts 0, 8, 16) may each differ by at most 12. For example,
            // 0xD02020 against 0xC82A20 differs by 8 in red, 10 in green and 0 in blue, so it
            // matches.
            if (Math.abs(((argb >> shift) & 0xff) - ((rgb >> shift) & 0xff)) > 12) {
                return false;
            }
        }
        // The pixel must also be fully opaque; the unsigned shift keeps the alpha in 0..255
        // instead of making it negative.
        return (argb >>> 24) == 0xff;
    }
}
