/*
 * Shows the about screen: it sets up a back label and a title in the action bar, then fills in the
 * app version and an introduction text. Back, from the label or the system key, closes the screen
 * with a slide animation.
 */
package com.renvozo.cloudphotos.setting;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import unnamed.CodeFilePaths;
import unnamed.PackageHelper;

public class AboutActivity extends CpBaseActivity implements OnClickListener {

    private TextView mReturnLabel;
    private TextView mTitle;

    private TextView mVersion;
    private TextView mAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudphotos_activity_about);

        cancelPendingTasks();
        initViews();
        showContent();
    }

    /**
     * Binds the action bar's left label as a back button with text and a left icon, and sets the
     * screen title.
     */
    private void cancelPendingTasks() {
        mReturnLabel = (TextView) findViewById(R.id.action_bar_left_label);
        mReturnLabel.setOnClickListener(this);
        mReturnLabel.setText(R.string.cloudphotos_back);
        mReturnLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);

        mTitle = (TextView) findViewById(R.id.main_title);
        mTitle.setText(R.string.mtdiary_about_mtdiary);
    }

    private void initViews() {
        mVersion = (TextView) findViewById(R.id.tv_version);
        mAbout = (TextView) findViewById(R.id.tv_about);
    }

    /**
     * The version text is the label string followed directly by the name from PackageHelper, with
     * no separator added here.
     */
    private void showContent() {
        mVersion.setText(getString(R.string.cloudphotos_version_label) + PackageHelper.getVersionName());

        // When isNonChineseRegion returns true, the introduction string is parsed as HTML so its
        // markup renders; otherwise it is shown as raw text.
        if (CodeFilePaths.isNonChineseRegion()) {
            mAbout.setText(Html.fromHtml(getString(R.string.cloudphotos_introduce_temp)));
        } else {
            mAbout.setText(getString(R.string.cloudphotos_introduce_temp));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps for which isFastClick(500) returns true are dropped.
        if (isFastClick(500)) {
            return;
        }
        if (v.getId() == R.id.action_bar_left_label) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The slide transition is set right after super finishes the screen, so the label and the
        // system back key close it with the same animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.cloudphotos_slide_left_in, R.anim.cloudphotos_slide_right_out);
    }

}
