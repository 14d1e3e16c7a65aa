/*
 * Reuses the registration screen to reset a forgotten password: after the base setup it retitles
 * the screen, hides the registration message, sets origin to from_forget_password and prefills the
 * number and country code from the launch extras. It also swaps in ForgetPasswordCallback as
 * registerCallback before any code is sent.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.cloudphotos.R;

import unnamed.ForgetPasswordCallback;

public class ForgetPasswordActivity extends RegisterActivity {
    private String initPhone;
    private int initCountryCode;
    private void initForgetPasswordView() {
        titleView.setText(R.string.cloudphotos_forgetpassword);
        messageView.setVisibility(View.INVISIBLE);
        userProtocolButton.setVisibility(View.INVISIBLE);
        String temp = hostContext.getString(R.string.cloudphotos_back);
        // The trailing space separates the back text from whatever follows it in the tip.
        loginTipView.setText(temp + " ");
        origin = "from_forget_password";
        initPhone = getIntent().getStringExtra("init_phone_num");
        // The default 0 means no code was passed, so the base countryCode is kept.
        initCountryCode = getIntent().getIntExtra("init_country_code",0);
        if (!TextUtils.isEmpty(initPhone)) {
            phoneInput.setText(initPhone);
            phoneInput.setSelection(phoneInput.getText().length());
        }
        if (initCountryCode > 0) {
            countryCodeView.setText("+"+String.valueOf(initCountryCode));
            countryCode = initCountryCode;
        }
        registerCallback = new ForgetPasswordCallback(this);
        // For example, +86 with 11 digits enables the button, while +44 with 5 digits leaves it
        // disabled.
        updateSendButtonState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForgetPasswordView();
    }

    /**
     * Static bridge that lets outside code reach the private backToRegister.
     */
    public static void goBackToRegister(ForgetPasswordActivity activity) {
        activity.backToRegister();
    }

    private void backToRegister() {
        openActivity(RegisterActivity.class);
        finish();
    }

    // Enables the send button only for a complete number (11 digits for +86, at least 8 otherwise).
    private void updateSendButtonState() {
        // An empty field leaves the button state unchanged.
        if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
            if (countryCode == 86) {
                if (phoneInput.getText().length() == 11) {
                    // Once the number qualifies, further typing is capped at 11 characters for +86
                    // and 16 for other codes.
                    phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    registerButton.setEnabled(true);
                } else
                    registerButton.setEnabled(false);
            } else {
                if (phoneInput.getText().length() >= 8) {
                    phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                    registerButton.setEnabled(true);
                } else
                    registerButton.setEnabled(false);
            }

        }
    }


    @Override
    public void showSmsCodeStep() {
        super.showSmsCodeStep();
        titleView.setText(R.string.cloudphotos_set_accountcheck_phone);
        messageView.setVisibility(View.VISIBLE);
        userProtocolButton.setVisibility(View.GONE);

    }

    @Override
    public void showRegisterConfirm() {
        messageView.setVisibility(View.INVISIBLE);
        userProtocolButton.setVisibility(View.INVISIBLE);
    }
}
