/*
 * Runs a phone-verification screen built on RegisterActivity for three entry routes, chosen by the
 * origin string: phone login, external-platform login and phone binding. onCreate sets up the base
 * form, then either restores saved state or reads the launch extras to prefill a known number in
 * check mode. sendVerifyCode and verifySmsCode pick the API call from origin and from whether a
 * different number was entered. openConfirmPassword then either finishes on the server with the
 * stored initial bind token or hands off to ConfirmPasswordActivity. The mode flags and bindUid
 * are shared by these steps and survive recreation through the instance state.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.bean.SuggestionBean;
import com.renvozo.cloudphotos.app.account.bean.User;

import unnamed.ToastUtils;
import unnamed.NetworkUtil;
import unnamed.BaseResponseHandler;
import unnamed.BindPhoneClickListener;
import unnamed.ExternalBindPhoneCallback;
import unnamed.AccountApi;
import unnamed.OauthStore;

public class ExternalBindPhoneActivity extends RegisterActivity
{

    /**
     * Never set to true in this class except from saved state; it is forwarded to
     * ConfirmPasswordActivity and picks the login scene string in openConfirmPassword.
     */
    private boolean isAnotherPhone = false;
    /**
     * True while a known, prefilled number is being checked; resetToNewPhone clears it, and
     * showSmsCodeStep uses it to choose the title.
     */
    private boolean phoneCheckMode = false;
    /**
     * Set once the user asks to use another number; together with a typed number that differs from
     * phoneNumber it switches phone-login requests to the another-phone endpoints.
     */
    private boolean isNewPhoneMode = false;
    /**
     * Receives the results of the login and bind calls, separate from the inherited
     * registerCallback and codeCallback.
     */
    private BaseResponseHandler verifyCallback = new ExternalBindPhoneCallback(this);
    /**
     * Loaded from the stored OAuth record in initView; stays null when none is stored, and is not
     * put in the instance state.
     */
    private String initialBindToken;
    private boolean isSuggestReset;
    /**
     * 0 means no uid was passed; for from_external_login a nonzero value means there is a
     * suggested phone to check rather than a new registration.
     */
    private long bindUid;

    private void initView(Bundle savedInstanceState) {
        messageView.setVisibility(View.INVISIBLE);
        userProtocolButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.cloudphotos_set_accountbind_phone);
        // Saved state takes priority over launch extras, so a recreated screen keeps its mode
        // instead of re-reading the intent.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        } else {
            readLaunchExtras();
        }
        // The null check guards the token read; with no stored record the token stays null.
        if (OauthStore.loadOauth(this)!= null) {
            initialBindToken = OauthStore.loadOauth(this).getInitial_bind_token();
        }
    }

    /**
     * Static bridge that lets code holding the activity reach the private resetToNewPhone;
     * jumpToPerfectInfo does the same for startPerfectInfo.
     */
    public static void resetBindPhone(ExternalBindPhoneActivity activity) {
        activity.resetToNewPhone();
    }

    public static void jumpToPerfectInfo(ExternalBindPhoneActivity activity, User bean) {
        activity.startPerfectInfo(bean);
    }

    private void startPerfectInfo(User bean) {
        Intent starter = new Intent();
        starter.setClass(this,PerfectInfomationActivity.class);
        // The current origin is passed on so the next screen knows the entry route; the user bean
        // is added only when non-null.
        starter.putExtra("EXTRA_FROM_PERFECT_INFO",origin);
        if (bean != null) {
            starter.putExtra("EXTRA_USER_BEAN",bean);
        }
        startActivity(starter);
    }

    // Reads the launch extras and prefills the phone form for the given origin.
    private void readLaunchExtras() {
        if (getIntent().getExtras()!=null) {
            // The MAIL_ADDRESS extra becomes pendingToken; for from_phone_login it is later used
            // as the phone number itself.
            pendingToken = getIntent().getExtras().getString("MAIL_ADDRESS");
            suggestionBean = (SuggestionBean) getIntent().getExtras().getSerializable("EXTRA_SUGGESTION_BEAN");
            pendingCode = getIntent().getExtras().getString("PASSWORD");
            // A missing origin defaults to from_phone_login; a missing BIND_UID defaults to 0.
            origin = getIntent().getExtras().getString("EXTRA_FROM_CHECK","from_phone_login");
            isSuggestReset = getIntent().getBooleanExtra("IS_SUGGEST_RESET",false);
            bindUid = getIntent().getLongExtra("BIND_UID",0L);
        } else {
            ToastUtils.showShortToast(getString(R.string.cloudphotos_data_error));
            finish();
        }

        // Only the three known origins are accepted; any other value shows a source error and
        // closes the screen.
        if (origin!= null && !origin.equals("from_bind_phone")&& ! origin.equals("from_external_login") &&
                !origin.equals("from_phone_login")) {
            ToastUtils.showShortToast(getString(R.string.cloudphotos_source_error));
            finish();
        }

        // Phone login with a passed number locks the field to that number, enables the button and
        // switches to the check form; an empty number leaves the normal editable form.
        if (origin.equals("from_phone_login")) {
            phoneNumber = pendingToken;
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneInput.setText(phoneNumber);
                phoneInput.setEnabled(false);
                // Uses the inherited countryCode, since no code is read from the extras on this
                // route.
                countryCodeView.setText("+"+String.valueOf(countryCode));
                registerButton.setEnabled(true);
                titleView.setText(R.string.cloudphotos_set_accountcheck_phone);
                phoneCheckMode = true;
                showPhoneCheckForm();

            }
        }
       // With a nonzero bindUid the suggested phone is prefilled but the field stays editable,
       // with the cursor at its end; with bindUid 0 the registration message and protocol button
       // are shown instead.
       if (origin.equals("from_external_login")) {
            if (bindUid != 0L) {
                phoneNumber = suggestionBean.getPhone();
                String temp = suggestionBean.getPhone_cc();
                if (!TextUtils.isEmpty(temp)) {
                    // Integer.valueOf parses the code string, for example "86" to 86, and throws
                    // NumberFormatException for text that is not a number.
                    countryCode = Integer.valueOf(temp);
                }
                phoneInput.setText(suggestionBean.getPhone());
                phoneInput.setSelection(phoneInput.getText().length());
                countryCodeView.setText("+"+String.valueOf(countryCode));
                titleView.setText(R.string.cloudphotos_set_accountcheck_phone);
                registerButton.setEnabled(true);
                phoneCheckMode = true;
                messageView.setVisibility(View.INVISIBLE);
                userProtocolButton.setVisibility(View.INVISIBLE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                userProtocolButton.setVisibility(View.VISIBLE);
            }
        }

        if (origin.equals("from_bind_phone")) {
            phoneNumber = suggestionBean.getPhone();
            // The bind route prefills only when both the phone and its country code are present;
            // otherwise the form stays empty.
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(suggestionBean.getPhone_cc())) {
                String temp = suggestionBean.getPhone_cc();
                if (!TextUtils.isEmpty(temp)) {
                    countryCode = Integer.valueOf(temp);
                }
                phoneInput.setText(suggestionBean.getPhone());
                phoneInput.setSelection(phoneInput.getText().length());
                countryCodeView.setText("+"+String.valueOf(countryCode));
                titleView.setText(R.string.cloudphotos_set_accountcheck_phone);
                registerButton.setEnabled(true);
                phoneCheckMode = true;
            }
        }
    }

    // Shows the form for checking an already known phone number.
    private void showPhoneCheckForm() {
        // Hides the agreement row, shows the link for binding a new phone, locks the country code
        // and greys the fixed number.
        findViewById(R.id.rl_user_agreement).setVisibility(View.GONE);
        findViewById(R.id.tv_bind_new_phone).setVisibility(View.VISIBLE);
        phoneClearInput.setClearButtonVisiable(View.INVISIBLE);
        countryCodeView.setEnabled(false);
        phoneInput.setTextColor(grayColor);
        findViewById(R.id.tv_bind_new_phone).setOnClickListener(new BindPhoneClickListener(this));
        rightLabel.setVisibility(View.VISIBLE);
        // The right label reads "next step" when a password reset follows, since
        // openConfirmPassword will then open ConfirmPasswordActivity, and "complete" otherwise.
        if (isSuggestReset) {
            rightLabel.setText(R.string.cloudphotos_set_accountnext_step);
        }else
            rightLabel.setText(R.string.cloudphotos_really_complete);
        loginImmediatelyLayout.setVisibility(View.INVISIBLE);
    }

    // Resets the form so that a different phone number can be entered.
    private void resetToNewPhone() {
        // Marks new-phone mode so the send and verify steps compare the typed number against the
        // original phoneNumber.
        isNewPhoneMode = true;
        countryCodeView.setEnabled(true);
        findViewById(R.id.tv_bind_new_phone).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_user_agreement).setVisibility(View.GONE);
        messageView.setVisibility(View.INVISIBLE);
        phoneInput.setText("");
        phoneInput.setEnabled(true);
        phoneInput.setTextColor(blackColor);
        phoneInput.requestFocus();
        titleView.setText(R.string.cloudphotos_set_accountbind_phone);
        // With smsSent false, the next sendVerifyCode passes 0 rather than 1 as its resend flag.
        smsSent = false;
        handler.sendEmptyMessage(1);
        handler.removeMessages(2);
        registerButton.setEnabled(true);
        registerButton.setText(R.string.cloudphotos_send_sms_code);
        phoneCheckMode = false;
        alreadySendView.setVisibility(View.INVISIBLE);
        // The captcha is cleared and hidden only when it is currently shown.
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            captchaInput.getText().clear();
            captchaLayout.setVisibility(View.GONE);
        }
        smsCodeInput.getText().clear();
    }

    /**
     * Hands the typed phone, country code and trimmed SMS code to ConfirmPasswordActivity, which
     * is started for a result with request code 4353.
     */
    private void startConfirmPassword() {
        Intent intent = new Intent(this, ConfirmPasswordActivity.class);
        intent.putExtra("EXTRA_FROM_CHECK", origin);
        intent.putExtra("PHONE_NUMBER", phoneInput.getText().toString());
        intent.putExtra("COUNTRY_CODE",countryCode);
        intent.putExtra("ISANOTHER_PHONE",isAnotherPhone);
        intent.putExtra("SMS_CODE",smsCodeInput.getText().toString().trim());
        if (suggestionBean != null) {
            intent.putExtra("EXTRA_SUGGESTION_BEAN",suggestionBean);
        }
        startActivityForResult(intent,4353);
    }

    @Override
    protected void sendVerifyCode() {
        // Without a network no request is made and only the network error is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Each origin picks its own endpoint; the int argument is 1 when a code was already
            // sent and 0 on the first send.
            if (origin.equals("from_bind_phone")) {
                AccountApi.sendEmailLoginVerifyCode(this,phoneInput.getText().toString(),
                        countryCode,captchaInput.getText().toString(),pendingToken,
                        smsSent?1:0, registerCallback);
            } else if (origin.equals("from_external_login")) {
                // When a suggested account exists, its phone and country code are sent along with
                // the typed number.
                if (bindUid!= 0L) {
                    AccountApi.sendVerifyCode(this, "verify_phone_platform_login",phoneInput.getText().toString(),
                            countryCode, captchaInput.getText().toString(),smsSent?1:0,
                            suggestionBean.getPhone(),suggestionBean.getPhone_cc(),
                            registerCallback);
                } else {
                    AccountApi.sendVerifyCode(this, "verify_phone_platform_login",phoneInput.getText().toString(),
                            countryCode, captchaInput.getText().toString(),smsSent?1:0,
                            registerCallback);
                }

            } else if (origin.equals("from_phone_login")) {
                String phone = phoneInput.getText().toString();
                // An empty field sends nothing; an origin outside the three known ones also sends
                // nothing.
                if (!TextUtils.isEmpty(phone)) {
                    // The another-phone scene is used only when new-phone mode is on and the
                    // number really differs. For example, if the original is 5551234 and the user
                    // retypes 5551234 after choosing a new phone, verify_phone_login is still
                    // used.
                    if (isNewPhoneMode && !phone.equals(phoneNumber)) {
                        rightLabel.setText(R.string.cloudphotos_really_complete);
                        AccountApi.sendVerifyCode(this,"verify_another_phone_login"
                                ,phoneInput.getText().toString(), countryCode,
                                captchaInput.getText().toString(),smsSent?1:0,
                                registerCallback);
                    } else {
                        if (isSuggestReset) {
                            rightLabel.setText(R.string.cloudphotos_set_accountnext_step);
                        }else
                            rightLabel.setText(R.string.cloudphotos_really_complete);
                        AccountApi.sendVerifyCode(this, "verify_phone_login",
                                phoneInput.getText().toString(), countryCode,
                                captchaInput.getText().toString(), smsSent?1:0,
                                registerCallback);
                    }
                }
            }
        } else {
            showNetworkError();
        }

    }

    @Override
    public void showSmsCodeStep() {
        // After the base step, the agreement row and message are shown again, and the title
        // follows phoneCheckMode.
        super.showSmsCodeStep();
        findViewById(R.id.rl_user_agreement).setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        if (phoneCheckMode) {
            titleView.setText(R.string.cloudphotos_set_accountcheck_phone);
        } else {
            titleView.setText(R.string.cloudphotos_set_accountbind_phone);
        }

    }

    @Override
    protected void verifySmsCode() {
        // An empty code does nothing; the country code is sent as a string, for example 86 becomes
        // "86".
        if (!TextUtils.isEmpty(smsCodeInput.getText().toString())) {
            if (origin.equals("from_external_login")) {
                AccountApi.checkPlatformLoginVerifyCode(this, String.valueOf(countryCode),phoneInput.getText().toString(),
                        smsCodeInput.getText().toString(),codeCallback);
            } else if (origin.equals("from_bind_phone")) {
                AccountApi.checkEmailLoginVerifyCode(this, String.valueOf(countryCode),phoneInput.getText().toString(),
                        smsCodeInput.getText().toString(),codeCallback);
            }  else if (origin.equals("from_phone_login")) {
                String phone = phoneInput.getText().toString();
                countryCodeView.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    // Uses the same test as sendVerifyCode; another-phone login goes straight to
                    // the login endpoint with verifyCallback rather than a separate code check
                    // with codeCallback.
                    if (isNewPhoneMode && !phone.equals(phoneNumber)) {
                        AccountApi.loginByAnotherPhone(this, String.valueOf(countryCode),phoneInput.getText().toString(),
                                smsCodeInput.getText().toString(),verifyCallback);
                    } else {
                        AccountApi.checkPhoneLoginVerifyCode(this, String.valueOf(countryCode),phoneInput.getText().toString(),
                                smsCodeInput.getText().toString(),codeCallback);
                    }

                }
            }

        }
    }

    @Override
    public void openConfirmPassword() {
        // isSuggestReset sends the user to ConfirmPasswordActivity; otherwise the flow is finished
        // on the server using initialBindToken and the entered code and number.
        if (origin.equals("from_bind_phone")) {
            if (isSuggestReset) {
                startConfirmPassword();
            } else {
                AccountApi.bindPhoneForEmailLogin(this,initialBindToken,
                        smsCodeInput.getText().toString(),phoneInput.getText().toString(),countryCode,verifyCallback);
            }
        } else if (origin.equals("from_phone_login")) {
            if (isSuggestReset) {
                startConfirmPassword();
            } else {
                // isAnotherPhone only selects the scene string; the other arguments are the same
                // in both calls.
                if (isAnotherPhone) {
                    AccountApi.loginByVerifyCode(this, initialBindToken,
                            smsCodeInput.getText().toString(),phoneInput.getText().toString(),countryCode,verifyCallback,"verify_another_phone_login");
                } else {
                    AccountApi.loginByVerifyCode(this, initialBindToken,
                            smsCodeInput.getText().toString(), phoneInput.getText().toString(), countryCode, verifyCallback, "verify_phone_login");
                }
            }
        } else if (origin.equals("from_external_login")) {
            if (bindUid!= 0L) {
                if (isSuggestReset) {
                    startConfirmPassword();
                } else {
                    AccountApi.bindPhoneForPlatformLogin(this,initialBindToken,smsCodeInput.getText().toString(),phoneInput.getText().toString(),countryCode,"",verifyCallback);
                }
            } else {
                // An external login without a suggested account always goes to
                // ConfirmPasswordActivity, whatever isSuggestReset is.
                startConfirmPassword();
            }
        }
    }

    @Override
    public void showRegisterConfirm() {
        // The registration-confirm text and protocol button appear only for an external login with
        // bindUid 0, which is the new-account case.
        if (origin.equals("from_bind_phone" )|| origin.equals("from_phone_login") || bindUid != 0L) {
            messageView.setVisibility(View.INVISIBLE);
            userProtocolButton.setVisibility(View.INVISIBLE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(R.string.cloudphotos_register_confirm);
            userProtocolButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base setup is done before the views are changed.
        initView(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every key written here is read back in onRestoreInstanceState; initialBindToken is left
        // out because initView reloads it from OauthStore.
        outState.putLong("ext_bind_uid", bindUid);
        outState.putBoolean("ext_is_suggest_reset", isSuggestReset);
        outState.putBoolean("ext_is_another_phone", isAnotherPhone);
        outState.putBoolean("ext_phone_check_mode", phoneCheckMode);
        outState.putBoolean("ext_is_new_phone_mode", isNewPhoneMode);
        outState.putString("ext_origin", origin);
        outState.putString("ext_phone_number", phoneNumber);
        outState.putString("ext_pending_token", pendingToken);
        outState.putString("ext_pending_code", pendingCode);
        outState.putSerializable("ext_suggestion_bean", suggestionBean);
        outState.putInt("ext_country_code", countryCode);
        outState.putBoolean("ext_sms_sent", smsSent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bindUid = savedInstanceState.getLong("ext_bind_uid", 0L);
        isSuggestReset = savedInstanceState.getBoolean("ext_is_suggest_reset", false);
        isAnotherPhone = savedInstanceState.getBoolean("ext_is_another_phone", false);
        phoneCheckMode = savedInstanceState.getBoolean("ext_phone_check_mode", false);
        isNewPhoneMode = savedInstanceState.getBoolean("ext_is_new_phone_mode", false);
        origin = savedInstanceState.getString("ext_origin");
        phoneNumber = savedInstanceState.getString("ext_phone_number");
        pendingToken = savedInstanceState.getString("ext_pending_token");
        pendingCode = savedInstanceState.getString("ext_pending_code");
        suggestionBean = (SuggestionBean) savedInstanceState.getSerializable("ext_suggestion_bean");
        // A missing country code keeps the current value instead of falling back to 0.
        countryCode = savedInstanceState.getInt("ext_country_code", countryCode);
        smsSent = savedInstanceState.getBoolean("ext_sms_sent", false);
        // A restored null or unknown origin finishes the activity.
        if (origin == null || !origin.equals("from_bind_phone")&& ! origin.equals("from_external_login") &&
                !origin.equals("from_phone_login")) {
            ToastUtils.showShortToast(getString(R.string.cloudphotos_source_error));
            finish();
            return;
        }
        // Only phone login refills the number field here; the other origins rely on the restored
        // fields alone.
        if (origin.equals("from_phone_login")) {
            phoneInput.setText(phoneNumber);
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneInput.setText(phoneNumber);
                phoneInput.setSelection(phoneNumber.length());
                countryCodeView.setText("+"+String.valueOf(countryCode));
                registerButton.setEnabled(true);
            }
        }
        // If a code was already sent, the screen reopens at the code-entry step rather than the
        // phone step.
        if (smsSent) {
            showSmsCodeStep();
            countdownSeconds = 1;
        }
    }
}
