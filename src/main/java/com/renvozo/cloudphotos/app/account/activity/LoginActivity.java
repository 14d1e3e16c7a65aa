/*
 * Runs a sign-in screen where the user logs in with a phone number or e-mail plus password and an
 * optional captcha, or through Weibo, QQ or Weixin authorization. Taps reach onClick, which starts
 * a request through AccountApi with one of the handler fields, or starts another screen whose
 * result returns to onActivityResult. The static accessors at the end expose fields and private
 * steps such as handleOauthResult and handleErrorResponse to those handler classes. A response
 * carrying a user is stored and posted on EventBus as a UserHolder, which onEvent receives to
 * record the id and finish the screen; registration in initFromBundle pairs with unregistration in
 * onDestroy. The shared fields emailMode, countryCode and needShowCaptcha decide input limits,
 * validation and which request is sent, and needShowCaptcha survives recreation through the saved
 * Bundle.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.bean.SuggestionBean;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.app.account.oauth.OauthBean;
import com.renvozo.cloudphotos.app.account.widget.ClearEditText;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.ShareManager;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPrefs;
import unnamed.ToastUtils;
import unnamed.EventReporter;
import unnamed.StatReporter;
import unnamed.SinaTokenCheckParams;
import unnamed.SinaAccountStore;
import unnamed.AuthResponseParser;
import unnamed.AuthShareParams;
import unnamed.WeixinUserCache;
import unnamed.NetworkUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseResponseHandler;
import unnamed.AccountPreferences;
import unnamed.AccountValidator;
import unnamed.AppConfig;
import unnamed.LoginTextWatcher;
import unnamed.LoginPlatformListener;
import unnamed.ExternalLoginCallback;
import unnamed.PhoneTextWatcher;
import unnamed.DismissClickListener;
import unnamed.LoginClickListener;
import unnamed.AvatarLoadCallback;
import unnamed.PhoneLoginCallback;
import unnamed.LogoutClickListener;
import unnamed.LoginCancelClickListener;
import unnamed.BindCallback;
import unnamed.AccountApi;
import unnamed.AccountDatabase;
import unnamed.UserHolder;
import unnamed.OauthStore;
import unnamed.MobileCodeLoader;
import unnamed.TransferGuard;
import unnamed.AlertDialogBuilder;
import unnamed.MediaState;

public class LoginActivity extends CpBaseActivity implements View.OnClickListener {
	private TextWatcher phoneTextWatcher = new LoginTextWatcher(this);

	private TextWatcher passwordTextWatcher = new PhoneTextWatcher(this);

	private View.OnClickListener outerLayoutClickListener = new LoginClickListener(this);

	/**
	 * Passed to both the e-mail and the phone password requests in login.
	 */
	private BaseResponseHandler loginCallback = new PhoneLoginCallback(this);

	private BaseResponseHandler phoneCheckCallback = new BindCallback(this);

	/**
	 * Set on whichever SDK platform is chosen before authorize or doAction runs.
	 */
	private PlatformActionListener platformActionListener = new LoginPlatformListener(this);

	/**
	 * Receives the response of the request sent by loginByThirdParty.
	 */
	private BaseResponseHandler thirdPartyCallback = new ExternalLoginCallback(this);

	/**
	 * Holds the most recently chosen SDK platform; each third-party tap replaces it.
	 */
	private Platform platform = null;

	private TextView phoneLoginText;

	private TextView backLabel;

	private EditText phoneInput;

	private EditText passwordInput;

	private TextView countryCodeText;

	private ImageView emailIconView;

	private TextView mailLoginText;

	private TextView mobileLoginText;

	private TextView weiboLoginText;

	private TextView qqLoginText;

	private TextView weixinLoginText;

	private ClearEditText phoneClearInput;

	private ClearEditText passwordClearInput;

	private EditText captchaInput;

	private ImageView captchaImage;

	private TextView captchaRefreshButton;

	/**
	 * Defaults to 86, the value that switches on the 11-digit phone rules in updateInputFilters,
	 * cancelPendingTasks and validateAccount; initPhoneField and the picker result in
	 * onActivityResult replace it.
	 */
	private int countryCode = 86;

	/**
	 * Set true by handleErrorResponse, written out in onSaveInstanceState and read back in
	 * initFromBundle; nothing in this class sets it back to false.
	 */
	private boolean needShowCaptcha = false;

	private static String needShowCaptchaKey = "STATE_KEY_NEED_SHOW_CAPTCHA";

	/**
	 * True when the account field takes an e-mail; flipped by the two mode buttons in onClick and
	 * forced false when initPhoneField prefills a phone number.
	 */
	private boolean emailMode = false;

	/**
	 * Raised by onSaveInstanceState and consumed by the next onStop.
	 */
	private boolean stateSaved = false;

	private Gson gson = new Gson();

	/**
	 * Picks the token source by type: 100 reads WeixinUserCache, 101 reads AuthResponseParser, 102
	 * reads SinaAccountStore. Any other type sends an empty platform name and token with expiry 0.
	 */
	private void loginByThirdParty(int type) {
		showLoadingDialog();
		String accessToken = "";
		String platformName = "";
		long expiresIn = 0L;

		switch (type) {
		case 100:
			accessToken = WeixinUserCache.getAccessToken(this.hostContext);
			platformName = "weixin";
			expiresIn = 0L;
			break;
		case 101:
			accessToken = AuthResponseParser.getAccessToken(this.hostContext);
			// Only the QQ branch sends an expiry; a value such as "7200" becomes 7200, while an
			// empty or null value throws NumberFormatException and leaves expiresIn at 0.
			try {
				expiresIn = Long.parseLong(AuthResponseParser.getExpiresIn(this.hostContext));
			} catch (NumberFormatException e) {
			}
			platformName = "qq";
			break;
		case 102:
			accessToken = SinaAccountStore.getAccessToken(this.hostContext);
			platformName = "weibo";
			expiresIn = 0L;
			break;
		default:
			expiresIn = 0L;
			break;
		}

		// The loading dialog shown at the top stays up until thirdPartyCallback handles the reply.
		AccountApi.loginByExternalPlatform(this.hostContext, platformName,
				accessToken, expiresIn, null, this.thirdPartyCallback);
	}

	/**
	 * Acts only when the intent carries the tokenExpire extra; a null or empty message falls back
	 * to the default token-invalid text. Runs from both onCreate and onNewIntent.
	 */
	private void showTokenExpireDialog(Intent intent) {
		if (intent.hasExtra("tokenExpire")) {
			String message = intent.getStringExtra("tokenExpire");
			if (TextUtils.isEmpty(message)) {
				message = getString(R.string.cloudphotos_token_invalid_tip);
			}

			new AlertDialogBuilder(this).setMessage(message).setCancelable(true).setCanceledOnTouchOutside(false)
					.setPositiveButton(R.string.cloudphotos_ok, new DismissClickListener(this)).create().show();
		}
	}

	/**
	 * Views must be found before showCaptcha and initPhoneField touch them, so initViews runs
	 * first; a restored Bundle brings the captcha row back when an earlier error required it.
	 */
	private void initFromBundle(Bundle savedInstanceState) {
		initTitleBar();
		initViews();

		if (savedInstanceState != null) {
			this.needShowCaptcha = savedInstanceState.getBoolean(needShowCaptchaKey);

			if (this.needShowCaptcha) {
				showCaptcha();
			}
		}

		initPhoneField();

		EventBus.getDefault().register(this);
	}

	/**
	 * Whatever is in the account field goes out as MAIL_ADDRESS in either mode; the result comes
	 * back under request 4355, where onActivityResult reloads the captcha if one is required.
	 */
	private void startExternalBindPhone(SuggestionBean suggestionBean, String extraFromCheck, boolean isSuggestReset, long bindUid) {
		Intent intent = new Intent(this, ExternalBindPhoneActivity.class);
		intent.putExtra("EXTRA_FROM_CHECK", extraFromCheck);
		intent.putExtra("MAIL_ADDRESS", this.phoneInput.getText().toString());
		intent.putExtra("COUNTRY_CODE", this.countryCode);
		intent.putExtra("IS_SUGGEST_RESET", isSuggestReset);
		intent.putExtra("BIND_UID", bindUid);
		if (suggestionBean != null) {
			intent.putExtra("EXTRA_SUGGESTION_BEAN", suggestionBean);
		}

		startActivityForResult(intent, 4355);
	}

	/**
	 * Checks the response in a fixed order: a login token opens the profile completion screen, a
	 * bind token opens the phone binding screen, a user finishes the login, and anything else
	 * shows a server error.
	 */
	private void handleOauthResult(OauthBean oauthBean, String extraFromCheck) {
		if (oauthBean == null) {
			ToastUtils.showShortToast(getString(R.string.cloudphotos_server_exception));
			return;
		}

		if (!TextUtils.isEmpty(oauthBean.getInitial_login_token())) {
			// Only the login token is kept here, in a fresh OauthBean, so no other field of the
			// response is stored in this branch.
			OauthBean loginTokenBean = new OauthBean();
			loginTokenBean.setInitial_login_token(oauthBean.getInitial_login_token());
			OauthStore.saveOauth(this, loginTokenBean);

			SuggestionBean suggestionBean = oauthBean.getSuggested_data();

			Intent intent = new Intent(this, PerfectInfomationActivity.class);
			intent.putExtra("EXTRA_FROM_PERFECT_INFO", "from_phone_login");
			if (suggestionBean != null) {
				intent.putExtra("EXTRA_SUGGESTION_BEAN", suggestionBean);
			}

			startActivity(intent);
		} else if (!TextUtils.isEmpty(oauthBean.getInitial_bind_token())) {
			// As above, only the bind token is stored; extraFromCheck is used in this branch only.
			OauthBean bindTokenBean = new OauthBean();
			bindTokenBean.setInitial_bind_token(oauthBean.getInitial_bind_token());
			OauthStore.saveOauth(this, bindTokenBean);

			SuggestionBean suggestionBean = oauthBean.getSuggested_data();
			startExternalBindPhone(suggestionBean, extraFromCheck, oauthBean.is_suggest_reset_password(), oauthBean.getBind_uid());

		} else if (oauthBean.getUser() != null) {
			// The full response is stored here, and the posted UserHolder reaches onEvent, which
			// closes this screen.
			User newUser = oauthBean.getUser();
			AccountDatabase.saveUser(newUser);
			OauthStore.saveUid(this, Long.toString(newUser.getId().longValue()));
			OauthStore.saveOauth(this, oauthBean);
			EventBus.getDefault().post(new UserHolder(newUser));
		} else {
			ToastUtils.showShortToast(getString(R.string.cloudphotos_server_exception));
		}
	}

	/**
	 * JSONObject.getString and getInt throw JSONException when a key is missing, and the exception
	 * goes up to the caller through onErrorResponse.
	 */
	private void handleErrorResponse(JSONObject json) throws JSONException {
		String errorMessage = json.getString("error");
		int errorCode = json.getInt("error_code");
		// Code 21008 opens the register suggestion dialog with no toast; 21019 and 21021 show the
		// message and then the captcha, and any other code only shows the message.
		if (21008 == errorCode) {
			showRecommendRegisterDialog();
		} else {
			ToastUtils.showShortToast(errorMessage);
			if ((21019 == errorCode) || (21021 == errorCode)) {
				this.needShowCaptcha = true;
				showCaptcha();
			}
		}
	}

	/**
	 * Returns whether the account field length is acceptable: non-empty for e-mail, exactly 11
	 * characters for code 86, and at least 8 otherwise. For example, "1381234567" (10 characters)
	 * with code 86 gives false. Reached through isInputValid.
	 */
	private boolean cancelPendingTasks() {
		boolean isAvail = true;
		if (this.emailMode) {
			if (TextUtils.isEmpty(this.phoneInput.getText())) {
				isAvail = false;
			}
		} else if (this.countryCode == 86) {
			if (this.phoneInput.getText().toString().length() != 11) {
				isAvail = false;
			}
		} else if (this.phoneInput.getText().toString().length() < 8) {
			isAvail = false;
		}

		return isAvail;
	}

	/**
	 * Hands the typed phone, country code and trimmed password to the binding screen, with the
	 * result coming back under request 4355.
	 */
	private void goToPasswordLogin() {
		Intent intent = new Intent(this, ExternalBindPhoneActivity.class);
		intent.putExtra("EXTRA_FROM_CHECK", "from_phone_login");
		intent.putExtra("COUNTRY_CODE", this.countryCode);
		intent.putExtra("PHONE_NUMBER", this.phoneInput.getText().toString());
		intent.putExtra("PASSWORD", this.passwordInput.getText().toString().trim());
		startActivityForResult(intent, 4355);
	}

	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.main_title);
		title.setText(R.string.cloudphotos_login_meitu_cloudphotos);

		// The back label is set up only when MediaState.enabled is false, and backLabel stays null
		// otherwise.
		if (!MediaState.enabled) {
			this.backLabel = (TextView) findViewById(R.id.action_bar_left_label);
			this.backLabel.setText(R.string.cloudphotos_back);
			this.backLabel.setOnClickListener(this);
			this.backLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
		}
	}

	private void initPhoneField() {
		// An intent extra wins over the phone number saved in AppPrefs; if either is found, the
		// field switches to phone mode and the password is cleared.
		String phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");

		if (TextUtils.isEmpty(phoneNumber)) {
			phoneNumber = AppPrefs.getFormerPhoneNum();
		}

		if (!TextUtils.isEmpty(phoneNumber)) {
			this.phoneInput.setText(phoneNumber);
			this.phoneInput.setSelection(this.phoneInput.getText().length());
			this.countryCodeText.setVisibility(View.VISIBLE);
			this.phoneClearInput.setHintText(getString(R.string.cloudphotos_hint_input_phone_number));
			this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
			this.emailIconView.setVisibility(View.GONE);
			this.mailLoginText.setTextColor(getResources().getColor(R.color.main_gray));
			this.mobileLoginText.setTextColor(getResources().getColor(R.color.main_black));
			this.emailMode = false;
			this.passwordInput.setText("");
		}

		// A missing extra reads as -1, which falls back to the saved code; a code is applied only
		// when it is positive and MobileCodeLoader returns two entries, and otherwise countryCode
		// keeps its value.
		int code = getIntent().getIntExtra("COUNTRY_CODE", -1);
		if (code == -1) {
			String codeStr = AppPrefs.getFormerPhoneCC();
			if (!TextUtils.isEmpty(codeStr)) {
				code = Integer.valueOf(codeStr).intValue();
			}
		}

		if (code > 0) {
			String[] info = MobileCodeLoader.getCountryInfo(this, code);
			if ((info != null) && (info.length == 2)) {
				this.countryCode = code;
				this.countryCodeText.setText("+" + this.countryCode);
			}
		}
	}

	private void initViews() {
		this.phoneLoginText = (TextView) findViewById(R.id.tv_phone_login);
		this.phoneLoginText.setOnClickListener(this);
		// Starts disabled, so the login button stays off until something enables it.
		this.phoneLoginText.setEnabled(false);
		this.phoneClearInput = ((ClearEditText) findViewById(R.id.cet_phone_number));
		this.phoneInput = this.phoneClearInput.getInputView();
		this.phoneInput.requestFocus();
		this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		this.phoneInput.addTextChangedListener(this.phoneTextWatcher);
		this.passwordClearInput = ((ClearEditText) findViewById(R.id.cet_password));
		this.passwordInput = this.passwordClearInput.getInputView();
		this.passwordInput.addTextChangedListener(this.passwordTextWatcher);

		// Passwords are capped at 16 characters.
		InputFilter inputFilter = new InputFilter.LengthFilter(16);
		this.passwordInput.setFilters(new InputFilter[] { inputFilter });
		this.countryCodeText = ((TextView) findViewById(R.id.tv_country));
		this.countryCodeText.setOnClickListener(this);
		this.emailIconView = ((ImageView) findViewById(R.id.email_icon_iv));
		this.mailLoginText = ((TextView) findViewById(R.id.btn_login_by_mail));
		this.mailLoginText.setOnClickListener(this);
		this.mobileLoginText = ((TextView) this.findViewById(R.id.btn_login_by_mobile));
		this.mobileLoginText.setOnClickListener(this);
		findViewById(R.id.btn_forget_password).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		AppConfig.getInstance().getAppLanguage(true);
		this.captchaImage = (ImageView) findViewById(R.id.iv_captcha);
		this.captchaImage.setOnClickListener(this);
		this.captchaInput = ((EditText) findViewById(R.id.edit_captcha));
		this.captchaRefreshButton = ((Button) findViewById(R.id.refresh_captcha));
		this.captchaRefreshButton.setOnClickListener(this);
		this.weiboLoginText = (TextView) findViewById(R.id.login_by_weibo);
		this.weiboLoginText.setOnClickListener(this);
		this.qqLoginText = (TextView) findViewById(R.id.login_by_qq);
		this.qqLoginText.setOnClickListener(this);
		this.weixinLoginText = (TextView) findViewById(R.id.login_by_weixin);
		this.weixinLoginText.setOnClickListener(this);

		// Applies the limit for the starting state, which is phone mode with code 86, so 11
		// characters.
		updateInputFilters();
	}

	/**
	 * Replaces all filters on the account field with one length limit: 40 for e-mail, 11 for code
	 * 86, 16 for any other code. Must run again after emailMode or countryCode changes.
	 */
	private void updateInputFilters() {
		if (this.emailMode) {
			this.phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
		} else if (this.countryCode == 86) {
			this.phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		} else {
			this.phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		}
	}

	/**
	 * Shows the captcha row and its divider, loads a new image, and attaches
	 * outerLayoutClickListener to the outer layout.
	 */
	private void showCaptcha() {
		findViewById(R.id.rl_captcha).setVisibility(View.VISIBLE);
		findViewById(R.id.view_captcha_line).setVisibility(View.VISIBLE);
		refreshCaptcha();

		findViewById(R.id.outer_layout).setOnClickListener(this.outerLayoutClickListener);
	}

	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");

		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	private void refreshCaptcha() {
		// A fresh random signature forces the captcha image to be loaded again instead of from cache
		Glide.with(this.hostContext).load(AccountApi.buildCaptchaUrl(this)).signature(new StringSignature(UUID.randomUUID().toString())).into(new AvatarLoadCallback(this));
	}

	/** Switches the account field between e-mail and phone input, keeping the other mode's text. */
	private void switchLoginMode() {
		// onClick flips emailMode before calling, so the if branch sets up the new mode and saves
		// the text taken here as the old mode's value. For example, "13800000000" typed in phone
		// mode is stored by setTempAccountPhone when switching to e-mail.
		String previousText = this.phoneInput.getText().toString();
		this.phoneInput.setText("");
		this.passwordInput.setText("");
		if (this.emailMode) {
			// The filter changes before the saved text goes in, so setText trims that text to the
			// new mode's limit.
			updateInputFilters();
			String savedEmail = AccountPreferences.getTempAccountMail();
			if (!TextUtils.isEmpty(savedEmail)) {
				this.phoneInput.setText(savedEmail);
				this.phoneInput.setSelection(this.phoneInput.getText().length());
			}
			this.countryCodeText.setVisibility(View.GONE);
			this.emailIconView.setVisibility(View.VISIBLE);
			this.phoneClearInput.setHintText(getString(R.string.cloudphotos_hint_email));
			this.phoneInput.setInputType(208);
			this.mailLoginText.setTextColor(getResources().getColor(R.color.main_black));
			this.mobileLoginText.setTextColor(getResources().getColor(R.color.main_gray));
			AccountPreferences.setTempAccountPhone(previousText);
			AccountPreferences.setTempAccountCountryCode("" + this.countryCode);
		} else {
			updateInputFilters();
			String savedPhone = AccountPreferences.getTempAccountPhone();
			String savedCountryCode = AccountPreferences.getTempAccountCountryCode();
			if (!TextUtils.isEmpty(savedPhone)) {
				this.phoneInput.setText(savedPhone);
				this.phoneInput.setSelection(this.phoneInput.getText().length());
			}
			if (!TextUtils.isEmpty(savedCountryCode)) {
				this.countryCodeText.setText("+" + this.countryCode);
			}
			this.countryCodeText.setVisibility(View.VISIBLE);
			this.emailIconView.setVisibility(View.GONE);
			this.phoneClearInput.setHintText(getString(R.string.cloudphotos_hint_input_phone_number));
			this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
			this.mailLoginText.setTextColor(getResources().getColor(R.color.main_gray));
			this.mobileLoginText.setTextColor(getResources().getColor(R.color.main_black));
			AccountPreferences.setTempAccountMail(previousText);
		}
	}

	/**
	 * The chosen code returns to onActivityResult under request 4105.
	 */
	private void openCountryCodePicker() {
		startActivityForResult(new Intent(this, MobilePhoneInternationalCodeActivity.class), 4105);
	}

	private void openForgetPassword() {
		Intent intent = new Intent(this, ForgetPasswordActivity.class);
		// A phone number is prefilled only in phone mode, while the country code is sent in both
		// modes.
		if (!this.emailMode && !TextUtils.isEmpty(this.phoneInput.getText().toString())) {
			intent.putExtra("init_phone_num", this.phoneInput.getText().toString());
		}
		intent.putExtra("init_country_code", this.countryCode);
		startActivity(intent);
	}

	/**
	 * Shows a toast and returns false on a bad format; in phone mode the format is checked only
	 * for code 86, so other codes pass here.
	 */
	private boolean validateAccount() {
		boolean isValid = false;
		if (this.emailMode) {
			if (!AccountValidator.isEmail(this.phoneInput.getText().toString())) {
				ToastUtils.showShortToast(getString(R.string.cloudphotos_email_form_error));
				return isValid;
			}
		} else if (86 == this.countryCode && !AccountValidator.isPhoneNumber(this.phoneInput.getText().toString())) {
			ToastUtils.showShortToast(getString(R.string.cloudphotos_phone_form_error));
			return isValid;
		}
		return true;
	}

	private void login() {
		// Network is checked first, then the format, and only then is the loading dialog shown, so
		// a failed check leaves no dialog open.
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (validateAccount()) {
				showLoadingDialog();
				if (this.emailMode) {
					AccountApi.loginByEmail(this, this.phoneInput.getText().toString(), this.passwordInput.getText().toString().trim(),
							this.captchaInput.getText().toString(), this.loginCallback);
				} else {
					AccountApi.loginByPhone(this, this.phoneInput.getText().toString(), this.passwordInput.getText().toString(),
							this.countryCode, this.captchaInput.getText().toString(), this.loginCallback);
				}
			}
		} else {
			showNetworkError();
		}
	}

	/**
	 * Offers to open registration; the two buttons are handled by LoginCancelClickListener and
	 * LogoutClickListener.
	 */
	private void showRecommendRegisterDialog() {
		new AlertDialogBuilder(this.hostContext).setMessage(R.string.cloudphotos_recomment_to_register)
				.setNegativeButton(R.string.cloudphotos_cancel, new LoginCancelClickListener(this))
				.setPositiveButton(R.string.cloudphotos_register, new LogoutClickListener(this))
				.setCancelable(true).setCanceledOnTouchOutside(false).create().show();
	}

	private void goToRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		String phoneNumber = this.phoneInput.getText().toString().trim();
		// Passes the trimmed number only in phone mode, while the country code goes in both modes.
		if (!TextUtils.isEmpty(phoneNumber) && !this.emailMode) {
			intent.putExtra("PHONE_NUMBER", phoneNumber);
		}
		intent.putExtra("COUNTRY_CODE", this.countryCode);
		startActivity(intent);
	}

	private void loginByWeibo() {
		// Any exception while getting or authorizing the Weibo platform is printed and dropped,
		// and no network check runs first.
		try {
			this.platform = ShareManager.getPlatform(this, PlatformSinaWeibo.class);
			this.platform.setPlatformActionListener(this.platformActionListener);
			new SinaTokenCheckParams().autoLogin = true;
			this.platform.authorize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loginByWeixin() {
		if (NetworkUtil.isNetworkAvailable(this.hostContext)) {
			this.platform = ShareManager.getPlatform(this, PlatformWeixin.class);
			this.platform.setPlatformActionListener(this.platformActionListener);
			// Weixin is started through doAction with autoLogin set and no progress display,
			// rather than through authorize.
			AuthShareParams params = new AuthShareParams();
			params.autoLogin = true;
			params.showProgress = false;
			this.platform.doAction(params);
		} else {
			showNetworkError();
		}
	}

	private void loginByQQ() {
		if (NetworkUtil.isNetworkAvailable(this.hostContext)) {
			this.platform = ShareManager.getPlatform(this, PlatformTencent.class);
			// Logging out an existing QQ authorization first makes authorize start a new one.
			if (this.platform.isAuthorized()) {
				this.platform.logout();
			}
			this.platform.setPlatformActionListener(this.platformActionListener);
			this.platform.authorize();
		} else {
			showNetworkError();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			// A result without EXTRA_COUNTRY_CODE gives 0, which shows as "+0" and selects the
			// 16-character limit.
			if (4105 == requestCode) {
				this.countryCode = data.getIntExtra("EXTRA_COUNTRY_CODE", 0);
				StringBuilder builder = new StringBuilder();
				builder.append("+").append(String.valueOf(this.countryCode));
				this.countryCodeText.setText(builder.toString());
				updateInputFilters();
			} else if (requestCode == 4355 && this.needShowCaptcha) {
				this.captchaInput.setText("");
				showCaptcha();
			}
		}
		// Request code 11101 is handed to the SDK as 10103
		ShareManager.ssoAuthorizeCallBack(requestCode == 11101 ? 10103 : requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Taps that isFastClick(500L) reports are dropped.
		if (isFastClick(500L)) {
			return;
		}
		int id = view.getId();
		if (id == R.id.tv_phone_login) {
			login();
			// The stats are reported after every tap, even when login stops at the network or
			// format check.
			StatReporter.reportLogin();
			EventReporter.reportLoginPageLogin();
		} else if (id == R.id.btn_forget_password) {
			openForgetPassword();
			EventReporter.reportLoginPageForgotPassword();
		} else if (id == R.id.refresh_captcha || id == R.id.iv_captcha) {
			refreshCaptcha();
		} else if (id == R.id.btn_register) {
			goToRegister();
			EventReporter.reportLoginPageRegister();
		} else if (id == R.id.tv_country) {
			openCountryCodePicker();
		} else if (id == R.id.btn_login_by_mail) {
			// Acts only on a real mode change, so tapping the current mode does not clear the
			// field.
			if (!this.emailMode) {
				this.emailMode = true;
				switchLoginMode();
				EventReporter.reportLoginPageEmail();
			}
		} else if (id == R.id.btn_login_by_mobile) {
			if (this.emailMode) {
				this.emailMode = false;
				switchLoginMode();
				EventReporter.reportLoginPagePhone();
			}
		} else if (id == R.id.login_by_weibo) {
			loginByWeibo();
			StatReporter.reportWeiboLogin();
			EventReporter.reportLoginPageWeibo();
		} else if (id == R.id.login_by_weixin) {
			loginByWeixin();
			StatReporter.reportWeixinLogin();
			EventReporter.reportLoginPageWechat();
		} else if (id == R.id.login_by_qq) {
			loginByQQ();
			StatReporter.reportQqLogin();
			EventReporter.reportLoginPageQq();
		} else if (id == R.id.action_bar_left_label) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initFromBundle looks up its views.
		setContentView(R.layout.cloudphotos_login_activity);
		initFromBundle(savedInstanceState);
		showTokenExpireDialog(getIntent());
		StatReporter.reportLoginPage();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initFromBundle.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEvent(UserHolder event) {
		// Events without a user are ignored; with a user, the id is stored and the screen
		// finishes, and the home screen opens first only when AppPrefs.isEnter() is true.
		if (event != null && event.getUser() != null) {
			AppPrefs.setUserId(event.getUser().getId().longValue());
			StatReporter.reportLoginSuccess();
			if (AppPrefs.isEnter()) {
				TransferGuard.launchHomeActivity(this);
			}
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// initPhoneField and showTokenExpireDialog read the new extras only after getIntent
		// returns this intent.
		setIntent(intent);
		initPhoneField();
		showTokenExpireDialog(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(needShowCaptchaKey, this.needShowCaptcha);
		// Tells the following onStop that the stop belongs to a state save.
		this.stateSaved = true;
	}

	@Override
	public void onStop() {
		// Saved inputs are cleared unless the activity is only saving its state
		if (!this.stateSaved) {
			// Clears the e-mail, phone and country code that switchLoginMode keeps while the user
			// toggles modes.
			AccountPreferences.clearTempAccount(this.hostContext);
		} else {
			// Resetting the flag lets a later stop without a state save clear the inputs again.
			this.stateSaved = false;
		}
		super.onStop();
	}

	// Accessors used by the listener and callback classes of this screen.

	public static EditText getPhoneInput(LoginActivity activity) {
		return activity.phoneInput;
	}

	public static EditText getPasswordInput(LoginActivity activity) {
		return activity.passwordInput;
	}

	public static TextView getPhoneLoginText(LoginActivity activity) {
		return activity.phoneLoginText;
	}

	public static boolean isEmailMode(LoginActivity activity) {
		return activity.emailMode;
	}

	public static int getCountryCode(LoginActivity activity) {
		return activity.countryCode;
	}

	public static boolean isInputValid(LoginActivity activity) {
		// Returns the length check from cancelPendingTasks, not the format check from
		// validateAccount.
		return activity.cancelPendingTasks();
	}

	public static void hideKeyboard(LoginActivity activity) {
		activity.hideSoftKeyboard();
	}

	public static ImageView getCaptchaImage(LoginActivity activity) {
		return activity.captchaImage;
	}

	public static Gson getGson(LoginActivity activity) {
		return activity.gson;
	}

	public static void openRegister(LoginActivity activity) {
		activity.goToRegister();
	}

	public static void openPasswordLogin(LoginActivity activity) {
		activity.goToPasswordLogin();
	}

	public static Context getHostContext(LoginActivity activity) {
		return activity.hostContext;
	}

	public static void startThirdPartyLogin(LoginActivity activity, int type) {
		// The type selects the token source as in loginByThirdParty: 100, 101 or 102.
		activity.loginByThirdParty(type);
	}

	public static void onOauthResult(LoginActivity activity, OauthBean oauthBean, String extraFromCheck) {
		// Runs the response checks in handleOauthResult, and any JSONException from
		// onErrorResponse below goes to the caller.
		activity.handleOauthResult(oauthBean, extraFromCheck);
	}

	public static void onErrorResponse(LoginActivity activity, JSONObject json) throws JSONException {
		activity.handleErrorResponse(json);
	}
}
