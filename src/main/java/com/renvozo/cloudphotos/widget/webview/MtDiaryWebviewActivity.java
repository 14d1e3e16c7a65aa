/*
 * Hosts a WebviewFragment that loads the URL passed in the launching intent, framed by a back
 * label and a title bar. onCreate builds the views before reading the extras, because initData
 * writes the title into titleView. Back presses, from the system or the back label, go to the
 * fragment first. Only when the fragment declines does the activity finish, opening HomeActivity
 * or LoginActivity beforehand if it was launched from a notification. Activity results are
 * forwarded to the fragment.
 */
package com.renvozo.cloudphotos.widget.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.home.HomeActivity;

import unnamed.OauthStore;
import unnamed.WebviewCallback;
import unnamed.WebviewFragment;

public class MtDiaryWebviewActivity extends CpBaseActivity implements View.OnClickListener {
    private TextView backButton;
    private TextView titleView;
    private WebviewFragment webviewFragment;
    private String linkUrl;
    private String title;

    /**
     * Set only from the "fromNotification" extra; it stays false when that extra is absent, so
     * back then simply finishes.
     */
    private boolean fromNotification = false;

    /**
     * Static accessors over the private title and title view; title stays null when the intent had
     * no "title" extra.
     */
    public static String getPageTitle(MtDiaryWebviewActivity activity) {
        return activity.title;
    }

    public static TextView getTitleView(MtDiaryWebviewActivity activity) {
        return activity.titleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtdiary_webview_activity);
        initView();
        initData();
    }

    private void initView() {
        backButton = (TextView) findViewById(R.id.action_bar_left_label);
        backButton.setOnClickListener(this);
        backButton.setText(R.string.cloudphotos_back);
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        titleView = (TextView) findViewById(R.id.main_title);
        titleView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Without a "link_url" extra there is nothing to load, so the activity finishes without
        // adding any fragment.
        if (getIntent().hasExtra("link_url")) {
            linkUrl = getIntent().getStringExtra("link_url");
            if (getIntent().hasExtra("fromNotification")) {
                fromNotification = getIntent().getBooleanExtra("fromNotification", false);
            }
            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
                titleView.setText(title);
            }

            // The fragment goes into R.id.container under tag "webview", with a WebviewCallback
            // built around this activity.
            webviewFragment = WebviewFragment.newInstance(linkUrl);
            webviewFragment.setCallback(new WebviewCallback(this));
            switchFragment(R.id.container, webviewFragment, "webview");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When handleBackPressed returns true the fragment has consumed the press and the activity
        // stays open.
        if (!webviewFragment.handleBackPressed()) {
            if (fromNotification) {
                if (OauthStore.isLoggedIn(this))
                    openActivity(HomeActivity.class);
                else
                    openActivity(LoginActivity.class);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps for which isFastClick(500L) reports true are dropped before they reach
        // onBackPressed.
        if (isFastClick(500L)) {
            return;
        }

        switch (view.getId()) {
            case R.id.action_bar_left_label:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webviewFragment.onActivityResult(requestCode, resultCode, data);
    }
}
