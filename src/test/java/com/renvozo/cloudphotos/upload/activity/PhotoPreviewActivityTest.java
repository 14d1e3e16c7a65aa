/*
 * Checks the full-screen preview of the current picks and that changes made there carry back to
 * the picker. The test picks two of three camera photos and opens the preview, where the pager
 * holds only the picks. It then pages to the second pick, deselects it and returns, checking the
 * picker's counters and grid. markOf tells the selected mark apart by the drawable resource id
 * that Robolectric records behind the right label's background.
 */
package com.renvozo.cloudphotos.upload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.Device;
import com.renvozo.cloudphotos.LocalMedia;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.Transfers;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Looking at the picks full screen before the upload (PhotoPreviewActivity, from the picker's Preview),
 * and (de)selecting them there.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    @Rule
    public final TestRule newPhone = Transfers.emptyTransferList();

    @Test
    public void previewThePicksPageThroughThemAndDeselectOne() throws Exception {
        HomeActivity home = Accounts.signedIn();
        Device.wifi();
        for (int i = 1; i <= 3; i++) {
            LocalMedia.photo("DCIM/Camera", "IMG_000" + i + ".jpg");
        }
        PhotoSelectActivity picker = LocalMedia.openPicker(home);
        RecyclerView grid = LocalMedia.grid(picker);
        // Picking the first and third cells, with a gap, shows that the pager pages only through
        // picks: 2 pages, not 3.
        LocalMedia.tap(grid.getChildAt(0));
        LocalMedia.tap(grid.getChildAt(2));
        assertEquals("Upload(2)", text(picker, R.id.btn_upload));

        LocalMedia.tap(picker.findViewById(R.id.btn_preview));
        Activity next = Screens.next(picker);
        assertEquals(PhotoPreviewActivity.class, next.getClass());
        PhotoPreviewActivity preview = (PhotoPreviewActivity) next;
        ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The title is the position among the picks over the number of picks.
        assertEquals("1/2", text(preview, R.id.main_title));
        assertEquals(R.drawable.cloudphotos_btn_photo_selected, markOf(preview));

        // the second pick: the user deselects it
        pager.setCurrentItem(1, false);
        Screens.idle(0);
        assertEquals("2/2", text(preview, R.id.main_title));
        assertEquals(R.drawable.cloudphotos_btn_photo_selected, markOf(preview));
        // On this screen, the right label toggles the pick on the current page.
        LocalMedia.tap(preview.findViewById(R.id.action_bar_right_label));
        assertEquals(R.drawable.cloudphotos_btn_photo_unselect, markOf(preview));

        // The left label leaves the preview; the picker then shows 1/3 and only the first cell
        // still selected, so the deselection made in the preview carried back.
        LocalMedia.tap(preview.findViewById(R.id.action_bar_left_label));
        LocalMedia.backTo(preview, picker);
        assertEquals("1/3", text(picker, R.id.sub_title));
        assertEquals("Upload(1)", text(picker, R.id.btn_upload));
        assertTrue(grid.getChildAt(0).findViewById(R.id.slvImage).isSelected());
        assertFalse(grid.getChildAt(2).findViewById(R.id.slvImage).isSelected());
    }

    /**
     * Compares resource ids rather than pixels, so this checks which drawable was set, not how it
     * looks.
     */
    private static int markOf(Activity preview) {
        return shadowOf(preview.findViewById(R.id.action_bar_right_label).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
