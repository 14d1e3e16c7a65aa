/*
 * Handles a tap on a location row by opening that city's screen with request code 120. Before
 * opening, it stores the city id and the current deleted-item count on the fragment, so
 * LocationListFragment.onStart can later subtract the photos deleted there.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.renvozo.cloudphotos.bean.DiaryLocation;
import com.renvozo.cloudphotos.home.SpecifyCityActivity;

class LocationItemClickListener implements View.OnClickListener {
	final LocationListFragment fragment;

	LocationItemClickListener(LocationListFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		int position = fragment.recyclerView.getChildAdapterPosition(v);
		// A view with no adapter position gives a negative value, and get() would then fail.
		if (position < 0) {
			return;
		}
		DiaryLocation location = fragment.locations.get(position);
		fragment.cityId = location.getCity_id();
		// This is a baseline: onStart compares it with the later count to learn how many photos
		// were deleted.
		fragment.cityPhotoCount = PhotoSyncCache.getDeletedItems().size();
		Bundle bundle = new Bundle();
		bundle.putString("cityID", location.getCity_id());
		bundle.putString("cityName", location.getCity());
		fragment.openActivityForResult(SpecifyCityActivity.class, bundle, 120);
	}
}
