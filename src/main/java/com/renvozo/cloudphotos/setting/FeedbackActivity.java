/*
 * Collects feedback text and a contact field that is not validated, and sends them to the server.
 * Setup leaves the submit label disabled, and a FeedbackTextWatcher built with this activity
 * watches the content field. Static accessors expose the submit and count views to code outside
 * the class. Submitting checks the network, then the length rules, then shows a loading dialog and
 * passes both fields to ApiRequests.sendFeedback along with a FeedbackCallback.
 */
package com.renvozo.cloudphotos.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import unnamed.ApiRequests;
import unnamed.DensityUtil;
import unnamed.FeedbackCallback;
import unnamed.FeedbackTextWatcher;
import unnamed.NetworkUtils;
import unnamed.TokenAwareHandler;
import unnamed.ToastUtils;

/**
 * Describe: 意见反馈
 */
public class FeedbackActivity extends CpBaseActivity implements OnClickListener {

    private EditText mContentEdit;
    private EditText mContactEdit;
    private TextWatcher textWatcher;

    private TextView mCountText;
    private TextView mSubmitLabel;

    private TokenAwareHandler callback = new FeedbackCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudphotos_activity_feedback);
        cancelPendingTasks();
        initViews();

    }


    /**
     * Sets up the back label, the submit label and the title in the action bar.
     */
    private void cancelPendingTasks() {
        TextView returnLabel = (TextView) findViewById(R.id.action_bar_left_label);
        returnLabel.setText(R.string.cloudphotos_back);
        returnLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        returnLabel.setOnClickListener(this);

        mSubmitLabel = (TextView) findViewById(R.id.action_bar_right_label);
        mSubmitLabel.setText(R.string.cloudphotos_submit);
        mSubmitLabel.setPadding(0, 0, DensityUtil.dpToPx(5.0F), 0);
        mSubmitLabel.setOnClickListener(this);
        // The label starts disabled and this class never enables it, so only outside code reaching
        // it through getSubmitView can turn submission on.
        mSubmitLabel.setEnabled(false);

        TextView title = (TextView) findViewById(R.id.main_title);
        title.setText(R.string.cloudphotos_feedback);
    }


    private void initViews() {
        mContentEdit = ((EditText) findViewById(R.id.feedback_content));

        mContactEdit = ((EditText) findViewById(R.id.feedback_contact));

        mCountText = (TextView) findViewById(R.id.feedback_text_count);

        textWatcher = new FeedbackTextWatcher(this);
        mContentEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Static accessors that hand the private submit and count views to code outside the class.
     */
    public static TextView getSubmitView(FeedbackActivity activity) {
        return activity.mSubmitLabel;
    }

    public static TextView getCountView(FeedbackActivity activity) {
        return activity.mCountText;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick(500)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.action_bar_right_label) {
            submitFeedback();
        }
    }

    private void submitFeedback() {
        // When offline, nothing is sent and no loading dialog appears.
        if (!NetworkUtils.isNetworkAvailable(hostContext)) {
            return;
        }

        if (!validateContent()) {
            return;
        }

        // The dialog is shown only after both checks pass, so a rejected submit never opens it.
        showLoadingDialog();

        ApiRequests.sendFeedback(hostContext, mContentEdit.getText().toString(), mContactEdit.getText().toString(), callback);
    }

    /**
     * Accepts 11 to 500 characters inclusive. Empty text gets one toast, 1 to 10 characters
     * another and over 500 a third. For example, 10 characters is rejected as too short, 11 passes
     * and 501 is over the limit. Spaces count toward the length.
     */
    private boolean validateContent() {
        boolean isValid = false;

        String content = mContentEdit.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(R.string.cloudphotos_feedback_content_null);
        } else if (content.length() <= 10) {
            ToastUtils.showShortToast(R.string.cloudphotos_feedback_content_too_short);
        } else if (content.length() > 500) {
            ToastUtils.showShortToast(R.string.cloudphotos_feedback_content_over_limit);
        } else {
            isValid = true;
        }

        return isValid;
    }


    public boolean isBlank(CharSequence cs) {
        if (cs != null) {
            for (int i = 0; i < cs.length(); i++) {
                if ((Character.isWhitespace(cs.charAt(i)) == false)) {
                    return false;
                }
            }
        }
        return true;
    }

}
