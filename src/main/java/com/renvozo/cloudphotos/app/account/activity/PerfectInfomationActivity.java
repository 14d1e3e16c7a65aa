/*
 * Asks a newly registered or externally logged-in user for a nickname and avatar and sends them as
 * a profile update. The intent extras decide the flow: fromSource selects the button label and
 * action, while the user and suggestion beans prefill the nickname, avatar and gender into one
 * UserInfoParameters object that gathers the request. onCreate must call initViews, then
 * initFromSource, then initUserData, because each step reads views or fromSource set by the one
 * before. The complete button's look follows updateCompleteButton, but onClick still runs
 * validateInput before either starting phone binding for external logins or calling submitInfo.
 * The back key is ignored, and a UserHolder event with a user closes the page.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.bean.SuggestionBean;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.app.account.bean.UserInfoParameters;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import java.io.Serializable;
import java.util.UUID;

import unnamed.TokenAwareHandler;
import unnamed.ToastUtils;
import unnamed.NetworkUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AccountValidator;
import unnamed.PerfectInfoCallback;
import unnamed.NameTextWatcher;
import unnamed.AccountApi;
import unnamed.UserHolder;
import unnamed.OauthStore;

public class PerfectInfomationActivity extends CpBaseActivity implements View.OnClickListener {
	private TextView titleView;
	private TextView completeButton;
	private CircleImageView avatarView;
	private EditText nicknameEdit;
	private TextView userIdView;
	/**
	 * Either the "from_register" default or "from_external_login"; the external value lifts the
	 * avatar requirement and routes completion to phone binding.
	 */
	private String fromSource;

	private User user;
	private SuggestionBean suggestionBean;

	/**
	 * Set only by a successful result from AddAvatarActivity; non-empty means a new photo was
	 * picked on this page.
	 */
	private String avatarPath;

	/**
	 * Gathers every field sent by AccountApi.updateUserInfo; gender starts at 2 in initUserData.
	 */
	private UserInfoParameters parameters = new UserInfoParameters();

	// 用于解析bean
	private Gson gson = new Gson();

	/**
	 * True when a prefilled avatar URL came from the user or suggestion bean, which satisfies the
	 * avatar rule without a new photo.
	 */
	private boolean hasAvatar = false;

	/**
	 * Receives the response to updateUserInfo from submitInfo.
	 */
	private TokenAwareHandler uploadCallback = new PerfectInfoCallback(this);

	private TextWatcher nicknameWatcher = new NameTextWatcher(this);


	private void initTitleBar() {

		TextView actionBarLeftLabel = (TextView) findViewById(R.id.action_bar_left_label);
		actionBarLeftLabel.setOnClickListener(this);
		actionBarLeftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
		actionBarLeftLabel.setText(R.string.cloudphotos_back);

		// the back button is hidden on this page
		actionBarLeftLabel.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.main_title);
		titleView.setText(R.string.cloudphotos_perfect_infomation);
	}

	/**
	 * Only swaps the background; the button stays clickable, so onClick still checks input. Empty
	 * text or a byte length under 4 gives the disabled look, as does a missing avatar unless the
	 * source is external login or hasAvatar is set.
	 */
	private void updateCompleteButton(String nickname) {
		if (TextUtils.isEmpty(nickname)) {
			completeButton.setBackgroundResource(R.drawable.cloudphotos_btn_big_disable);
		} else if (AccountValidator.getByteLength(nickname) < 4) {
			completeButton.setBackgroundResource(R.drawable.cloudphotos_btn_big_disable);
		} else if (TextUtils.isEmpty(avatarPath)
				&& !"from_external_login".equals(fromSource) && !hasAvatar) {
			completeButton.setBackgroundResource(R.drawable.cloudphotos_btn_big_disable);
		}else{
			completeButton.setBackgroundResource(R.drawable.cloudphotos_btn_big_bg_selector);
		}
	}

	/**
	 * Static accessors let outside helpers, which receive only this activity, reach its private
	 * state.
	 */
	public static Gson getGson(PerfectInfomationActivity activity) {
		return activity.gson;
	}

	public static void updateCompleteButton(PerfectInfomationActivity activity, String nickname) {
		activity.updateCompleteButton(nickname);
	}

	public static String getFromSource(PerfectInfomationActivity activity) {
		return activity.fromSource;
	}

	public static Context getHostContext(PerfectInfomationActivity activity) {
		return activity.hostContext;
	}

	/**
	 * Expects an extras bundle on the intent; getExtras returns null otherwise and this line would
	 * throw.
	 */
	private void initFromSource() {
		Bundle bundle = getIntent().getExtras();
		fromSource = bundle.getString("EXTRA_FROM_PERFECT_INFO", "from_register");
		if ("from_external_login".equals(fromSource)) {
			// External logins go on to phone binding, so the button reads as a next step.
			completeButton.setText(R.string.cloudphotos_set_accountnext_step);
		}
	}

	private void initViews() {
		completeButton = (TextView) findViewById(R.id.tv_complete);
		completeButton.setOnClickListener(this);
		completeButton.setBackgroundResource(R.drawable.cloudphotos_btn_big_disable);
		avatarView = (CircleImageView) findViewById(R.id.imgview_head_photo);
		avatarView.setOnClickListener(this);
		nicknameEdit = (EditText) findViewById(R.id.edit_user_nickname);
		nicknameEdit.requestFocus();
		nicknameEdit.addTextChangedListener(nicknameWatcher);
		userIdView = (TextView) findViewById(R.id.tv_user_id);
	}

	private void initUserData() {
		// Gender stays 2 unless the user's gender is null or 1, or a suggested gender is 0 or 1;
		// each of those sets 1.
		parameters.setGender(2);
		Serializable extra_user = getIntent().getSerializableExtra(
				"EXTRA_USER_BEAN");
		Serializable extra_suggestion = getIntent().getSerializableExtra(
				"EXTRA_SUGGESTION_BEAN");
		if (extra_user != null) {// 用户信息是，用户对象
			user = (User) extra_user;
			if (user.getGender() == null || 1 == user.getGender()) {
				parameters.setGender(1);
			}
			if (!TextUtils.isEmpty(user.getAvatar())) {
				hasAvatar = true;
				Glide.with(this).load(user.getAvatar()).dontAnimate().into(avatarView);
				parameters.setAvatar(user.getAvatar());
			}
			// The nickname is prefilled only when is_auto_name is 0 and the name is non-empty.
			int isAutoName = user.getIs_auto_name();
			String name = user.getName();
			if (isAutoName == 0
					&& !TextUtils.isEmpty(name)) {
				nicknameEdit.setText(name);
				nicknameEdit.setSelection(nicknameEdit.getText().length());
				parameters.setName(name);
			}
			userIdView.setText(String.format(getString(R.string.cloudphotos_id),
					user.getId()));
			// Location ids pass through unchanged so the update request keeps them.
			parameters.setCountry_id(user.getCountry_id());
			parameters.setProvince_id(user.getProvince_id());
			parameters.setCity_id(user.getCity_id());
		}
		// Suggestions apply only to external logins, and they run after the user block, so a
		// suggested avatar or name replaces the user's.
		if (extra_suggestion != null) {// 建议信息，是建议对象
			if (fromSource.equals("from_external_login")) {
				suggestionBean = (SuggestionBean) extra_suggestion;
				if (!TextUtils.isEmpty(suggestionBean
						.getSuggested_avatar())) {
					hasAvatar = true;
					Glide.with(this).load(suggestionBean.getSuggested_avatar()).dontAnimate().into(avatarView);
					parameters.setAvatar(suggestionBean.getSuggested_avatar());
				}
				if (!TextUtils.isEmpty(suggestionBean.getSuggested_name())) {
					nicknameEdit.setText(suggestionBean.getSuggested_name());
					parameters.setName(suggestionBean.getSuggested_name());
				}
				if (suggestionBean.getSuggested_gender() == 0
						|| 1 == suggestionBean
								.getSuggested_gender()) {
					parameters.setGender(1);
				}
			}
		}
		// With an empty nickname the button keeps the disabled background set in initViews.
		if (!TextUtils.isEmpty(nicknameEdit.getText().toString())) {
			updateCompleteButton(nicknameEdit.getText().toString());
		}
	}

	private void startBindPhone() {
		Intent intent = new Intent(this, ExternalBindPhoneActivity.class);
		intent.putExtra("EXTRA_FROM_CHECK", "from_external_login");
		// onActivityResult below takes no action for request code 4355.
		startActivityForResult(intent, 4355);
	}

	/**
	 * Needs stored OAuth data. It validates again, then sends the raw text as the name while
	 * validateInput checks the trimmed text.
	 */
	private void submitInfo() {
		if (OauthStore.loadOauth(this) == null) {
			ToastUtils.showShortToast(R.string.cloudphotos_account_exception);
			return;
		}
		if (validateInput()) {
			parameters.setName(nicknameEdit.getText().toString());
			showLoadingDialog();
			AccountApi.updateUserInfo(this, parameters,
					uploadCallback);
		} else {
			ToastUtils.showShortToast(R.string.cloudphotos_account_exception);
		}

	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: a nickname
	 * length under 4 bytes, a nickname form rejected by AccountValidator, then a missing avatar
	 * outside external login.
	 */
	private boolean validateInput() {
		String nickname = nicknameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)
				|| AccountValidator.getByteLength(nickname) < 4) {
			ToastUtils.showShortToast(getString(R.string.cloudphotos_unsetting_nickname));
			return false;
		}
		if (!AccountValidator.isAlwaysValid(nickname)) {
			ToastUtils.showShortToast(R.string.cloudphotos_nickname_form_error);
			return false;
		}
		if (TextUtils.isEmpty(avatarPath)
				&& !"from_external_login".equals(fromSource)
				&& !hasAvatar) {
			ToastUtils.showShortToast(getString(R.string.cloudphotos_unsetting_avatar));
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so a cancelled avatar pick changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case 101 :
				avatarPath = data.getStringExtra("save_path");
				if (avatarPath != null) {
					avatarView.setImageDrawable(null);
					// A random signature gives Glide a new cache key on each pick, so a new image
					// saved under the same path still reloads.
					Glide.with(this).load(avatarPath).signature(new StringSignature(UUID.randomUUID().toString())).dontAnimate().into(avatarView);
					parameters.setAvatar(avatarPath);
					// refresh the complete button after a new photo is set
					updateCompleteButton(nicknameEdit.getText().toString().trim());
				} else {
					ToastUtils.showShortToast(getString(R.string.cloudphotos_picture_read_fail));
				}
				break;

			default :
				break;
		}
	}

	/**
	 * Back is disabled, so the page is left only by finishing a flow or by the UserHolder event.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	public void onClick(View view) {
		// Returns early when the base class's isFastClick(500) reports true.
		if(isFastClick(500)){
			return;
		}
		int id = view.getId();
		if (id == R.id.tv_complete) {// 提交资料
			// The network check comes before validation, so offline taps show only the network
			// error.
			if(!NetworkUtil.isNetworkAvailable(this)){
				showNetworkError();
			}else{
				if (validateInput()) {
					// 从第三方登录到完善资料绑定手机
					if ("from_external_login".equals(fromSource)) {
						startBindPhone();
					} else {
						// 从注册到完善信息，只做上传信息到用户中心
						submitInfo();
					}
				}
			}
		} else if (id == R.id.imgview_head_photo) {// 添加图片
			Intent intent = new Intent(this, AddAvatarActivity.class);
			// Request code 101 is the one onActivityResult handles.
			startActivityForResult(intent, 101);
			overridePendingTransition(R.anim.cloudphotos_slide_in_from_bottom, 0);
		} else if (id == R.id.action_bar_left_label) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudphotos_perfect_infomation_activity);
		initTitleBar();
		initViews();
		initFromSource();
		initUserData();

		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 接收EventBus 中的信息
	 * @param holder 包含user对象
	 */
	@Subscribe
	public void onEvent(UserHolder holder) {
		if (holder != null && holder.getUser() != null) {
			finish();
		}
	}

}
