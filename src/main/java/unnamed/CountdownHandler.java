/*
 * Drives the resend countdown of VerifyPhoneNumActivity with messages the handler posts to itself.
 * Message 2 ticks the counter, shows the remaining seconds, and posts itself again one second
 * later while time remains. Message 1 ends the loop by dropping the queued tick. At zero, the
 * resend view is tagged, relabelled and re-enabled, and the countdown view is hidden.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.VerifyPhoneNumActivity;

public class CountdownHandler extends Handler {

    final VerifyPhoneNumActivity activity;

    public CountdownHandler(VerifyPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Removing the queued 2 messages is enough to stop the loop, because each tick
                // schedules only the next one.
                removeMessages(2);
                break;
            case 2:
                VerifyPhoneNumActivity.tickCountdown(activity);
                String str = String.format(activity.getString(R.string.cloudphotos_resend_message_count_down_without_text),
                        VerifyPhoneNumActivity.getCountdownSeconds(activity));
                VerifyPhoneNumActivity.getResendView(activity).setText(str);
                if (VerifyPhoneNumActivity.getCountdownSeconds(activity) > 0) {
                    VerifyPhoneNumActivity.setButtonEnabled(activity, false);
                    // Each tick queues exactly one successor, so the loop runs until the count is
                    // no longer positive or message 1 clears it.
                    sendEmptyMessageDelayed(2, 1000);
                    break;
                } else {
                    // VerifyPhoneTextWatcher checks for a non-null tag on this view before showing
                    // its click-to-send label.
                    VerifyPhoneNumActivity.getResendView(activity).setTag("hasSend");
                    VerifyPhoneNumActivity.getResendView(activity).setText(R.string.cloudphotos_resend_message);
                    VerifyPhoneNumActivity.setButtonEnabled(activity, true);
                    VerifyPhoneNumActivity.setResendEnabled(activity, true);
                    VerifyPhoneNumActivity.getCountdownView(activity).setVisibility(View.INVISIBLE);
                    break;
                }
        }

    }

}
