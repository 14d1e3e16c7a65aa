/*
 * Watches the feedback text box. It enables the submit button only for non-blank text and shows a
 * character counter once the text passes the warning length. Only afterTextChanged does any work;
 * the other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.setting.FeedbackActivity;

public class FeedbackTextWatcher implements TextWatcher {

    final FeedbackActivity activity;
    /**
     * The counter appears only when the length is strictly above this value, which the constructor
     * sets to 450.
     */
    private int warnLength;
    /**
     * Shown as the counter's limit and used as the point past which the counter turns the warning
     * color; nothing here cuts the text to this length.
     */
    private int maxLength;

    public FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
        this.maxLength = 500;
        this.warnLength = 450;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (activity.isBlank(str)) {
            FeedbackActivity.getSubmitView(activity).setEnabled(false);
        } else {
            int length = s.length();
            if (length > 0) {
                FeedbackActivity.getSubmitView(activity).setEnabled(true);
            } else {
                FeedbackActivity.getSubmitView(activity).setEnabled(false);
            }

            // Example: 460 characters shows 460/500 in gray, 501 shows 501/500 in the warning
            // color, and exactly 450 hides the counter.
            if (length > warnLength) {
                FeedbackActivity.getCountView(activity).setVisibility(View.VISIBLE);
                FeedbackActivity.getCountView(activity).setText(String.valueOf(length) + "/" + String.valueOf(maxLength));
                if (length > maxLength) {
                    FeedbackActivity.getCountView(activity).setTextColor(activity.getResources().getColor(R.color.warn_color));
                } else {
                    FeedbackActivity.getCountView(activity).setTextColor(activity.getResources().getColor(R.color.main_gray));
                }
            } else {
                // INVISIBLE keeps the counter's space in the layout, so the text box does not
                // shift when the counter appears.
                FeedbackActivity.getCountView(activity).setVisibility(View.INVISIBLE);
            }
        }
    }
}
