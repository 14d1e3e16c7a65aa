/*
 * Collects a new password twice after phone verification and sends it with one of five account
 * requests, chosen by the source string in the launching intent. parseArguments reads that source,
 * the phone number, country code, SMS code and an optional suggestion, and takes a bind token from
 * the stored OAuth data. Both input fields share one watcher. updatePasswordStrength sets the
 * passwordInvalid flag that submit checks, and submit raises the submitting guard that
 * setRequesting lowers. An EventBus event carrying a user closes the screen.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.bean.SuggestionBean;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.app.account.widget.ClearEditText;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import java.io.Serializable;
import java.util.Timer;

import unnamed.AppPrefs;
import unnamed.ToastUtils;
import unnamed.NetworkUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseResponseHandler;
import unnamed.RedirectToLoginTask;
import unnamed.PasswordTextWatcher;
import unnamed.OauthLoginCallback;
import unnamed.ConfirmPasswordCallback;
import unnamed.AccountApi;
import unnamed.UserHolder;
import unnamed.OauthStore;
import unnamed.TransferGuard;

/**
 * 确认密码
 */
public class ConfirmPasswordActivity extends CpBaseActivity implements View.OnClickListener {

	/**
	 * Public, so other classes holding this activity can reach the button and the two raw input
	 * fields.
	 */
	public TextView registerButton;
	protected ClearEditText passwordView;
	protected ClearEditText confirmPasswordView;
	protected TextView strengthView;
	protected TextView leftLabel;
	public EditText passwordInput;
	public EditText confirmPasswordInput;

