/*
 * Runs phone-number registration, or password reset depending on origin, in two steps on one
 * screen. First the number and an optional captcha are checked and an SMS code is requested
 * through AccountApi. Then showSmsCodeStep locks the number, starts a 60-second countdown on the
 * handler and shows the next-step label, whose click checks the entered code. Responses go to
 * callback objects built with this activity, which reach back through its public fields and static
 * accessors. smsSent, captchaRequired and countryCode are the shared state, and code 86 switches
 * the phone length rules; the activity listens on EventBus until onDestroy.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.bean.SuggestionBean;
import com.renvozo.cloudphotos.app.account.widget.ClearEditText;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.widget.webview.MtDiaryWebviewActivity;

import java.util.Locale;
import java.util.UUID;

import unnamed.AppPrefs;
import unnamed.BaseResponseHandler;
import unnamed.CodeFilePaths;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.NetworkUtil;
import unnamed.OauthStore;
import unnamed.PhoneNumberTextWatcher;
import unnamed.RegisterAvatarTarget;
import unnamed.RegisterFormTextWatcher;
import unnamed.RegisterHandler;
import unnamed.RegisterResponseCallback;
import unnamed.ResetButtonCallback;
import unnamed.ResetSendButtonCallback;
import unnamed.SendCodeResponseCallback;
import unnamed.StatReporter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SubmitClickListener;
import unnamed.AccountApi;
import unnamed.ToastUtils;
import unnamed.UserHolder;

public class RegisterActivity extends CpBaseActivity implements View.OnClickListener {
    private static final String TAG = RegisterActivity.class.getName();
    private static String stateKeyNeedShowCaptcha = "STATE_KEY_NEED_SHOW_CAPTCHA";
    private static String stateKeyIsSend = "IS_SEND";
    // -----View-----
    /** 国家代码选择按钮 */
    public TextView countryCodeView;

    /** 标题 */
    protected TextView titleView;

    /** 上一步按钮 */
    protected TextView leftLabel;

    /** 下一步按钮 */
    protected TextView rightLabel;

    /** 注册按钮 */
    public TextView registerButton;

    /** 验证码框 */
    protected RelativeLayout captchaLayout;

    /** 验证码图片 */
    public ImageView captchaImage;

    /** 验证码刷新按钮 */
    protected Button refreshCaptchaButton;

    /** 用户手机号码输入框 */
    protected ClearEditText phoneClearInput;

    /** 输入手机号码的Edit */
    public EditText phoneInput;

    /** 验证码输入框 */
    protected EditText captchaInput;

    /** 短信验证码输入框 */
    public EditText smsCodeInput;

    /** 短信验证码输入框（带清除按钮） */
    protected ClearEditText smsClearInput;

    /** 短信发送成功提示文本框 */
    protected TextView alreadySendView;

    /** 消息文本框 */
    protected TextView messageView;

    /** 用户协议按钮 */
    protected Button userProtocolButton;

    /** 立即登录区域 */
    protected LinearLayout loginImmediatelyLayout;

    /** 直接登录 */
    protected TextView loginView;

    /** 登录提示 */
    protected TextView loginTipView;

    // -----Flag-----
    /** 验证码是否显示 */
    public boolean captchaRequired = false;

    /** 是否发送验证码 */
    public boolean smsSent = false;

    /** 倒计时的秒数 */
    public int countdownSeconds = 0;

    // -----Color-----

    /** 灰色；用于禁用EditView */
    protected int grayColor;

    /** 黑色 */
    protected int blackColor;

    // -----Data-----
    /** 国家代码 */
    public int countryCode = 86;

    /**
     * Selects the flow. In sendVerifyCode "from_register" asks for register codes and any other
     * value for reset_password codes. verifySmsCode checks register codes for "from_register" or
     * "from_bind_phone" and reset codes for "from_forget_password". The value is also passed on to
     * ConfirmPasswordActivity.
     */
    public String origin = "from_register";

    /** 电话号码 */
    protected String phoneNumber = "";

    protected String pendingCode;

    protected String pendingToken;

    protected SuggestionBean suggestionBean;

    // -----Object-----
    public Gson gson = new Gson();

    /**
     * Gets message 2 right after showSmsCodeStep sets countdownSeconds to 60; onDestroy sends
     * message 1 and removes any queued message 2.
     */
    protected final Handler handler = new RegisterHandler(this);

    /**
     * Handles the response to every sendVerifyCode request, whether its purpose is register or
     * reset_password.
     */
    protected BaseResponseHandler registerCallback = new RegisterResponseCallback(this);

    /**
     * Attached to phoneInput in initViews, before initFromBundle fills in the number, so it also
     * sees that prefill.
     */
    private TextWatcher phoneWatcher = new PhoneNumberTextWatcher(this);

    /**
     * Handles the response to the SMS-code check issued by verifySmsCode.
     */
    protected BaseResponseHandler codeCallback = new SendCodeResponseCallback(this);

    private View.OnClickListener clickListener = new SubmitClickListener(this);

    private TextWatcher smsWatcher = new RegisterFormTextWatcher(this);

    /**
     * Gives code outside the class the base class's hostContext; the static methods below likewise
     * forward to private methods of the given activity.
     */
    public static Context contextOf(RegisterActivity activity) {
        return activity.hostContext;
    }

    public static void applyPhoneInputState(RegisterActivity activity, String phoneNumber) {
        activity.updatePhoneInputState(phoneNumber);
    }

    public static void startLogin(RegisterActivity activity, boolean isShowPhone) {
        activity.openLogin(isShowPhone);
    }

    public static void applyRightLabelEnabled(RegisterActivity activity, boolean flag) {
        activity.setRightLabelEnabled(flag);
    }

    public static boolean checkPhoneValid(RegisterActivity activity) {
        return activity.isPhoneValid();
    }

    public static void dismissSoftInput(RegisterActivity activity) {
        activity.hideSoftInput();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudphotos_register_activity);
        // Order matters: setContentView must inflate the layout before initFromBundle looks up
        // views, and adjustActionBarWidth resizes layouts that only exist after that.
        initFromBundle(savedInstanceState);
        adjustActionBarWidth();
    }

    private void initFromBundle(Bundle savedInstanceState) {
        initViews();
        initActionBar();
        grayColor = getResources().getColor(R.color.main_gray);
        blackColor = getResources().getColor(R.color.main_black);

        if (getIntent().getExtras() != null) {
            // getString returns null when PHONE_NUMBER is absent; the TextUtils.isEmpty check
            // below covers both null and empty. A missing COUNTRY_CODE falls back to 86.
            phoneNumber = getIntent().getExtras().getString("PHONE_NUMBER");
            countryCode = getIntent().getExtras().getInt("COUNTRY_CODE", 86);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Setting the text fires phoneWatcher; the selection then puts the cursor at the end,
            // e.g. at position 11 after 11 digits.
            phoneInput.setText(phoneNumber);
            phoneInput.setSelection(phoneInput.getText().length());
        }
        countryCodeView.setText("+" + String.valueOf(countryCode));
        // Paired with unregister in onDestroy; without it onEvent would never receive UserHolder
        // events.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        registerButton = (TextView) findViewById(R.id.tv_register);
        registerButton.setOnClickListener(this);
        // Stays disabled until updatePhoneInputState sees enough characters: 11 for code 86, 8 for
        // any other code.
        registerButton.setEnabled(false);
        refreshCaptchaButton = (Button) findViewById(R.id.refresh_captcha);
        refreshCaptchaButton.setOnClickListener(this);
        userProtocolButton = (Button) findViewById(R.id.btn_user_protocol);
        userProtocolButton.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.text);
        loginView = (TextView) findViewById(R.id.tv_login);
        loginView.setOnClickListener(this);
        loginTipView = (TextView) findViewById(R.id.tv_login_tip);
        captchaLayout = (RelativeLayout) findViewById(R.id.rl_captcha);
        loginImmediatelyLayout = (LinearLayout) findViewById(R.id.llayout_login_immediately);
        phoneClearInput = (ClearEditText) findViewById(R.id.cet_phone_number);
        // The ClearEditText wraps the real EditText; focus, listeners, filters and text all go on
        // the inner view.
        phoneInput = phoneClearInput.getInputView();
        phoneInput.requestFocus();
        smsClearInput = (ClearEditText) findViewById(R.id.cet_sms_code);
        smsCodeInput = smsClearInput.getInputView();
        // SMS codes are capped at 6 characters, and the field stays disabled until showSmsCodeStep
        // or a resend enables it.
        smsCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        smsCodeInput.setEnabled(false);
        phoneInput.addTextChangedListener(phoneWatcher);
        smsCodeInput.addTextChangedListener(smsWatcher);
        countryCodeView = (TextView) findViewById(R.id.tv_country);
        countryCodeView.setOnClickListener(this);
        if (phoneNumber != null && !phoneNumber.equals("")) {
            phoneInput.setText(phoneNumber);
        }
        captchaImage = (ImageView) findViewById(R.id.iv_captcha);
        captchaImage.setOnClickListener(this);
        captchaInput = (EditText) findViewById(R.id.edit_captcha);
        alreadySendView = (TextView) findViewById(R.id.tv_already_send);
        phoneClearInput.setClearButtonListener(new ResetButtonCallback(this));
        smsClearInput.setClearButtonListener(new ResetSendButtonCallback(this));
        updatePhoneFilter();
    }

    private void adjustActionBarWidth() {
        // Only the English locale tag widens both side areas; 70dp is turned into pixels with the
        // display density, e.g. 210 px at density 3.
        if (CodeFilePaths.getLocaleTag().equals("en")) {
            // for English, adjust action bar width to 70dp
            float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, getResources().getDisplayMetrics());
            ((RelativeLayout) findViewById(R.id.action_bar_left_llayout)).getLayoutParams().width = (int) value;
            ((RelativeLayout) findViewById(R.id.action_bar_right_llayout)).getLayoutParams().width = (int) value;
        }
    }

    /**
     * Caps the number at 11 characters for country code 86 and at 16 for any other code.
     */
    private void updatePhoneFilter() {
        if (countryCode == 86) {
            phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        } else {
            phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        }
    }

    private void initActionBar() {
        titleView = (TextView) findViewById(R.id.main_title);
        titleView.setText(R.string.cloudphotos_register);

        leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
        leftLabel.setOnClickListener(this);
        leftLabel.setText(R.string.cloudphotos_last_step);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);

        rightLabel = (TextView) findViewById(R.id.action_bar_right_label);
        ViewGroup.MarginLayoutParams rightLayoutParams = (ViewGroup.MarginLayoutParams) rightLabel.getLayoutParams();
        rightLayoutParams.rightMargin = 0;
        rightLabel.setLayoutParams(rightLayoutParams);
        rightLabel.setOnClickListener(this);
        rightLabel.setText(R.string.cloudphotos_set_accountnext_step);
        rightLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cloudphotos_btn_arrow_selector, 0);
        // The next-step label stays hidden during the phone step; showSmsCodeStep makes it
        // visible.
        rightLabel.setVisibility(View.GONE);
    }

    /**
     * Precondition: some view must hold focus, because its window token tells the input method
     * which keyboard to close.
     */
    private void hideSoftInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Once smsSent is true this click is a resend: the SMS field is re-enabled and cleared and a
     * new code is requested, without checking the number again. Before that it needs a network and
     * a number that passes validatePhoneNumber. It then disables the SMS field and shows a loading
     * dialog before the first request; without a network it only shows the error.
     */
    protected void handleRegisterClick() {
        if (smsSent) {
            smsCodeInput.setEnabled(true);
            resetAndSendCode();
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                if (validatePhoneNumber()) {
                    smsCodeInput.setEnabled(false);
                    showLoadingDialog();
                    sendVerifyCode();
                }
            } else {
                smsCodeInput.setEnabled(false);
                showNetworkError();
            }
        }
    }

    /**
     * Empties the old code so the field is blank when the new SMS comes.
     */
    private void resetAndSendCode() {
        smsCodeInput.setText("");
        sendVerifyCode();
    }

    /**
     * A random UUID signature gives Glide a new cache key on each call, so every refresh fetches a
     * new captcha image instead of reusing the cached one.
     */
    private void loadCaptcha() {
        Glide.with(hostContext).load(AccountApi.buildCaptchaUrl(RegisterActivity.this)).signature(new StringSignature(UUID.randomUUID().toString()))
                .into(new RegisterAvatarTarget(RegisterActivity.this));
    }

    /**
     * Checks the network again because the resend path skips the check in handleRegisterClick. The
     * int argument is 1 once a code was sent before and 0 for the first request. The captcha text
     * is sent even when the captcha area is hidden, and may be empty.
     */
    protected void sendVerifyCode() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (origin.equals("from_register")) {
                AccountApi.sendVerifyCode(this, "register", phoneInput.getText().toString(), countryCode, captchaInput.getText().toString(), smsSent ? 1 : 0, registerCallback);
            } else {
                AccountApi.sendVerifyCode(this, "reset_password", phoneInput.getText().toString(), countryCode, captchaInput.getText().toString(), smsSent ? 1 : 0, registerCallback);
            }
        } else {
            showNetworkError();
        }
    }

    /**
     * Picks the agreement page by default locale. Chinese with country CN keeps the first page,
     * Chinese with any other country gets the second, and every other language gets the third. The
     * page opens in MtDiaryWebviewActivity with a localized title.
     */
    private void openUserProtocol() {
        String url = "https://api.service.example/agreement_chs.html";
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (language.equalsIgnoreCase("zh")) {
            if (!country.equalsIgnoreCase("CN")) {
                // 繁体中文
                url = "https://api.service.example/agreement_cht.html";
            }
        } else {
            url = "https://api.service.example/agreement.html";
        }
        Intent userProtocolIntent = new Intent(this, MtDiaryWebviewActivity.class);
        userProtocolIntent.putExtra("link_url", url);
        userProtocolIntent.putExtra("title", getString(R.string.cloudphotos_user_protocol));
        startActivity(userProtocolIntent);
    }

    /**
     * A stricter check than isPhoneValid, used before sending a code: code 86 needs exactly 11
     * characters, and every code must pass PhoneNumberUtils.isGlobalPhoneNumber. Both checks run
     * before the single toast; e.g. code 86 with 10 digits fails and shows the phone-format toast.
     */
    private boolean validatePhoneNumber() {
        boolean legalFlag = true;
        if (86 == countryCode && phoneInput.getText().length() != 11) {
            legalFlag = false;
        }
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneInput.getText().toString())) {
            legalFlag = false;
        }
        if (legalFlag) {
            return true;
        } else {
            ToastUtils.showShortToast(getString(R.string.cloudphotos_phone_form_error));
            return false;
        }
    }

    /**
     * Shows the registration confirmation text with the user-agreement button; showSmsCodeStep
     * hides that button again.
     */
    public void showRegisterConfirm() {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.cloudphotos_register_confirm);
        userProtocolButton.setVisibility(View.VISIBLE);
    }

    /**
     * Any UserHolder that carries a user closes this screen. The user's id goes to
     * AppPrefs.clearDataIfUserChanged, a login success is reported, and the activity finishes.
     * Events with no user are ignored.
     */
    @Subscribe
    public void onEvent(UserHolder event) {
        if (event != null && event.getUser() != null) {
            AppPrefs.clearDataIfUserChanged(event.getUser().getId().longValue());
            StatReporter.reportLoginSuccess();
            finish();
        }
    }

    private void openCountryCodePicker() {
        // 4105 is the request code that onActivityResult matches to read the chosen country.
        startActivityForResult(new Intent(this, MobilePhoneInternationalCodeActivity.class), 4105);
    }

    /**
     * When isShowPhone is true, the trimmed number and countryCode go under the same PHONE_NUMBER
     * and COUNTRY_CODE keys that initFromBundle reads. The login link passes false.
     */
    private void openLogin(boolean isShowPhone) {
        Intent loginIntentForFail = new Intent(this, LoginActivity.class);
        if (isShowPhone) {
            loginIntentForFail.putExtra("PHONE_NUMBER", phoneInput.getText().toString().trim());
            loginIntentForFail.putExtra("COUNTRY_CODE", countryCode);
        }
        startActivity(loginIntentForFail);
    }

    /**
     * Passes origin, number, country code and the trimmed SMS code to the password step.
     * onActivityResult matches request code 4356 and reloads the captcha when captchaRequired is
     * set.
     */
    public void openConfirmPassword() {
        Intent intent = new Intent(this, ConfirmPasswordActivity.class);
        intent.putExtra("EXTRA_FROM_CHECK", origin);
        intent.putExtra("PHONE_NUMBER", phoneInput.getText().toString());
        intent.putExtra("COUNTRY_CODE", countryCode);
        intent.putExtra("SMS_CODE", smsCodeInput.getText().toString().trim());
        startActivityForResult(intent, 4356);
    }

    /**
     * Switches to the SMS-code step after a code is sent. The phone and country fields are locked
     * and grayed, and the captcha area is hidden and shrunk to 34dp. The agreement button and
     * login link are hidden, and the next-step label appears but is disabled. The message puts the
     * country code and number into the localized HTML template, e.g. "86 12345678901".
     */
    public void showSmsCodeStep() {
        smsCodeInput.setEnabled(true);
        smsCodeInput.requestFocus();
        titleView.setText(R.string.cloudphotos_set_accountbind_phone);
        rightLabel.setVisibility(View.VISIBLE);
        setRightLabelEnabled(false);
        captchaLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams viewParams = captchaLayout.getLayoutParams();
        viewParams.height = DensityUtil.dpToPx(34.0F);
        captchaLayout.setLayoutParams(viewParams);
        captchaLayout.requestLayout();
        userProtocolButton.setVisibility(View.GONE);
        countryCodeView.setEnabled(false);
        phoneInput.setEnabled(false);
        phoneInput.setTextColor(grayColor);
        
        if (!CodeFilePaths.getLocaleTag().equals("en")) {
            // for non-English locales on narrow screens, reduce font size to 13
            if (Resources.getSystem().getDisplayMetrics().widthPixels < 490) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            }
        }
        messageView.setText(Html.fromHtml(String.format(getString(R.string.cloudphotos_set_accounthave_sended_msg), countryCode + " " + phoneInput.getText().toString())));
        messageView.setVisibility(View.VISIBLE);
        loginView.setVisibility(View.GONE);
        loginTipView.setVisibility(View.GONE);
        loginTipView.setText(R.string.cloudphotos_resend_message_tip);
        loginImmediatelyLayout.setGravity(Gravity.LEFT);
        // With smsSent set, later register clicks resend instead of validating; countdownSeconds
        // starts at 60 before message 2 is posted.
        smsSent = true;
        countdownSeconds = 60;
        handler.sendEmptyMessage(2);
        phoneClearInput.setClearButtonVisiable(View.INVISIBLE);
        OauthStore.loadOauth(hostContext);
        // Cleared so that the next sendVerifyCode does not send the old captcha text.
        captchaInput.getText().clear();
    }

    /**
     * Undoes the collapse from showSmsCodeStep: the captcha area grows to 100dp, becomes visible
     * and loads a new image.
     */
    public void showCaptchaArea() {
        ViewGroup.LayoutParams viewParams = captchaLayout.getLayoutParams();
        viewParams.height = DensityUtil.dpToPx(100.0F);
        captchaLayout.setLayoutParams(viewParams);
        captchaLayout.requestLayout();
        captchaLayout.setVisibility(View.VISIBLE);
        loadCaptcha();
    }

    /**
     * A looser check than validatePhoneNumber: code 86 needs exactly 11 characters, other codes at
     * least 8. E.g. code 44 with 8 digits passes, and code 86 with 12 fails.
     */
    private boolean isPhoneValid() {
        String phoneNumber = phoneInput.getText().toString();
        if (countryCode == 86) {
            if (phoneNumber.length() == 11) {
                return true;
            }
        } else if (phoneNumber.length() >= 8) {
            return true;
        }
        return false;
    }

    /**
     * 验证输入的验证码
     */
    protected void verifySmsCode() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetworkError();
            return;
        }

        // An empty code shows a hint toast and returns before any loading dialog or request.
        if (TextUtils.isEmpty(smsCodeInput.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.cloudphotos_hint_input_sms_code));
            return;
        }
        showLoadingDialog();

        // The register and bind-phone flows share the register check, and forget-password uses the
        // reset check; both report to codeCallback.
        if (origin.equals("from_register") || origin.equals("from_bind_phone")) { // 注册
            AccountApi.checkRegisterVerifyCode(this, String.valueOf(countryCode), phoneInput.getText().toString(), smsCodeInput.getText().toString(), codeCallback);
        } else if (origin.equals("from_forget_password")) {
            AccountApi.checkResetPasswordVerifyCode(this, String.valueOf(countryCode), phoneInput.getText().toString(), smsCodeInput.getText().toString(), codeCallback);
        }
    }

    /**
     * Sets whether the next-step label takes clicks; a click on it runs verifySmsCode.
     */
    private void setRightLabelEnabled(boolean flag) {
        if (flag) {
            rightLabel.setEnabled(true);
            rightLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cloudphotos_btn_arrow_selector, 0);
        } else {
            rightLabel.setEnabled(false);
            rightLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cloudphotos_btn_arrow_selector, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps inside the base class's isFastClick(500L) window are dropped before dispatch by
        // view id; the captcha image and the refresh button both reload the captcha.
        if (isFastClick(500L)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_register) {
            handleRegisterClick();
        } else if (id == R.id.tv_login) {
            openLogin(false);
        } else if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.action_bar_right_label) {
            verifySmsCode();
        } else if (id == R.id.btn_user_protocol) {
            openUserProtocol();
        } else if (id == R.id.tv_country) {
            openCountryCodePicker();
        } else if (id == R.id.refresh_captcha || id == R.id.iv_captcha) {
            loadCaptcha();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initFromBundle; then message 1 is sent and any pending
        // message 2 is removed from the handler.
        EventBus.getDefault().unregister(this);
        handler.sendEmptyMessage(1);
        handler.removeMessages(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A picker result replaces countryCode (0 if the
        // extra is missing) and runs updatePhoneInputState again, so the register button and
        // length cap follow the new code.
        if (Activity.RESULT_OK == resultCode) {
            if (4105 == requestCode) {
                // country code picker
                String name = data.getStringExtra("EXTRA_COUNTRY_NAME");
                int code = data.getIntExtra("EXTRA_COUNTRY_CODE", 0);
                countryCodeView.setText("+" + String.valueOf(code));
                countryCode = code;
                updatePhoneInputState(phoneInput.getText().toString());
            }
            // When the password step returns OK while captchaRequired is set, the old captcha text
            // is cleared and a new image is shown.
            if (requestCode == 4356 && captchaRequired) {
                captchaInput.setText("");
                showCaptchaArea();
            }
        }
    }

    /**
     * Turns on the register button once the number is long enough. For code 86, 11 or more
     * characters enable it and reset the 11-character cap; longer text such as "123456789012" is
     * cut to "12345678901" with the cursor at the end. Other codes need at least 8 characters and
     * get a 16-character cap. Shorter input disables the button.
     */
    private void updatePhoneInputState(String phoneNumber) {
        if (countryCode == 86) {
            if (phoneNumber.length() >= 11) {
                phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                registerButton.setEnabled(true);
                if (phoneNumber.length() > 11) {
                    phoneInput.setText(phoneNumber.substring(0, 11));
                    phoneInput.setSelection(phoneInput.getText().length());
                }
            } else {
                registerButton.setEnabled(false);
            }
        } else {
            if (phoneNumber.length() >= 8) {
                phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
                registerButton.setEnabled(true);
            } else {
                registerButton.setEnabled(false);
            }
        }
    }
}
