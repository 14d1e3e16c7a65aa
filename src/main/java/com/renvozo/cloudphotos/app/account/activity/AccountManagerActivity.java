/*
 * Shows the signed-in account's phone, email and QQ, Weibo and Weixin binding state, and starts
 * platform authorization, bind, unbind and logout. onCreate sets up the header and loads the user
 * through the stored OAuth uid. It then fills the rows from the locally stored platform JSON and,
 * when online, asks AccountApi.showUser for fresh status through statusListener. Tapping a bind
 * label starts platform authorization with platformActionListener; tapping a bound row opens a
 * confirm dialog whose positive button is an UnbindConfirmListener. The helper listeners get this
 * activity, and the static bridges below reach its private fields and methods.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.ShareManager;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AccountDatabase;
import unnamed.AccountInfoResponseHandler;
import unnamed.AccountPlatformListener;
import unnamed.AccountUtils;
import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.AuthResponseParser;
import unnamed.AuthShareParams;
import unnamed.BindPlatformCallback;
import unnamed.DialogCancelListener;
import unnamed.NetworkUtil;
import unnamed.NetworkUtils;
import unnamed.OauthStore;
import unnamed.SinaAccountStore;
import unnamed.SinaTokenCheckParams;
import unnamed.StatReporter;
import unnamed.TokenAwareHandler;
import unnamed.ToastUtils;
import unnamed.UnbindConfirmListener;
import unnamed.UnbindPlatformCallback;
import unnamed.WeixinUserCache;

/**
 * loadUser must run before initViews, because refreshPhone and refreshEmail read user; initViews
 * must run before any updateBindingViews, resetBindViews or showUnboundState call, because they
 * use the TextView fields assigned there.
 */
public class AccountManagerActivity extends CpBaseActivity implements View.OnClickListener {

    private TextView qqName;
    private TextView weiboName;
    private TextView weixinName;
    private TextView qqBind;
    private TextView weiboBind;
    private TextView weixinBind;
    /**
     * Set by unbindPlatform just before the unbind request is sent, and readable through
     * getPendingPlatform; stays null until the first unbind.
     */
    private String pendingPlatform = null;
    private User user;
    private com.google.gson.Gson gson;
	/**
	 * Each listener is built with this activity and gets at its private state through the static
	 * bridges below.
	 */
	private TokenAwareHandler statusListener = new AccountInfoResponseHandler(
			this);

	private PlatformActionListener platformActionListener = new AccountPlatformListener(
			this);

	private TokenAwareHandler bindListener = new BindPlatformCallback(this);

	private TokenAwareHandler unbindListener = new UnbindPlatformCallback(this);

    /**
     * Static bridges that let code holding an instance read or set private fields and run private
     * methods; each one only forwards the call.
     */
    public static Gson getGson(AccountManagerActivity activity) {
        return activity.gson;
    }

    public static User setUser(AccountManagerActivity activity, User user) {
        activity.user = user;
        return user;
    }

    public static void applyBindingStatus(AccountManagerActivity activity, String extBnding) {
        activity.updateBindingViews(extBnding);
    }

    public static User getUser(AccountManagerActivity activity) {
        return activity.user;
    }

    public static void requestBind(AccountManagerActivity activity, String platform) {
        activity.bindPlatform(platform);
    }

    public static void updatePhone(AccountManagerActivity activity) {
        activity.refreshPhone();
    }

    public static void requestUnbind(AccountManagerActivity activity, String platform) {
        activity.unbindPlatform(platform);
    }

    public static void updateEmail(AccountManagerActivity activity) {
        activity.refreshEmail();
    }

    public static void showUnbound(AccountManagerActivity activity, String platform) {
        activity.resetBindViews(platform);
    }

    public static boolean isNetworkReady(AccountManagerActivity activity) {
        return activity.checkNetwork();
    }

