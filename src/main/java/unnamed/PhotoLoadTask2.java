/*
 * Turns month-feed JSON into grid rows on a background thread and applies them afterwards. With a
 * callback (the cache load), the result is simply handed over. Without one (a server page), a
 * refresh replaces the grid, hides the new-photos tip and re-attaches load-more, while a normal
 * page is appended with a range insert.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.renvozo.cloudphotos.bean.MonthSection;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.ArrayList;
import java.util.List;

class PhotoLoadTask2 extends AsyncTask<Void, Void, List<PhotoItem>> {
	final String json;
	final PhotoGridFragment fragment;
	final OnPhotosLoadedListener callback;

	PhotoLoadTask2(PhotoGridFragment photoGridFragment, String json, OnPhotosLoadedListener callback) {
		this.fragment = photoGridFragment;
		this.json = json;
		this.callback = callback;
	}

	@Override
	protected List<PhotoItem> doInBackground(Void... params) {
		List<PhotoItem> photoItems;
		List<MonthSection> monthSections = fragment.parsePhotoSections(json);

		if (monthSections == null || monthSections.isEmpty()) {
			photoItems = null;

		} else {
			photoItems = new ArrayList<>();

			// This must run before appending, so the rows continue the month left open in the
			// existing list, unless a refresh is running.
			fragment.findLastMonth();

			for (MonthSection monthSection : monthSections) {
				fragment.appendSection(monthSection, photoItems);
			}
		}
		return photoItems;
	}

	@Override
	protected void onPostExecute(List<PhotoItem> result) {
		if (callback != null) {
			callback.onPhotosLoaded(result);
		} else {
			if (fragment.isRefreshing()) {
				fragment.newPhotosTip.setVisibility(View.INVISIBLE);
				AppPrefs.setNewPhotosAdded(false);
			}

			if (result != null && !result.isEmpty()) {
				if (fragment.isRefreshing()) {
					fragment.photoItems.clear();
					fragment.photoItems.addAll(result);
					fragment.adapter.notifyDataSetChanged();

					// Load-more is attached only after a full first page; a short first page has
					// already set noMore.
					if (!fragment.noMore) {
						fragment.adapter.setLoadMoreListener(fragment.loadMoreListener);
					}

				} else {
					// Example: with 40 rows shown and 25 new ones, positions 40 to 64 are reported
					// as inserted.
					int lastCount = fragment.photoItems.size();
					fragment.photoItems.addAll(result);
					fragment.adapter.notifyItemRangeInserted(lastCount, result.size());
				}
			} else {
				if (fragment.isRefreshing()) {
					AppPrefs.setMonthCache(null);
				}
			}
		}

		// Runs on both paths, so loading is cleared and the spinner stopped even after a cache
		// load or an empty result.
		fragment.updateEmptyState();
		fragment.loading = false;
		fragment.hideRefresh();
	}
}
