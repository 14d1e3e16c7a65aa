/*
 * Parses location-list JSON on a background thread, then merges the result into
 * LocationListFragment. The background step reads response.data as a DiaryLocation list and
 * updates the fragment's noMore and page. The post step chooses between appending and replacing
 * and toggles the empty view. For server data only, it also stops the spinner and clears loading.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.renvozo.cloudphotos.bean.DiaryLocation;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationParseTask extends AsyncTask<Void, Void, List<DiaryLocation>> {
	final LocationListFragment fragment;
	final String json;
	/**
	 * True for cached JSON and false for a server response.
	 */
	final boolean hasMore;

	LocationParseTask(LocationListFragment locationListFragment, String json, boolean hasMoreCached) {
		this.fragment = locationListFragment;
		this.json = json;
		this.hasMore = hasMoreCached;
	}

	@Override
	protected List<DiaryLocation> doInBackground(Void... params) {
		List<DiaryLocation> locations = new ArrayList<>();
		try {
			JSONObject jObject = new JSONObject(json).optJSONObject("response");

			if (jObject == null) {
				fragment.noMore = true;
				return locations;
			}

			String s = jObject.optString("data");
			locations = fragment.gson.fromJson(s, fragment.locationListType);
			if (locations == null) {
				locations = new ArrayList<>();
			}

			if (locations.isEmpty()) {
				fragment.noMore = true;

			} else {
				// The page size is 20. Example: 12 items marks the last page, while exactly 20
				// items from the server advance page for the next request.
				int limit = 20;
				if (locations.size() < limit) {
					fragment.noMore = true;

				} else if (locations.size() == limit && !hasMore) {
					fragment.page++;
				}
			}

		} catch (JSONException | JsonParseException e) {
			e.printStackTrace();
		}

		return locations;
	}

	@Override
	protected void onPostExecute(List<DiaryLocation> result) {

		if (!result.isEmpty()) {

			// A server page outside a pull refresh is appended; a pull refresh or cached data
			// replaces the whole list.
			if (!fragment.isRefreshing() && !hasMore) {
				fragment.locations.addAll(result);
				fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.locations = result;
				fragment.adapter.setLocations(fragment.locations);
			}
			fragment.emptyView.setVisibility(View.INVISIBLE);
			if (hasMore) {
				fragment.recyclerView.scrollToPosition(0);
			}
		} else if (fragment.isRefreshing()) {
			AppPrefs.setLocationCache(null);
			fragment.locations.clear();
			fragment.adapter.notifyDataSetChanged();
			fragment.emptyView.setVisibility(View.VISIBLE);
		}

		if (!hasMore) {
			fragment.hideRefresh();
			fragment.loading = false;
		}
	}
}