    public static String getPendingPlatform(AccountManagerActivity activity) {
        return activity.pendingPlatform;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // remap the request code expected by the SSO callback
        if (requestCode == 11101) {
            requestCode = 10103;
        }
        ShareManager.ssoAuthorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.cloudphotos_slide_left_in, R.anim.cloudphotos_slide_right_out);
    }

    @Override
    public void onClick(View v) {
        // A click is dropped before dispatch when isFastClick(500L) reports true.
        if (isFastClick(500L)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.qq_bind) {
            authorizeQq();
        } else if (id == R.id.weibo_bind) {
            authorizeWeibo();
        } else if (id == R.id.weixin_bind) {
            authorizeWeixin();
        } else if (id == R.id.weibo) {
            confirmUnbind("weibo");
        } else if (id == R.id.qq) {
            confirmUnbind("qq");
        } else if (id == R.id.weixin) {
            confirmUnbind("weixin");
        } else if (id == R.id.phone) {
            if (checkNetwork()) {
                // The phone row needs a network check before opening password verification, and a
                // failed check shows the network toast.
                startActivity(new Intent(this, VerifyPasswordActivity.class));
            }
        } else if (id == R.id.btn_logout) {
            StatReporter.reportLogout();
            AccountUtils.logout(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // gson is created here, so getGson returns null if called before onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudphotos_account_manager_activity);
        gson = new com.google.gson.Gson();
        cancelPendingTasks();
        loadUser();
        initViews();
        loadBindingStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void authorizeQq() {
        if (!checkNetwork()) {
            return;
        }
        // Any existing QQ authorization is logged out first, so authorize() always runs a new
        // login.
        Platform qq = ShareManager.getPlatform(this, PlatformTencent.class);
        qq.setPlatformActionListener(platformActionListener);
        if (qq.isAuthorized()) {
            qq.logout();
        }
        qq.authorize();
    }

    private void authorizeWeibo() {
        if (!checkNetwork()) {
            return;
        }
        Platform weibo;
        // Any exception from getting or authorizing the Weibo platform ends in the "uninstall
        // weibo" toast and no authorization.
        try {
            weibo = ShareManager.getPlatform(this, PlatformSinaWeibo.class);
            weibo.setPlatformActionListener(platformActionListener);

            SinaTokenCheckParams authInfo = new SinaTokenCheckParams();
            authInfo.autoLogin = true;
            weibo.authorize();
        } catch (Exception e) {
            ToastUtils.showShortToast(R.string.cloudphotos_uninstall_weibo);
            e.printStackTrace();
        }
    }

    private void authorizeWeixin() {
        if (!checkNetwork()) {
            return;
        }
        Platform weixin = ShareManager.getPlatform(this, PlatformWeixin.class);
        weixin.setPlatformActionListener(platformActionListener);
        AuthShareParams authInfo = new AuthShareParams();
        authInfo.autoLogin = true;
        authInfo.silent = false;
        // Weixin is authorized through doAction with autoLogin on and silent off, not through
        // authorize().
        weixin.doAction(authInfo);
    }

    private void bindPlatform(String platform) {
        // The loading dialog is shown before the request; only the QQ branch sets userType,
        // through Integer.parseInt, which throws on a non-numeric value. Weibo and Weixin send 0,
        // and an unknown platform sends a null uid.
        showLoadingDialog();
		String uid = null;
		int userType = 0;
        if (platform.equals("qq")) {
            uid = AuthResponseParser.getQqToken(this);
            userType = Integer.parseInt(AuthResponseParser.getQqUserType(this));
        } else if (platform.equals("weibo")) {
            uid = SinaAccountStore.getUid(this);
        } else if (platform.equals("weixin")) {
            uid = WeixinUserCache.getOpenId(this);
        }
        AccountApi.bind(this, platform, uid, userType, bindListener);
    }

    /**
     * Used as a gate before every network action, showing the network-error toast when it returns
     * false.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(R.string.cloudphotos_error_network);
            return false;
        }
        return true;
    }

    private void cancelPendingTasks() {
        // Despite its name, it only sets up the action bar: the back label (text, back icon, click
        // handling) and the screen title.
        TextView back = (TextView) findViewById(R.id.action_bar_left_label);
        back.setOnClickListener(this);
        back.setText(R.string.cloudphotos_back);
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        TextView title = (TextView) findViewById(R.id.main_title);
        title.setText(R.string.cloudphotos_account_manager);
    }


    private void confirmUnbind(final String platform) {
        if (!checkNetwork()) {
            return;
        }
		// The dialog can be dismissed with Back but not by touching outside it; the chosen
		// platform goes to UnbindConfirmListener.
		new AlertDialogBuilder(hostContext)
				.setTitle(R.string.cloudphotos_account_unbind)
				.setMessage(getUnbindTitleRes(platform))
				.setNegativeButton(R.string.cloudphotos_cancel,
						new DialogCancelListener(this))
				.setPositiveButton(R.string.cloudphotos_account_unbind_remove,
						new UnbindConfirmListener(this, platform))
				.setCancelable(true).setCanceledOnTouchOutside(false).create()
				.show();
    }

    private int getUnbindTitleRes(final String platform) {
        // Returns 0 for any platform other than weibo, qq or weixin.
        int titleRes = 0;
        if (platform.equals("weibo")) {
            titleRes =  R.string.cloudphotos_account_unbind_weibo;
        } else if (platform.equals("qq")) {
            titleRes =  R.string.cloudphotos_account_unbind_qq;
        } else if (platform.equals("weixin")) {
            titleRes =  R.string.cloudphotos_account_unbind_weixin;
        }
        return titleRes;
    }

    private void loadBindingStatus() {
        // This uses NetworkUtils rather than NetworkUtil and shows no toast when offline, so the
        // rows keep the cached state set by initViews.
        if (NetworkUtils.isNetworkAvailable(hostContext)) {
            AccountApi.showUser(hostContext, 1, statusListener);
        }
    }

    private void loadUser() {
        // Looks the user up by the uid from the stored OAuth record; refreshPhone and refreshEmail
        // later dereference the result.
        user = AccountDatabase.findUserById(OauthStore.loadOauth(this).getUid());
    }

    private void initViews() {
        qqName = (TextView) findViewById(R.id.name_qq);
        weiboName = (TextView) findViewById(R.id.name_weibo);
		weixinName = (TextView) findViewById(R.id.name_weixin);
		weiboBind = (TextView) findViewById(R.id.weibo_bind);
		qqBind = (TextView) findViewById(R.id.qq_bind);
		weixinBind = (TextView) findViewById(R.id.weixin_bind);
        findViewById(R.id.phone).setOnClickListener(this);
        TextView logout = (TextView) findViewById(R.id.btn_logout);
        logout.setOnClickListener(this);
        refreshPhone();
        refreshEmail();
        // The first paint uses the locally stored platform JSON, before any server response
        // arrives.
        String accountStr = AppPrefs.getExternalPlatform();
        View socialView = findViewById(R.id.account_content_view);
        socialView.setVisibility(View.VISIBLE);
        updateBindingViews(accountStr);
    }

	private void unbindPlatform(String platform) {
		showLoadingDialog();
		// The platform is recorded before the request is sent.
		pendingPlatform = platform;
		AccountApi.unbindExternalPlatform(this, platform, unbindListener);
	}

	private void resetBindViews(String platform) {
		// Only the branch matching platform runs; an unknown name changes nothing. The row loses
		// its click listener and the bind label becomes visible and clickable again.
		if (platform.equals("weibo")) {
			findViewById(R.id.weibo).setOnClickListener(null);
			weiboBind.setOnClickListener(this);
			weiboBind.setVisibility(View.VISIBLE);
			weiboName.setVisibility(View.GONE);
		}
		if (platform.equals("qq")) {
			findViewById(R.id.qq).setOnClickListener(null);
			qqBind.setOnClickListener(this);
			qqBind.setVisibility(View.VISIBLE);
			qqName.setVisibility(View.GONE);
		}
		if (platform.equals("weixin")) {
			findViewById(R.id.weixin).setOnClickListener(null);
			weixinBind.setOnClickListener(this);
			weixinBind.setVisibility(View.VISIBLE);
			weixinName.setVisibility(View.GONE);
		}
	}

	private void updateBindingViews(String extBnding) {
		// A string that is empty or shorter than 10 characters, such as "{}", is treated as no
		// bindings and shows every bind label. Otherwise each of the keys weibo, qq and weixin is
		// checked on its own. For example, {"qq":{"screen_name":"A"}} shows "A" on a clickable QQ
		// row and bind labels for Weibo and Weixin.
		if (!TextUtils.isEmpty(extBnding) && extBnding.length() >= 10) {
			JSONObject json = null;
			try {
				json = new JSONObject(extBnding);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (json.has("weibo")) {
				try {
					// When screen_name is missing, the row is still shown as bound, with whatever
					// text it had before.
					String weiboNmae = json.getJSONObject("weibo").getString(
							"screen_name");
					weiboName.setText(weiboNmae);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// In the bound state the row listens for unbind taps and the bind label is hidden,
				// so one platform never shows both actions.
				findViewById(R.id.weibo).setOnClickListener(this);
				weiboName.setVisibility(View.VISIBLE);
				weiboBind.setVisibility(View.GONE);
			} else {
				findViewById(R.id.weibo).setOnClickListener(null);
				weiboBind.setOnClickListener(this);
				weiboBind.setVisibility(View.VISIBLE);
				weiboName.setVisibility(View.GONE);
			}
			if (json.has("qq")) {
				try {
					String qqNmae = json.getJSONObject("qq").getString(
							"screen_name");
					qqName.setText(qqNmae);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				findViewById(R.id.qq).setOnClickListener(this);
				qqName.setVisibility(View.VISIBLE);
				qqBind.setVisibility(View.GONE);
			} else {
				findViewById(R.id.qq).setOnClickListener(null);
				qqBind.setOnClickListener(this);
				qqBind.setVisibility(View.VISIBLE);
				qqName.setVisibility(View.GONE);

			}
			if (json.has("weixin")) {
				try {
					String weixinName = json.getJSONObject("weixin").getString(
							"screen_name");
					this.weixinName.setText(weixinName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				findViewById(R.id.weixin).setOnClickListener(this);
				this.weixinName.setVisibility(View.VISIBLE);
				this.weixinBind.setVisibility(View.GONE);
			} else {
				findViewById(R.id.weixin).setOnClickListener(null);
				this.weixinBind.setOnClickListener(this);
				this.weixinBind.setVisibility(View.VISIBLE);
				this.weixinName.setVisibility(View.GONE);

			}
		} else {
			showUnboundState();
		}
	}

    private void refreshPhone() {
        TextView numberView = (TextView) findViewById(R.id.phone_number);
        // The phone number is always written, unlike the email, which is only shown when present.
        numberView.setText(user.getPhone());
    }

    private void refreshEmail() {
        // The email container is made visible only for a non-empty email and is never hidden again
        // here.
        if (!TextUtils.isEmpty(user.getEmail())) {
            findViewById(R.id.email_container).setVisibility(View.VISIBLE);
            TextView numberView = (TextView) findViewById(R.id.email_number);
            numberView.setText(user.getEmail());
        }
    }

    private void showUnboundState() {
		// Every platform row is set to the unbound state: rows stop taking clicks, names are
		// hidden, and bind labels are shown and clickable.
		findViewById(R.id.weibo).setOnClickListener(null);
		findViewById(R.id.qq).setOnClickListener(null);
		findViewById(R.id.weixin).setOnClickListener(null);
		weiboName.setVisibility(View.GONE);
		weixinName.setVisibility(View.GONE);
		qqName.setVisibility(View.GONE);
		weiboBind.setVisibility(View.VISIBLE);
		weixinBind.setVisibility(View.VISIBLE);
		qqBind.setVisibility(View.VISIBLE);
		weiboBind.setOnClickListener(this);
        qqBind.setOnClickListener(this);
		weixinBind.setOnClickListener(this);
    }
}
