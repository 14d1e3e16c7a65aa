/*
 * Shows one CityFragment, built from the intent extras, as the whole content view. Back first
 * leaves the fragment's selection mode and reports the cancel to both reporters; only when the
 * fragment is not in selection mode does back close the activity.
 */
package com.renvozo.cloudphotos.home;

import android.os.Bundle;

import com.renvozo.cloudphotos.base.BaseShareActivity;

import unnamed.CityFragment;
import unnamed.EventReporter;
import unnamed.StatReporter;

public class SpecifyCityActivity extends BaseShareActivity {

    private CityFragment cityFragment;

    @Override
    public void onBackPressed() {
        if (cityFragment.isSelectMode()) {
            cityFragment.toggleSelectMode();
            StatReporter.reportSelectCancel();
            EventReporter.reportSelectCancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityFragment = CityFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, cityFragment).commit();
    }
}