	/**
	 * Launch source from the EXTRA_FROM_CHECK extra; it picks the button label, the request submit
	 * sends and where navigateNext goes.
	 */
	private String fromType = "";
	private Gson gson = new Gson();
	// 手机号
	private String phoneNumber;
	// 国家代码
	private int countryCode;
	// 验证码
	private String smsCode;
	/**
	 * Set when the text holds a character outside digits, letters and the listed symbols; submit
	 * refuses to send while it is true.
	 */
	private boolean passwordInvalid = false;
	/**
	 * Blocks a second request while one is pending; submit sets it, and in this class only
	 * setRequesting clears it.
	 */
	private boolean submitting = false;
	/**
	 * One watcher instance is attached to both input fields, so edits in either one reach it.
	 */
	private TextWatcher passwordWatcher = new PasswordTextWatcher(this);
	/**
	 * The login callback serves loadSuggestion; the password callback serves every request sent
	 * from submit.
	 */
	private BaseResponseHandler loginCallback = new OauthLoginCallback(this);
	private BaseResponseHandler passwordCallback = new ConfirmPasswordCallback(this);
	private SuggestionBean suggestion;
	/**
	 * Token from the stored OAuth data, sent with the external-login, bind-phone and phone-login
	 * requests.
	 */
	private String bindToken;
	/**
	 * Picks the flag submit passes for a phone login: verify_another_phone_login when true,
	 * verify_phone_login otherwise.
	 */
	private boolean anotherPhone;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudphotos_activity_confirm_passwd);
		// Arguments are read before the views are built because initInputViews reads fromType to
		// pick the button label.
		parseArguments();
		initActionBar();
		initInputViews();
		// Registered here and unregistered in onDestroy, so onEvent fires only while the activity
		// is alive.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEvent(UserHolder event) {
		// Any UserHolder carrying a user ends this screen; one without a user is ignored.
		if (event != null && event.getUser() != null) {
			finish();
		}
	}

	private void initActionBar() {
		leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
		leftLabel.setOnClickListener(this);
		leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
		leftLabel.setText(R.string.cloudphotos_last_step);
		((TextView) findViewById(R.id.main_title)).setText(R.string.cloudphotos_set_password);
	}

	/** 根据建议信息发起请求 */
	public void loadSuggestion(SuggestionBean info) {
		// The loading dialog is shown only when a suggestion is given; the request goes out either
		// way, with null when there is none.
		if (info != null) {
			showLoadingDialog();
			AccountApi.createInInitialLogin(this, info, loginCallback);
		} else {
			AccountApi.createInInitialLogin(this, null, loginCallback);
		}
	}

	public void navigateNext(User loginUser) {
		Intent intent = new Intent();
		// In a bind-phone flow the home screen opens only when AppPrefs.isEnter() is true;
		// otherwise nothing is started.
		if ("from_bind_phone".equals(fromType)) {
			if (AppPrefs.isEnter()) {
				TransferGuard.launchHomeActivity(this);
			}
		} else {
			// Register and phone-login flows both open PerfectInfomationActivity, with the source
			// passed along as an extra.
			if ("from_register".equals(fromType)) {
				intent.setClass(this, PerfectInfomationActivity.class);
				intent.putExtra("EXTRA_FROM_PERFECT_INFO", "from_register");
			}
			if ("from_phone_login".equals(fromType)) {
				intent.setClass(this, PerfectInfomationActivity.class);
				intent.putExtra("EXTRA_FROM_PERFECT_INFO", "from_phone_login");
			}
			if (loginUser != null) {
				intent.putExtra("EXTRA_USER_BEAN", loginUser);
			}
			// Request code 101 is matched in onActivityResult, which clears both fields when the
			// next screen returns RESULT_OK.
			startActivityForResult(intent, 101);
		}
	}

	private void parseArguments() {
		if (getIntent().getExtras() != null) {
			fromType = getIntent().getExtras().getString("EXTRA_FROM_CHECK");
			anotherPhone = getIntent().getBooleanExtra("ISANOTHER_PHONE", false);
			Serializable serial = getIntent().getSerializableExtra("EXTRA_SUGGESTION_BEAN");
			if (serial != null) {
				suggestion = (SuggestionBean) serial;
			}
			// Phone number, country code and SMS code are read only for the five known sources;
			// any other source leaves them unset. A missing COUNTRY_CODE extra gives 86.
			switch (fromType) {
			case "from_register":
			case "from_forget_password":
			case "from_bind_phone":
			case "from_phone_login":
			case "from_external_login":

				phoneNumber = getIntent().getExtras().getString("PHONE_NUMBER");
				countryCode = getIntent().getExtras().getInt("COUNTRY_CODE", 86);
				smsCode = getIntent().getExtras().getString("SMS_CODE");

				break;
			default:
				break;
			}
		}
		// The bind token is read whether or not the intent had extras; without stored OAuth data
		// it stays null.
		if (OauthStore.loadOauth(this) != null) {
			bindToken = OauthStore.loadOauth(this).getInitial_bind_token();
		}
	}

	private void initInputViews() {
		passwordView = (ClearEditText) findViewById(R.id.cet_password);
		confirmPasswordView = (ClearEditText) findViewById(R.id.cet_confirm_password);
		registerButton = (TextView) findViewById(R.id.tv_register);
		strengthView = (TextView) findViewById(R.id.tv_password_strength);
		passwordInput = passwordView.getInputView();
		confirmPasswordInput = confirmPasswordView.getInputView();
		passwordInput.addTextChangedListener(passwordWatcher);
		confirmPasswordInput.addTextChangedListener(passwordWatcher);
		// Both fields cap input at 16 characters, so rating and comparison never see longer text.
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		confirmPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		registerButton.setOnClickListener(this);
		// The button starts disabled; no method in this class enables it.
		registerButton.setEnabled(false);

		if (fromType.equals("from_register")) {
			registerButton.setText(R.string.cloudphotos_register);
		}
	}

	private void hideStrengthHint() {
		strengthView.setVisibility(View.INVISIBLE);
	}

	public void updatePasswordStrength() {

		String password = passwordInput.getText().toString();
		// Passwords of six or more characters are rated; shorter ones are only checked for
		// characters outside the allowed classes.
		if (passwordInput.getText().length() >= 6) {// 长度至少6位时评估强度

			// Each string strips one class, so an empty result means the password holds only that
			// class: empty withOutNum means all digits, empty withOutletter all letters, empty
			// withOutSymbol all listed symbols. Example: "abcdef" leaves withOutletter empty and
			// is rated weak.
			String withOutNum = password.replaceAll("[0-9]", "");
			String withOutletter = password.replaceAll("[a-zA-Z]", "");
			String symbolReg = "[\\\\!@#\\$%\\^&\\*\\.~/\\{\\}\\|\\(\\)'\"\\?><,\\.`\\+\\-=_\\[\\]:;\\*/]";
			String withOutSymbol = password.replaceAll(symbolReg, "");

			if (withOutNum.length() == 0 || withOutSymbol.length() == 0 || withOutletter.length() == 0) {
				// 只有数字或只有字母或只有符号
				strengthView.setText(R.string.cloudphotos_weak_password);
				passwordInvalid = false;
			} else {
				// Each string keeps one class plus any unclassified characters, so all three are
				// non-empty when all three classes appear or some character fits none. Example:
				// "abc123" leaves num_Letter empty and is rated medium.
				String num_Letter = password.replaceAll("[0-9]", "").replaceAll("[a-zA-Z]", "");
				String num_symbol = password.replaceAll(symbolReg, "").replaceAll("[a-zA-Z]", "");
				String letter_Symbol = password.replaceAll("[0-9]", "").replaceAll(symbolReg, "");

				if (num_Letter.length() != 0 && num_symbol.length() != 0 && letter_Symbol.length() != 0) {
					// 数字 字母 符号
					String withOut3Others = password.replaceAll("[0-9]", "").replaceAll("[a-zA-Z]", "")
							.replaceAll(symbolReg, "");

					// With all three classes stripped, an empty rest means only allowed characters
					// were used, so "abc12!" is strong; any leftover, such as a space or an
					// accented letter, marks the password invalid.
					if (withOut3Others.length() == 0) {
						strengthView.setText(R.string.cloudphotos_strong_password);
						passwordInvalid = false;
					} else {
						if (password.contains(" ")) {
							strengthView.setText(R.string.cloudphotos_contain_space_password);
						} else {
							strengthView.setText(R.string.cloudphotos_illegal_password);
						}
						passwordInvalid = true;
					}
				} else {
					strengthView.setText(R.string.cloudphotos_middle_password);
					passwordInvalid = false;
				}
			}
			strengthView.setVisibility(View.VISIBLE);
		} else {
			// A short entry made only of allowed characters hides the hint. One with any other
			// character shows the space or illegal-character message and sets passwordInvalid.
			if (!TextUtils.isEmpty(password)) {
				String withOutNum = password.replaceAll("[0-9]", "");
				String withOutletter = withOutNum.replaceAll("[a-zA-Z]", "");
				String symbolReg = "[\\\\!@#\\$%\\^&\\*\\.~/\\{\\}\\|\\(\\)'\"\\?><,\\.`\\+\\-=_\\[\\]:;\\*/]";
				String withOutSymbol = withOutletter.replaceAll(symbolReg, "");
				if (withOutSymbol.length() == 0) {
					hideStrengthHint();
				} else {
					if (password.contains(" ")) {
						strengthView.setText(R.string.cloudphotos_contain_space_password);
					} else {
						strengthView.setText(R.string.cloudphotos_illegal_password);
					}
					passwordInvalid = true;
					strengthView.setVisibility(View.VISIBLE);
				}
			} else {
				hideStrengthHint();
			}
		}

	}

	private void submit() {// 提交到服务器：
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showNetworkError();
		} else {
			// Both entries are trimmed before comparison, and the trimmed first entry is what gets
			// sent, so leading or trailing spaces never reach the request.
			String psw1 = passwordInput.getText().toString().trim();
			String psw2 = confirmPasswordInput.getText().toString().trim();

			if (psw1.equals(psw2)) {// 两次输入密码相同才进行
				if (passwordInvalid) {
					ToastUtils.showShortToast(R.string.cloudphotos_illegal_password);
					return;
				}
				// Checked after the match and validity tests; the guard is raised before the
				// loading dialog, so a repeated tap cannot send twice.
				if (submitting) {
					return;
				}
				submitting = true;
				showLoadingDialog();
				// Each source maps to one AccountApi call, all answered by passwordCallback.
				// Register and forgotten-password send phone, country code and SMS code, while the
				// other three also send the bind token.
				if (fromType.equals("from_register")) {
					AccountApi.registerByPhone(this, phoneNumber, passwordInput.getText().toString().trim(),
							countryCode, smsCode, passwordCallback);
				} else if (fromType.equals("from_forget_password")) {
					AccountApi.resetPasswordByPhone(this, phoneNumber, passwordInput.getText().toString().trim(), countryCode,
							smsCode, passwordCallback);
				} else if (fromType.equals("from_external_login")) {
					AccountApi.bindPhoneForPlatformLogin(this, bindToken, smsCode, phoneNumber, countryCode, passwordInput.getText()
							.toString().trim(), passwordCallback);
				} else if (fromType.equals("from_bind_phone")) {
					AccountApi.bindPhoneForEmailLogin(this, bindToken, smsCode, phoneNumber, countryCode, passwordInput.getText()
							.toString().trim(), passwordCallback);
				} else if (fromType.equals("from_phone_login")) {
					if (anotherPhone) {
						AccountApi.loginWithResetPassword(this, bindToken, passwordInput.getText().toString().trim(), smsCode,
								phoneNumber, countryCode, passwordCallback,
								"verify_another_phone_login");
					} else {
						AccountApi.loginWithResetPassword(this, bindToken, passwordInput.getText().toString().trim(), smsCode,
								phoneNumber, countryCode, passwordCallback, "verify_phone_login");
					}
				}
			} else {
				Toast.makeText(this, getString(R.string.cloudphotos_password_not_same), Toast.LENGTH_SHORT).show();
			}

		}
	}

	public void onPasswordResetDone() {
		ToastUtils.showShortToast(R.string.cloudphotos_password_reset_done);
		// Timer runs RedirectToLoginTask on its own background thread one second later, after the
		// toast has appeared.
		new Timer().schedule(new RedirectToLoginTask(this), 1000);
	}

	/**
	 * Static accessors give other classes access to this activity's private state; setRequesting
	 * is how the submitting guard is released.
	 */
	public static void setRequesting(ConfirmPasswordActivity a, boolean b) { a.submitting = b; }

	public static String getSource(ConfirmPasswordActivity a) { return a.fromType; }

	public static Gson getGson(ConfirmPasswordActivity a) { return a.gson; }

	public static String getPhone(ConfirmPasswordActivity a) { return a.phoneNumber; }

	/** Empties the confirmation field; an empty one is left alone, as clearing it would call the watcher again. */
	public static void clearConfirmPassword(ConfirmPasswordActivity a) {
		if (a.confirmPasswordInput.length() > 0) {
			a.confirmPasswordInput.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return clears the fields; a cancelled return keeps what was typed.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:// 完善资料返回
				passwordInput.setText("");
				confirmPasswordInput.setText("");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks for which isFastClick(500) returns true are dropped.
		if (!isFastClick(500)) {
			int id = v.getId();
			if (id == R.id.action_bar_left_label) {
				finish();
			} else if (id == R.id.tv_register) {// 注册按钮
				submit();
			}
		}
	}

}
