/*
 * Sets a parsed push as PushHandler's pending push, has it handled on a bare activity, and reads
 * what that activity started or showed through Robolectric's shadows. handlePending returns true
 * when it acted on a push and false when none was pending. The first test checks this by calling
 * it twice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.AccountManagerActivity;
import com.renvozo.cloudphotos.bean.OuterPushBean;
import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;
import com.renvozo.cloudphotos.widget.webview.MtDiaryWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pending outer push is acted on by its uri's "to": 0 a dialog with the message's buttons, 2 the
 * account manager, 3 the capacity tasks (1, its web page, is PushMessageTest's); once acted on, it is no
 * longer pending.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHandlerTest {
    /**
     * A fresh, started activity for each test, since setUp runs before every test method; the
     * pushes are handled on it.
     */
    private Activity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void toThreeOpensTheCapacityTasksAndToTwoTheAccountManager() {
        PushHandler.setPendingPush(push("{\"id\":\"8\",\"uri\":\"cloudphotos://push?to=3\"}"));
        assertTrue(PushHandler.handlePending(screen));
        // getNextStartedActivity takes the intent off the activity's queue, so the later check for
        // to=2 reads only that push's intent.
        assertEquals(CapacityTaskActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // handled: nothing is pending any more
        assertFalse(PushHandler.handlePending(screen));

        PushHandler.setPendingPush(push("{\"id\":\"9\",\"uri\":\"cloudphotos://push?to=2\"}"));
        assertTrue(PushHandler.handlePending(screen));
        assertEquals(AccountManagerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toZeroShowsTheMessageDialogWhoseSecondButtonOpensTheLink() {
        // The payload carries dialog=2 and two buttons in pop. The first button's text goes on the
        // negative button and the second's on the positive, and url is the link the positive one
        // opens.
        PushHandler.setPendingPush(push("{\"id\":\"10\",\"uri\":\"cloudphotos://push?to=0&dialog=2\","
                + "\"url\":\"http://127.0.0.1/offer.html\",\"pop\":{\"title\":\"Offer\",\"desc\":\"50 GB for a year\","
                + "\"buttons\":[\"No, thanks\",\"Show me\"]}}"));
        assertTrue(PushHandler.handlePending(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Offer", text(dialog, R.id.title));
        assertEquals("50 GB for a year", text(dialog, R.id.message));
        assertEquals("No, thanks", text(dialog, R.id.btn_negative));
        assertEquals("Show me", text(dialog, R.id.btn_positive));

        // The positive button starts the web view activity with url as its link_url extra, and it
        // closes the dialog.
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(MtDiaryWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/offer.html", web.getStringExtra("link_url"));
        assertFalse(dialog.isShowing());
    }

    /**
     * Parses the payload with the app's shared Gson into OuterPushBean.
     */
    private static OuterPushBean push(String payload) {
        return GsonHolder.getGson().fromJson(payload, OuterPushBean.class);
    }

    /**
     * Reads a TextView of the dialog; an id whose view isn't a TextView fails with
     * ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
