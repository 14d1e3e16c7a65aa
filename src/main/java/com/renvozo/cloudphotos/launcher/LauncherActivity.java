/*
 * Presents the entry screen with login and register buttons and an optional back label. After
 * creation, cancelPendingTasks binds the buttons, and routeByLoginState either sends a logged-in
 * user to the home screen and finishes, or points the login button at LoginActivity and shows
 * registration. Each click first requests storage and phone-state permissions under code 101; a
 * click held back by that request is replayed once every permission is granted. UserEvent and
 * SessionEvent rerun the routing, and finish resets shared MediaState and ServerConfig flags.
 */
package com.renvozo.cloudphotos.launcher;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MediaState;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventReporter;
import unnamed.PermissionHelper;
import unnamed.TransferGuard;
import unnamed.ServerConfig;
import unnamed.SessionEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UploadManager2;
import unnamed.UserEvent;
import unnamed.OauthStore;

public class LauncherActivity extends CpBaseActivity implements View.OnClickListener {

	/**
	 * Set by routeByLoginState; while it is still null, the login button opens nothing.
	 */
	private Class<?> targetClass = null;
	private boolean fromMain = false;
	/**
	 * Filled in onCreate and passed to PermissionHelper on every click.
	 */
	private List<String> permissions = new ArrayList<String>();
	private Button loginButton;
	private Button registerButton;
	private TextView backLabel;
	/**
	 * The clicked view held back by a permission request, replayed in onRequestPermissionsResult.
	 */
	private View pendingView = null;

	private void routeByLoginState(boolean waitForCreate) {
		if (OauthStore.isLoggedIn(this)) {
			targetClass = HomeActivity.class;
			loginButton.setText(R.string.cloudphotos_already_login);
			TransferGuard.launchHomeActivity(this);
			finish();
		} else {
			targetClass = LoginActivity.class;
			loginButton.setText(R.string.cloudphotos_meitu_account_login);
			findViewById(R.id.llayout_register).setVisibility(View.VISIBLE);
			loginButton.setOnClickListener(this);
			registerButton.setOnClickListener(this);
		}
	}

	/**
	 * With MediaState.enabled the top bar is hidden, so there is no back label.
	 */
	private void setupActionBar() {
		if (MediaState.enabled) {
			findViewById(R.id.top_bar).setVisibility(View.GONE);
		} else {
			backLabel = (TextView) findViewById(R.id.action_bar_left_label);
			backLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
			backLabel.setText(R.string.cloudphotos_back);
			backLabel.setOnClickListener(this);
		}
	}

	private void openRegister() {
		openActivity(RegisterActivity.class);
	}

	/**
	 * Both buttons must be looked up before routeByLoginState, which uses them; onPostCreate calls
	 * this after the layout has been set.
	 */
	protected void cancelPendingTasks() {
		loginButton = (Button) findViewById(R.id.button);
		registerButton = (Button) findViewById(R.id.btn_register);
		routeByLoginState(!fromMain);
	}

	/**
	 * Every exit through finish resets these static flags, including the logged-in route that
	 * finishes at once.
	 */
	@Override
	public void finish() {
		MediaState.uploading = false;
		MediaState.autoUpload = true;
		ServerConfig.initialized = false;
		super.finish();
	}

	@Override
	public void onClick(View view) {
		// A true result means the click is deferred: the view is stored and the actions run later.
		if (!PermissionHelper.requestPermissions(this, permissions, 101)) {
			int id = view.getId();
			if (id == R.id.button) {
				if (targetClass != null) {
					if (!OauthStore.isLoggedIn(this)) {
						EventReporter.reportLoginEntranceAccountLogin();
					}
					openActivity(targetClass);
				}
			} else if (id == R.id.btn_register) {
				openRegister();
				EventReporter.reportLoginEntranceRegister();
			} else if (id == R.id.action_bar_left_label) {
				finish();
			}
		} else {
			pendingView = view;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudphotos_activity_launcher);
		EventBus.getDefault().register(this);
		setupActionBar();
		fromMain = getIntent().getBooleanExtra("extra_from_main", false);

		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.READ_PHONE_STATE);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		UploadManager2.setEnabled(true);
		super.onDestroy();
	}

	@Subscribe
	public void onEvent(UserEvent event) {
		if (event != null && event.getUser() != null) {
			routeByLoginState(false);
			MediaState.uploading = false;
			MediaState.autoUpload = true;
		}
	}

	@Subscribe
	public void onEvent(SessionEvent event) {
		routeByLoginState(false);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		cancelPendingTasks();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 101:
			// Any denied permission drops the held click. Only a fully granted request replays it
			// through performClick, which runs onClick again.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			if (pendingView != null) {
				pendingView.performClick();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On each resume the bottom layout slides up from 135 dp below its place while fading from
		// transparent to opaque over 1000 ms, slowing toward the end.
		View bottomLayout = findViewById(R.id.bottom_layout);
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator y = ObjectAnimator.ofFloat(bottomLayout, "translationY", DensityUtil.dpToPx(135.0f), 0f);
		ObjectAnimator a = ObjectAnimator.ofFloat(bottomLayout, "alpha", 0f, 1f);
		set.setDuration(1000).setInterpolator(new DecelerateInterpolator());
		set.playTogether(y, a);
		set.start();
	}
}
