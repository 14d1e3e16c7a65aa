/*
 * Makes the city page's left header label act as back: a click calls onBackPressed on the host,
 * which must be a SpecifyCityActivity.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.home.SpecifyCityActivity;

class CityBackClickListener implements View.OnClickListener {
    final CityFragment owner;

    CityBackClickListener(CityFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SpecifyCityActivity activity = (SpecifyCityActivity) owner.getActivity();
        activity.onBackPressed();
    }
}
