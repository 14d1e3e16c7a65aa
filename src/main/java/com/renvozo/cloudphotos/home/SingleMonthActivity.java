/*
 * Shows one MonthFragment, built from the launching intent's extras, as the whole content view.
 * Back first leaves the fragment's selection mode; otherwise it closes with a slide-out animation,
 * and every finish reports the time-display back event.
 */
package com.renvozo.cloudphotos.home;

import android.os.Bundle;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.BaseShareActivity;

import unnamed.EventReporter;
import unnamed.MonthFragment;

public class SingleMonthActivity extends BaseShareActivity {

	MonthFragment fragment;

	@Override
	public void finish() {
		super.finish();
		EventReporter.reportTimeDisplayBack();
	}

	@Override
	public void onBackPressed() {
		if (fragment.isSelectMode()) {
			fragment.toggleSelectMode();
			EventReporter.reportSelectCancel();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.cloudphotos_slide_left_in,
					R.anim.cloudphotos_slide_right_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = MonthFragment.newInstance(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment).commit();
	}
}
