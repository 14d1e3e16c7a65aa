/*
 * Shows photos grouped by month in a grid, with pull-to-refresh and cursor-based paging. Cached
 * JSON is parsed first through PhotoLoadTask2 and PhotoLoadCallback, which then refreshes from the
 * network. Server pages arrive through PhotoRequestCallback, and PhotoLoadTask2 either replaces
 * the grid on a refresh or appends to it. Parsing flattens each MonthSection into PhotoItem rows.
 * It carries currentMonth and monthPhotoCount across pages, so a month that spans two pages
 * continues without a second title. The minId and maxId cursors, together with noMore and loading,
 * gate later requests.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.MonthSection;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.widget.ScrollDetectRefreshLayout;
import com.renvozo.cloudphotos.widget.gridManager.CustomGridLayoutManager;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGridFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Photos per grid row: 7 when the system display is wider than 1080 px, otherwise 6, read once
	 * when the class loads.
	 */
	private static final int mediaPerRow = (Resources.getSystem().getDisplayMetrics().widthPixels > 1080) ? 7 : 6;
	/**
	 * One column more than mediaPerRow, for the leading cell of each row (the month title, or a
	 * type-3 filler on later rows). Type 2 and type 4 rows span every column.
	 */
	public static final int spanCount = (Resources.getSystem().getDisplayMetrics().widthPixels > 1080) ? 8 : 7;
	protected RecyclerView recyclerView;
	ScrollDetectRefreshLayout refreshLayout;
	TextView newPhotosTip;
	public List<PhotoItem> photoItems;
	protected MonthAdapter adapter;
	private View emptyView;
	protected TextView actionBarLabel;

	/**
	 * Paging cursors held as decimal strings, where "0" means none yet. Only minId is sent with
	 * requests, and updateCursors widens both.
	 */
	protected String minId, maxId;
	/**
	 * Tracks the month of the last title row appended and, in monthPhotoCount, how many photos
	 * follow it. Both are kept between pages so that a continuing month gets no new title and its
	 * filler cells stay in step.
	 */
	private String currentMonth;
	private int monthPhotoCount = 0;
	protected boolean noMore, loading = false;
	OnLoadMoreListener loadMoreListener = new PhotoGridLoadMoreListener(this);

	private View.OnClickListener itemClickListener = new PhotoItemClickListener2(this);
	private Type photoListType = new MonthSectionTypeToken(this).getType();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mtdiary_home_general_fragment, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		photoItems = new ArrayList<>();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);

		loadCachedPhotos();
	}

	private void initViews(View v) {
		actionBarLabel = (TextView) v.findViewById(R.id.action_bar_left_label);
		actionBarLabel.setVisibility(View.VISIBLE);
		actionBarLabel.setOnClickListener(this);
		actionBarLabel.setText(R.string.mtdiary_home_sort_by_date);

		refreshLayout = (ScrollDetectRefreshLayout) v.findViewById(R.id.swipeLayout);
		recyclerView = (RecyclerView) v.findViewById(R.id.grid_recycler);
		emptyView = v.findViewById(R.id.emptyView);

		refreshLayout.setOnRefreshListener(new PhotoGridRefreshListener(this));
		refreshLayout.setScrollUpListener(new PhotoGridScrollUpListener(this));

		adapter = new MonthAdapter(getContext(), spanCount, photoItems);
		adapter.setItemClickListener(itemClickListener);
		CustomGridLayoutManager layoutManager =
				new CustomGridLayoutManager(getContext(), spanCount, getResources().getDimensionPixelSize(R.dimen.cloudphotos_month_title_width));
		layoutManager.setSpanSizeLookup(new PhotoGridSpanLookup(this));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		View errorView = v.findViewById(R.id.emptyView);
		errorView.findViewById(R.id.btnUpload).setVisibility(View.GONE);

		newPhotosTip = (TextView) v.findViewById(R.id.tvTaskNumber);
		newPhotosTip.setOnClickListener(this);
		newPhotosTip.setText(R.string.mtdiary_home_notify_new_photos_added);
	}

	final void loadOrShowEmpty() {
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			refreshAll();
		} else {
			updateEmptyState();
		}
	}

	/**
	 * With a cache, PhotoLoadCallback shows it and then calls loadOrShowEmpty; without a cache,
	 * loadOrShowEmpty is called directly.
	 */
	private void loadCachedPhotos() {
		String json = AppPrefs.getMonthCache();

		if (!TextUtils.isEmpty(json)) {
			loadPhotos(json, new PhotoLoadCallback(this));
		} else {
			loadOrShowEmpty();
		}
	}

	@Override
	public void onShow() {
		super.onShow();

		// A non-empty grid only shows the new-photos tip when AppPrefs flags it; an empty grid
		// starts a full refresh.
		if (!photoItems.isEmpty()) {
			if (AppPrefs.isNewPhotosAdded()) {
				newPhotosTip.setVisibility(View.VISIBLE);
				newPhotosTip.setOnClickListener(this);
			}

		} else {
			showRefresh();
			refreshAll();
		}
	}

	protected void loadPhotos(String json, OnPhotosLoadedListener photosLoadedListener) {
		executeTask(new PhotoLoadTask2(this, json, photosLoadedListener), true);
	}

	protected void updateEmptyState() {
		if (photoItems == null || photoItems.isEmpty()) {
			setEmptyVisible(true);
		} else {
			setEmptyVisible(false);
		}
	}

	/**
	 * Returns early when the view is already in the requested state. Hiding uses GONE, so the view
	 * takes no layout space.
	 */
	private void setEmptyVisible(boolean visible) {
		if ((visible && emptyView.getVisibility() == View.VISIBLE)
				|| (!visible && emptyView.getVisibility() != View.VISIBLE)) {
			return;
		}

		if (visible) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	protected TokenAwareHandler requestCallback = new PhotoRequestCallback(this);

	protected void refreshAll() {
		// Offline, the spinner is stopped and the empty state is updated instead of sending a
		// request.
		if (NetworkUtils.isNetworkAvailable(getContext(), true)) {
			resetCursors();
			showRefresh();
			requestPage();

		} else {
			hideRefresh();
			updateEmptyState();
		}
	}

	protected void loadMore() {
		// Requests the next page only when no request is pending, more pages may exist, no pull
		// refresh is running and the network is up.
		if (!loading && !noMore && !isRefreshing() && NetworkUtils.isNetworkAvailable(getContext(), false)) {
			requestPage();
		}
	}

	protected void requestPage() {
		loading = true;
		// Only minId is sent. updateCursors keeps it at the smallest id seen, so each request
		// continues from the oldest loaded position.
		ApiRequests.listDiaryMonthFeed(getContext(), minId, requestCallback);
	}

	protected boolean isRefreshing() {
		return refreshLayout.isRefreshing();
	}

	/**
	 * Resets the cursors to "0" and clears the open month, so the next parse starts a fresh list
	 * with a title row.
	 */
	protected void resetCursors() {
		minId = maxId = "0";
		noMore = false;
		currentMonth = null;
		monthPhotoCount = 0;
	}

	public void showRefresh() {
		if (refreshLayout != null && !refreshLayout.isRefreshing()) {
			ThreadUtils.runOnMainThread(new ShowPhotoRefreshRunnable(this));
		}
	}

	public void hideRefresh() {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			ThreadUtils.runOnMainThread(new HidePhotoRefreshRunnable(this));
		}
	}

	@Override
	public void onClick(View v) {
		if (ClickThrottle.isFastClick()) {
			return;
		}
		int id = v.getId();

		if (id == R.id.action_bar_left_label) {
			((HomeActivity) getContext()).showHomeFragment();
			StatReporter.reportTimeDisplayDay();
			EventReporter.reportTimeDisplayByDay();

		} else if (id == R.id.tvTaskNumber) {
			// Tapping the tip hides it, scrolls to the top and refreshes, unless a refresh is
			// already running or the device is offline.
			newPhotosTip.setVisibility(View.INVISIBLE);
			recyclerView.smoothScrollToPosition(0);

			if (NetworkUtils.isNetworkAvailable(getContext())) {
				if (!isRefreshing()) {
					refreshAll();
				}
			}
		}
	}

	/**
	 * optString returns an empty string for a missing key, and the checks below skip empty values.
	 */
	private void updateCursors(JSONObject jObject) {
		String newMin = jObject.optString("min_id");
		String newMax = jObject.optString("max_id");

		// After a reset (minId "0"), the server's cursors are taken as they are.
		if (maxId == null || minId.equals("0")) {
			minId = newMin;
			maxId = newMax;
			return;
		}

		// Later pages keep the smaller min and the larger max, compared as BigInteger numbers
		// rather than strings. Example: minId 500 with new 420 gives 420, and maxId 900 with new
		// 880 stays 900.
		if (!TextUtils.isEmpty(newMin)) {
			if (new BigInteger(minId).compareTo(new BigInteger(newMin)) > 0) {
				minId = newMin;
			}
		}

		if (!TextUtils.isEmpty(newMax)) {
			if (new BigInteger(maxId).compareTo(new BigInteger(newMax)) < 0) {
				maxId = newMax;
			}
		}
	}

	/**
	 * Returns null when there is no response object or no sections, and sets noMore in the second
	 * case. Otherwise it updates the cursors and returns the sections. On a JSONException it
	 * returns null, because the exception can only come before the sections are assigned.
	 */
	protected List<MonthSection> parsePhotoSections(String json) {
		List<MonthSection> monthSections = null;
		try {
			JSONObject jObject = new JSONObject(json).optJSONObject("response");

			if (jObject == null) {
				return null;
			}

			String data = jObject.optString("data");

			if (data == null) {
				noMore = true;
				return null;
			}
			monthSections = GsonHolder.getGson().fromJson(data, photoListType);

			if (monthSections == null || monthSections.isEmpty()) {
				noMore = true;
				return null;
			}

			updateCursors(jObject);

			// Counts the media across all sections on this page; sections with no media list add
			// nothing.
			int assumedCount = 0;
			for (MonthSection section : monthSections) {
				if (section.getMedias() != null) {
					assumedCount += section.getMedias().size();
				}
			}
			// Fewer than 140 media marks the last page. Example: three sections of 40 give 120, so
			// noMore is set.
			if (assumedCount < 140) {
				noMore = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return monthSections;
	}

	/**
	 * Restores the month state from the rows already shown, so the next page can continue that
	 * month. During a refresh, or with no rows, both fields stay cleared and the new list starts
	 * with a title.
	 */
	final void findLastMonth() {
		currentMonth = null;
		monthPhotoCount = 0;

		if (photoItems == null || photoItems.isEmpty() || isRefreshing()) {
			return;
		}

		// Walks backward to the last type-0 row, counting type-1 photos after it. Example: a
		// title, 6 photos, a filler and 3 photos give a count of 9.
		int i = photoItems.size() - 1;
		for (; i >= 0; i--) {
			PhotoItem item = photoItems.get(i);

			if (item.getType() == 0) {
				currentMonth = item.getMessage();
				break;

			} else if (item.getType() == 1) {
				monthPhotoCount++;
			}
		}
	}

	/**
	 * A new month first gets a separator from addMonthHeader, but only if a month was already
	 * open. It then gets a title row and its photo count restarts at zero.
	 */
	void appendSection(MonthSection monthSection, List<PhotoItem> items) {
		if (!isSameMonth(monthSection)) {
			if (!TextUtils.isEmpty(currentMonth)) {
				addMonthHeader(monthSection, items);
			}
			currentMonth = monthSection.getDate_month();
			monthPhotoCount = 0;

			items.add(new PhotoItem(monthSection.getDate_month(), null));
		}

		if (monthSection.getMedias() != null) {
			for (Media m : monthSection.getMedias()) {
				monthPhotoCount++;

				// With mediaPerRow 6, photos 7, 13, 19 and so on give count % 6 == 1, so each gets
				// a type-3 filler in front of it that starts a new row.
				if (monthPhotoCount > 1 && monthPhotoCount % mediaPerRow == 1) {
					items.add(new PhotoItem(3));
				}
				// Each photo row stores currentMonth, which PhotoItemClickListener2 sends as
				// keyMonth.
				items.add(new PhotoItem(m, currentMonth));
			}
		}
	}

	private boolean isSameMonth(MonthSection monthSection) {
		return !TextUtils.isEmpty(currentMonth) && currentMonth.equals(monthSection.getDate_month());
	}

	/**
	 * Ends the previous month with a full-width row: type 2 when the year is unchanged, or type 4
	 * carrying the new year.
	 */
	private void addMonthHeader(MonthSection monthSection, List<PhotoItem> items) {
		// Both month strings must be at least 4 characters long; their first four characters are
		// compared as the year.
		String lastYear = currentMonth.substring(0, 4);
		String currentYear = monthSection.getDate_month().substring(0, 4);

		boolean sameYear = lastYear.equals(currentYear);
		if (sameYear) {
			items.add(new PhotoItem(2));

		} else {
			items.add(new PhotoItem(4, currentYear));
		}
	}
}
