/*
 * Checks the share limit through the home grid. With 21 photos it taps the action bar's right
 * label, then clicks every photo cell in turn. After the first and second picks it opens and
 * cancels the share dialog to see whether Instagram is listed. After all 21 the share button is
 * disabled; clicking the last cell again brings the count to 20, and the dialog then opens with
 * seven entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.UserPhotos;
import com.renvozo.cloudphotos.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of sharing (ShareUtils): at most 20 photos at a time, and Instagram only for one photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    /**
     * Runs after every test, failed ones too, so screens left open don't carry into the next test.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void atMostTwentyPhotosAndInstagramOnlyForOne() throws Exception {
        // 21 is one over the limit, so the final pick crosses it.
        HomeActivity home = UserPhotos.signedInWith(21);
        RecyclerView grid = ShareDialog3Test.grid(home, 21);
        View share = home.findViewById(R.id.tvShare);
        ShareDialog3Test.tap(home.findViewById(R.id.action_bar_right_label));

        int selected = 0;
        int last = -1;
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            // Cells of other view types are skipped; only type 1 is clicked and counted, and the
            // count must reach 21.
            if (grid.getAdapter().getItemViewType(position) != 1) {
                continue;
            }
            // A view holder exists only for a laid-out position, so the grid scrolls there and
            // idles before the lookup, which would otherwise return null.
            grid.scrollToPosition(position);
            Screens.idle(0);
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
            selected++;
            // Kept for the deselect step after the loop.
            last = position;
            if (selected == 1) {
                // one photo: Instagram is offered
                assertTrue(ShareDialog3Test.titles(openAndClose(home)).contains("Instagram"));
            } else if (selected == 2) {
                // several: it isn't
                assertFalse(ShareDialog3Test.titles(openAndClose(home)).contains("Instagram"));
            }
        }
        assertEquals(21, selected);
        assertEquals("21 selected", ((TextView) home.findViewById(R.id.main_title)).getText().toString());
        assertFalse(share.isEnabled());

        // one photo fewer, and the share dialog opens
        grid.findViewHolderForAdapterPosition(last).itemView.performClick();
        assertEquals("20 selected", ((TextView) home.findViewById(R.id.main_title)).getText().toString());
        assertTrue(share.isEnabled());
        ShareDialog3Test.tap(share);
        assertEquals(7, ShareDialog3Test.titles(ShareDialog3Test.shown(home)).size());
    }

    /**
     * Leaves the popup closed, so the next cell click happens with no dialog open, and hands the
     * closed dialog back for the caller to read its titles.
     */
    private static PopupWindow openAndClose(HomeActivity home) throws Exception {
        ShareDialog3Test.tap(home.findViewById(R.id.tvShare));
        PopupWindow dialog = ShareDialog3Test.shown(home);
        ShareDialog3Test.tap(dialog.getContentView().findViewById(R.id.cloudphotos_dialog_share_btn_cancel));
        assertFalse(dialog.isShowing());
        return dialog;
    }
}
