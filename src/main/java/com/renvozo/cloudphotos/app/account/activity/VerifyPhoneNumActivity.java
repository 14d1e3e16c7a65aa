/*
 * Runs the screen that sends an SMS code to a new number and then submits that code through
 * AccountApi. The countdown handler, the phone watcher, the captcha image target and the two
 * response callbacks are each built with this activity. They read and change its private state
 * through the static methods at the end. A send goes out plain, or with the captcha text once
 * onCaptchaRequired has shown the captcha area. onSmsSent then locks the number and starts the
 * countdown, and onVerifySuccess leaves for account management.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.widget.ClearEditText;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import java.util.UUID;

import unnamed.AccountApi;
import unnamed.CountdownHandler;
import unnamed.NetworkUtil;
import unnamed.SendSmsResponseCallback;
import unnamed.ToastUtils;
import unnamed.VerifyPhoneAvatarTarget;
import unnamed.VerifyPhoneResponseCallback;
import unnamed.VerifyPhoneTextWatcher;

/**
 * Step two of changing the bound phone: the new number gets an SMS code, and the code confirms the
 * change. The password checked in step one comes in the "password" extra. The send button enables
 * once the number is complete; after a send it counts down 60 seconds before a resend is offered.
 */
public class VerifyPhoneNumActivity extends CpBaseActivity implements View.OnClickListener {
    private TextView countryCodeView;
    private EditText phoneInput;
    private EditText smsCodeInput;
    private TextView sendView;
    private TextView sendTipView;
    private TextView confirmView;
    private View captchaLayout;
    private EditText captchaInput;
    private ImageView captchaImage;
    private Gson gson = new Gson();
    private String password;
    /**
     * The calling code as an int, starting at 86. It sets the phone length limits and is sent with
     * the SMS request.
     */
    private int countryCode = 86;
    /**
     * Seconds left before another send is allowed. A value of 0 or below means no countdown is
     * running, which onActivityResult checks before enabling the send view.
     */
    private int countdownSeconds = 0;
    private final Handler handler = new CountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudphotos_verify_phone_num_activity);
        // Null if the starting intent has no such extra. It is passed unchanged to
        // sendChangePhoneVerifyCode.
        password = getIntent().getStringExtra("password");
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.main_title);
        titleView.setText(R.string.cloudphotos_bind_new_phone);
        TextView backButton = (TextView) findViewById(R.id.action_bar_left_label);
        backButton.setOnClickListener(this);
        backButton.setText(R.string.cloudphotos_back);
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
    }

    private void initViews() {
        countryCodeView = (TextView) findViewById(R.id.tv_country);
        countryCodeView.setText("+" + countryCode);
        countryCodeView.setOnClickListener(this);
        phoneInput = ((ClearEditText) findViewById(R.id.cet_phone_number)).getInputView();
        phoneInput.requestFocus();
        phoneInput.addTextChangedListener(new VerifyPhoneTextWatcher(this));
        updatePhoneFilter();
        smsCodeInput = ((ClearEditText) findViewById(R.id.cet_sms_code)).getInputView();
        // SMS codes have six characters; the confirm button enables once all six are in.
        smsCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // confirmView is assigned later in initViews, which works because this watcher
                // only runs on later edits. Example: "12345" keeps it disabled, the sixth
                // character enables it, and deleting one disables it again.
                confirmView.setEnabled(s.length() >= 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendView = (TextView) findViewById(R.id.send_verify_code);
        sendView.setText(R.string.cloudphotos_account_click_to_send);
        sendView.setEnabled(false);
        sendView.setOnClickListener(this);
        sendTipView = (TextView) findViewById(R.id.tv_send_tip);
        // INVISIBLE rather than GONE keeps the tip's space, so nothing shifts when startCountdown
        // shows it.
        sendTipView.setVisibility(View.INVISIBLE);
        confirmView = (TextView) findViewById(R.id.account_confirm);
        confirmView.setEnabled(false);
        confirmView.setOnClickListener(this);
        captchaLayout = findViewById(R.id.rl_captcha);
        // Hidden until onCaptchaRequired. sendSmsCode uses this visibility to decide whether
        // captcha text is required and sent.
        captchaLayout.setVisibility(View.GONE);
        captchaInput = (EditText) findViewById(R.id.edit_captcha);
        captchaImage = (ImageView) findViewById(R.id.iv_captcha);
        captchaImage.setOnClickListener(this);
        findViewById(R.id.refresh_captcha).setOnClickListener(this);
    }

    /** Numbers for country code 86 have 11 digits, other countries up to 16. */
    private void updatePhoneFilter() {
        phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(countryCode == 86 ? 11 : 16) });
    }

    /** The length a number needs before a code can be sent: 11 digits for 86, at least 8 elsewhere. */
    private int phoneLength() {
        // Example: under +44 a 9-digit number meets the minimum of 8, while under +86 ten digits
        // are still one short.
        return countryCode == 86 ? 11 : 8;
    }

    private void sendSmsCode() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetworkError();
            return;
        }
        // Stays null while the captcha area is hidden, so the request then carries no captcha.
        String captcha = null;
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            captcha = captchaInput.getText().toString();
            if (TextUtils.isEmpty(captcha)) {
                ToastUtils.showShortToast(R.string.cloudphotos_captcha_is_empty);
                return;
            }
        }
        showLoadingDialog();
        // A send after an earlier one (the resend view is tagged then) is a resend.
        boolean isResend = sendView.getTag() != null;
        AccountApi.sendChangePhoneVerifyCode(this, phoneInput.getText().toString().trim(), password, countryCode,
                captcha, isResend, new SendSmsResponseCallback(this));
    }

    private void changePhone() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetworkError();
            return;
        }
        showLoadingDialog();
        // Only the trimmed SMS code goes out here, not the number or country code.
        AccountApi.changeUserPhone(this, smsCodeInput.getText().toString().trim(), new VerifyPhoneResponseCallback(this));
    }

    private void showCaptchaArea() {
        captchaLayout.setVisibility(View.VISIBLE);
        loadCaptcha();
    }

    private void loadCaptcha() {
        // A random signature skips the cache so each call shows a new captcha.
        Glide.with(hostContext).load(AccountApi.buildCaptchaUrl(this))
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .into(new VerifyPhoneAvatarTarget(this));
    }

    /** The code is on its way: the number is locked and the resend countdown starts. */
    private void startCountdown() {
        // Clearing and hiding the captcha means the next send goes without one, unless
        // onCaptchaRequired shows the area again.
        captchaInput.getText().clear();
        captchaLayout.setVisibility(View.GONE);
        phoneInput.setEnabled(false);
        countryCodeView.setEnabled(false);
        sendTipView.setVisibility(View.VISIBLE);
        smsCodeInput.requestFocus();
        // Set before message 2 is posted, so the handler starts from the full 60.
        countdownSeconds = 60;
        handler.sendEmptyMessage(2);
    }

    /** The phone is changed: account management opens again and reloads the user from the server. */
    private void finishChange() {
        Intent intent = new Intent(this, AccountManagerActivity.class);
        // With CLEAR_TOP, if an AccountManagerActivity is already in the task, the activities
        // above it are closed, this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Any click for which isFastClick(500L) is true is dropped before dispatch, so it never
        // reaches sendSmsCode or changePhone.
        if (isFastClick(500L)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.tv_country) {
            // 4105 is the request code that onActivityResult matches to read the chosen country.
            startActivityForResult(new Intent(this, MobilePhoneInternationalCodeActivity.class), 4105);
        } else if (id == R.id.send_verify_code) {
            sendSmsCode();
        } else if (id == R.id.account_confirm) {
            changePhone();
        } else if (id == R.id.refresh_captcha || id == R.id.iv_captcha) {
            loadCaptcha();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4105 && resultCode == Activity.RESULT_OK && data != null) {
            countryCode = data.getIntExtra("EXTRA_COUNTRY_CODE", countryCode);
            countryCodeView.setText("+" + countryCode);
            updatePhoneFilter();
            // The required length may have changed, so the send view is re-evaluated. Example: 10
            // digits typed under +86 need 11 and stay disabled; after switching to +1 they meet
            // the minimum of 8 and enable it, unless a countdown is running.
            sendView.setEnabled(countdownSeconds <= 0 && phoneInput.length() >= phoneLength());
        }
    }

    @Override
    protected void onDestroy() {
        // No countdown tick runs after the screen is gone.
        handler.sendEmptyMessage(1);
        handler.removeMessages(2);
        super.onDestroy();
    }

    /*
     * Static accessors for the handler, watcher, image target and response callbacks.
     */

    public static void tickCountdown(VerifyPhoneNumActivity activity) {
        // Lowers the countdown by one per call. From the 60 set in startCountdown it reaches 0,
        // the value onActivityResult treats as idle, after 60 calls.
        activity.countdownSeconds--;
    }

    public static int getCountdownSeconds(VerifyPhoneNumActivity activity) {
        return activity.countdownSeconds;
    }

    public static TextView getResendView(VerifyPhoneNumActivity activity) {
        return activity.sendView;
    }

    public static View getCountdownView(VerifyPhoneNumActivity activity) {
        return activity.sendTipView;
    }

    /** Enables the send button. */
    public static void setButtonEnabled(VerifyPhoneNumActivity activity, boolean enabled) {
        activity.sendView.setEnabled(enabled);
    }

    /** Unlocks the number and country code, so that a code can be sent again, maybe to another number. */
    public static void setResendEnabled(VerifyPhoneNumActivity activity, boolean enabled) {
        activity.phoneInput.setEnabled(enabled);
        activity.countryCodeView.setEnabled(enabled);
    }

    /** The number the code goes to. */
    public static EditText getCodeInput(VerifyPhoneNumActivity activity) {
        return activity.phoneInput;
    }

    /** The length the number needs before a code can be sent. */
    public static int getCodeLength(VerifyPhoneNumActivity activity) {
        return activity.phoneLength();
    }

    public static ImageView getCaptchaImage(VerifyPhoneNumActivity activity) {
        return activity.captchaImage;
    }

    public static Gson getGson(VerifyPhoneNumActivity activity) {
        return activity.gson;
    }

    public static void onCaptchaRequired(VerifyPhoneNumActivity activity) {
        activity.showCaptchaArea();
    }

    public static void onSmsSent(VerifyPhoneNumActivity activity) {
        // Locks the number and starts the 60-second countdown. It changes views, which Android
        // allows only on the main thread.
        activity.startCountdown();
    }

    public static void onVerifySuccess(VerifyPhoneNumActivity activity) {
        activity.finishChange();
    }
}
