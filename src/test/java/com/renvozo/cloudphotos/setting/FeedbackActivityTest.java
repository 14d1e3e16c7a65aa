/*
 * Drives FeedbackActivity, reached through SettingActivityTest.openSettings. It fills the fields
 * with setText, submits through the action bar's right label, and checks the toast and the entries
 * that CloudServer.feedbacks() holds. The entry count is read before each submission because
 * entries accumulate. A new entry is found at index before and matched only by its ending, since
 * the test doesn't fix what comes before the ": " separator.
 */
package com.renvozo.cloudphotos.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.app.account.activity.Steps;

import java.util.Arrays;

import localserver.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback from Settings: text of 11 to 500 characters and a contact, sent to the server; shorter,
 * longer or blank text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void feedbackIsSentWithItsContact() throws Exception {
        Activity feedback = openFeedback();
        int before = CloudServer.feedbacks().size();
        // "Love it!!!!" is exactly 11 characters, the shortest text accepted.
        type(feedback, R.id.feedback_content, "Love it!!!!");
        type(feedback, R.id.feedback_contact, "sea@example.com");
        Steps.tap(feedback, R.id.action_bar_right_label);

        assertTrue(Screens.await(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(feedback.isFinishing());
        assertEquals(before + 1, CloudServer.feedbacks().size());
        assertTrue(CloudServer.feedbacks().get(before).endsWith(": Love it!!!! / sea@example.com"));
    }

    @Test
    public void onlyTextOf11To500CharactersIsSent() throws Exception {
        Activity feedback = openFeedback();
        int before = CloudServer.feedbacks().size();
        View submit = feedback.findViewById(R.id.action_bar_right_label);
        TextView count = (TextView) feedback.findViewById(R.id.feedback_text_count);

        // blank text can't be submitted
        assertFalse(submit.isEnabled());
        type(feedback, R.id.feedback_content, "   ");
        assertFalse(submit.isEnabled());

        // "Nice app!!" is 10 characters, one under the minimum: the submit button is enabled, but
        // the tap only raises the too-short toast, and the counter stays hidden.
        type(feedback, R.id.feedback_content, "Nice app!!");
        Steps.tap(submit);
        assertEquals("Feedback is too short", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, count.getVisibility());

        // the count shows from 451 characters on, in the warning colour past 500
        type(feedback, R.id.feedback_content, repeat('a', 451));
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("451/500", count.getText().toString());
        // At 501 characters the counter reads 501/500 in the warning colour. The submit is
        // refused, and the idle gives any stray request time to show up before the server count is
        // checked.
        type(feedback, R.id.feedback_content, repeat('a', 501));
        assertEquals("501/500", count.getText().toString());
        assertEquals(feedback.getResources().getColor(R.color.warn_color), count.getCurrentTextColor());
        Steps.tap(submit);
        assertEquals("Feedback is too long", ShadowToast.getTextOfLatestToast());
        Screens.idle(500);
        assertEquals(before, CloudServer.feedbacks().size());

        // Exactly 500 characters is accepted, and the counter returns to main_gray.
        type(feedback, R.id.feedback_content, repeat('a', 500));
        assertEquals(feedback.getResources().getColor(R.color.main_gray), count.getCurrentTextColor());
        Steps.tap(submit);
        assertTrue(Screens.await(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(before + 1, CloudServer.feedbacks().size());
        // The contact field was left empty, so the entry ends in " / " with nothing after it.
        assertTrue(CloudServer.feedbacks().get(before).endsWith(": " + repeat('a', 500) + " / "));
    }

    /** Signed in, Me tab, Settings, Feedback. */
    private static Activity openFeedback() throws Exception {
        SettingActivity settings = SettingActivityTest.openSettings();
        Steps.tap(settings, R.id.feedback);
        Activity feedback = Steps.next(settings);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        return feedback;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds n copies of c for the boundary lengths 451, 500 and 501.
     */
    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }
}
