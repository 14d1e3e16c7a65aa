/*
 * Asks for the account password as the first step of binding a new phone number. The password,
 * plus the captcha only while the captcha area is visible, goes to AccountApi.verifyPassword, and
 * the response goes to a callback built with this activity. goToVerifyPhone then passes the
 * password on to VerifyPhoneNumActivity. The next-step button starts disabled, and the captcha
 * area appears only through showCaptchaArea. The static accessors at the end open the password
 * field, next-step view, captcha image, Gson and showCaptchaArea to code outside the class.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.widget.ClearEditText;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import java.util.UUID;

import unnamed.DensityUtil;
import unnamed.AccountApi;
import unnamed.NetworkUtil;
import unnamed.TokenAwareHandler;
import unnamed.ToastUtils;
import unnamed.VerifyPasswordAvatarTarget;
import unnamed.VerifyPasswordResponseCallback;
import unnamed.VerifyPasswordTextWatcher;

public class VerifyPasswordActivity extends CpBaseActivity implements View.OnClickListener {
    private EditText passwordInput;

    private TextView nextStepView;

    private Gson gson;

    /**
     * Caps the password at 16 characters.
     */
    private InputFilter[] passwordFilters = new InputFilter[] { new InputFilter.LengthFilter(16) };

    private ImageView captchaImage;

    private RelativeLayout captchaLayout;

    private EditText captchaInput;

    private TextWatcher passwordWatcher = new VerifyPasswordTextWatcher(this);

    /**
     * Built with this activity and passed as the response handler to verifyPassword.
     */
    protected TokenAwareHandler verifyCallback = new VerifyPasswordResponseCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudphotos_verify_password_activity);
        initViews();
        initTitleBar();
        gson = new Gson();
    }

    private void initViews() {
        captchaInput = (EditText) findViewById(R.id.edit_captcha);
        captchaLayout = (RelativeLayout) findViewById(R.id.rl_captcha);
        captchaImage = (ImageView) findViewById(R.id.iv_captcha);
        captchaImage.setOnClickListener(this);
        findViewById(R.id.refresh_captcha).setOnClickListener(this);
        ClearEditText clearEditText = (ClearEditText) findViewById(R.id.cet_password);
        // Focus, the text watcher and the length filter all go on the ClearEditText's inner
        // EditText.
        passwordInput = clearEditText.getInputView();
        passwordInput.requestFocus();
        passwordInput.addTextChangedListener(passwordWatcher);
        passwordInput.setFilters(passwordFilters);
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.main_title);
        titleView.setText(R.string.cloudphotos_bind_new_phone);

        TextView cancelButton = (TextView) findViewById(R.id.action_bar_left_label);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(R.string.cloudphotos_cancel);
        cancelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);

        nextStepView = (TextView) findViewById(R.id.tv_next_step);
        nextStepView.setEnabled(false); // 初始状态默认为灰色不可点状态
        nextStepView.setOnClickListener(this);
    }

    private void onNextClicked() {
        // Sends the request only when the network is up and isInputValid passes.
        if (checkNetwork() && isInputValid()) {
            showLoadingDialog();
            // The captcha is null unless the captcha area is VISIBLE, so verifyPassword gets no
            // captcha until showCaptchaArea has run.
            String captcha = captchaLayout.getVisibility() == View.VISIBLE ? captchaInput.getText().toString() : null;
            AccountApi.verifyPassword(this, passwordInput.getText().toString(), captcha, verifyCallback);
        }
    }

    /**
     * An empty password returns false with no message. A captcha area that is shown (isShown also
     * needs every ancestor visible) but has an empty captcha shows a toast and returns false.
     * Anything else returns true.
     */
    private boolean isInputValid() {
        if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
            if (captchaLayout.isShown() && TextUtils.isEmpty(captchaInput.getText().toString())) {
                ToastUtils.showShortToast(R.string.cloudphotos_captcha_is_empty);
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(R.string.cloudphotos_error_network);
            return false;
        }
        return true;
    }

    /**
     * 显示出验证码
     */
    private void showCaptchaArea() {
        ViewGroup.LayoutParams viewParams = captchaLayout.getLayoutParams();
        // The area is set to 100dp before it becomes visible, then a new captcha is fetched.
        viewParams.height = DensityUtil.dpToPx(100.0F);
        captchaLayout.setLayoutParams(viewParams);
        captchaLayout.requestLayout();
        captchaLayout.setVisibility(View.VISIBLE);
        loadCaptcha();
    }

    private void hideCaptcha() {
        // Acts only while the area is on screen: it clears the typed captcha and hides the area.
        if (captchaLayout.isShown()) {
            captchaInput.getText().clear();
            captchaLayout.setVisibility(View.GONE);
        }
    }

    /** 加载验证码图片 */
    private void loadCaptcha() {
        // The random UUID signature makes Glide fetch a new image instead of a cached one; the
        // image goes to a VerifyPasswordAvatarTarget bound to this activity.
        Glide.with(hostContext).load(AccountApi.buildCaptchaUrl(VerifyPasswordActivity.this)).signature(new StringSignature(UUID.randomUUID().toString())).into(new VerifyPasswordAvatarTarget(VerifyPasswordActivity.this));
    }

    @Override
    public void onClick(View v) {
        // Taps inside the isFastClick(500L) window are ignored; the captcha image and the refresh
        // button both reload the captcha.
        if (isFastClick(500L))
            return;
        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.tv_next_step) {
            onNextClicked();
        } else if (id == R.id.refresh_captcha || id == R.id.iv_captcha) {
            loadCaptcha();
        }
    }

    public void goToVerifyPhone() {
        // Hides and clears the captcha before moving on, then passes the entered password under
        // the "password" extra; this activity is not finished here.
        hideCaptcha();
        Intent intent = new Intent(this, VerifyPhoneNumActivity.class);
        intent.putExtra("password", passwordInput.getText().toString());
        startActivity(intent);
    }

    public static EditText getPasswordInput(VerifyPasswordActivity verifyPasswordActivity) {
        return verifyPasswordActivity.passwordInput;
    }

    public static TextView getNextStepView(VerifyPasswordActivity verifyPasswordActivity) {
        return verifyPasswordActivity.nextStepView;
    }

    public static void displayCaptchaArea(VerifyPasswordActivity verifyPasswordActivity) {
        verifyPasswordActivity.showCaptchaArea();
    }

    public static Gson getGson(VerifyPasswordActivity verifyPasswordActivity) {
        return verifyPasswordActivity.gson;
    }

    public static ImageView getCaptchaImage(VerifyPasswordActivity ver) {
        return ver.captchaImage;
    }

}
