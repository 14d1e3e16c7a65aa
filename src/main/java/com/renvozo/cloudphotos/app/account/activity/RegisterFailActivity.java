/*
 * Shows a fixed registration-failed screen whose only control is the back label in the action bar.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;

/**
 * 注册失败界面
 */
public class RegisterFailActivity extends CpBaseActivity implements View.OnClickListener {
    private TextView leftLabel;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudphotos_activity_register_fail);
        initActionBar();
    }

    /**
     * Sets up the back label and the registration-failed title; clicks on the label go to onClick.
     */
    private void initActionBar() {
        leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
        leftLabel.setOnClickListener(this);
        leftLabel.setText(R.string.cloudphotos_back);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        titleView = (TextView) findViewById(R.id.main_title);
        titleView.setText(R.string.cloudphotos_register_failed);
    }

    @Override
    public void onClick(View v) {
        // Taps inside the isFastClick(500L) window are ignored; the back label just runs normal
        // back navigation.
        if (isFastClick(500L))
            return;
        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
