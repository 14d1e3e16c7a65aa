/*
 * Shows a paged list of diary locations with pull-to-refresh and load-more. When its view is
 * created, it shows the cached JSON from AppPrefs and, when online, requests page 1.
 * LocationRequestCallback passes each response to LocationParseTask, which replaces or appends
 * locations and may advance page. The loading and noMore flags are set here and updated by the
 * parse task, and they gate later page requests. When the user returns from a city screen, onStart
 * compares the deleted-item count with the snapshot taken on click and shrinks or removes that
 * city's row.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.DiaryLocation;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.widget.ScrollDetectRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocationListFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The adapter shares this list, but LocationParseTask may replace the reference and then hands
	 * the new list to the adapter through setLocations.
	 */
	List<DiaryLocation> locations = new ArrayList<>();
	/**
	 * The page number is 1-based. resetAndLoad sets it back to 1, and LocationParseTask raises it
	 * after a full server page of 20.
	 */
	int page = 1;

	RecyclerView recyclerView;
	ScrollDetectRefreshLayout refreshLayout;
	View emptyView;
	LocationAdapter adapter;
	/**
	 * Set by requestLocations and cleared by LocationParseTask once a server response is shown;
	 * while it is set, tryLoadMore sends nothing.
	 */
	boolean loading;

	private Handler handler = new Handler();

	Gson gson = new Gson();
	/**
	 * Gson needs this runtime type, ArrayList<DiaryLocation>, to deserialize a generic list.
	 */
	Type locationListType = new LocationTypeToken(this).getType();

	/**
	 * Set when a page is missing, empty or shorter than 20 items; it stops load-more until
	 * resetAndLoad clears it.
	 */
	boolean noMore;
	private OnLoadMoreListener loadMoreListener = new LocationLoadMoreListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mtdiary_home_location_list_fragment, container, false);
	}

	@Override
	public void onShow() {
		super.onShow();

		if (NetworkUtils.isNetworkAvailable(getContext())) {
			showRefresh();

			if (adapter.getItemCount() > 0) {
				recyclerView.scrollToPosition(0);
			}

			resetAndLoad();
		}
	}

	@Override
	public void onDestroy() {
		locations.clear();
		super.onDestroy();
	}

	/**
	 * LocationItemClickListener fills these before opening a city screen: the city id and the
	 * deleted-item count at that moment.
	 */
	String cityId = null;
	int cityPhotoCount = 0;

	@Override
	public void onStart() {
		super.onStart();
		int size = PhotoSyncCache.getDeletedItems().size();

		// Example: the snapshot is 3 and the count is now 5, so delta is 2 and that city's count
		// drops by 2.
		if (!TextUtils.isEmpty(cityId) && cityPhotoCount < size) {
			int delta = size - cityPhotoCount;
			// 删除了照片
			decreaseLocationCount(cityId, delta);
		}
		// Clearing the snapshot means a later onStart without a city visit subtracts nothing.
		cityId = null;
		cityPhotoCount = 0;
	}

	/**
	 * Finds the first location with a matching city id. If its feed count equals count exactly,
	 * the row is removed, and the empty view is shown when no rows remain. Otherwise the count is
	 * lowered, for example 7 - 2 = 5, and only that row is redrawn.
	 */
	private void decreaseLocationCount(String cityId, int count) {
		if (count <= 0 || locations.isEmpty()) {
			return;
		}

		int index = -1;

		for (int i = 0; i < locations.size(); i++) {
			if (locations.get(i).getCity_id().equals(cityId)) {
				index = i;
				break;
			}
		}

		if (index == -1) {
			return;
		}

		DiaryLocation location = locations.get(index);
		if (location.getFeed_count() == count) {
			locations.remove(index);
			adapter.notifyItemRemoved(index);

			if (locations.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			}

		} else {
			location.setFeed_count(location.getFeed_count() - count);
			adapter.notifyItemChanged(index);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews(view);

		// The network request starts first, then the cache is parsed. The cached pass uses
		// hasMore=true, so it replaces the list without touching page, loading or the spinner.
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			showRefresh();
			requestLocations();
		}

		loadCachedLocations();
	}

	private void initViews(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.linear_recycler);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		adapter = new LocationAdapter(getContext(), locations, new LocationItemClickListener(this));
		recyclerView.setAdapter(adapter);
		adapter.setLoadMoreListener(loadMoreListener);
		refreshLayout = (ScrollDetectRefreshLayout) view.findViewById(R.id.swipeLayout);
		refreshLayout.setColorSchemeResources(R.color.main_purple);
		refreshLayout.setOnRefreshListener(new LocationRefreshListener(this));

		emptyView = view.findViewById(R.id.emptyView);

		TextView labelView = (TextView) view.findViewById(R.id.main_title);
		labelView.setText(R.string.mtdiary_sort_by_location);
		labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cloudphotos_home_title_icon, 0);
		labelView.setOnClickListener(this);

		setupRefresh();
	}

	/**
	 * Pass hasMore=true for cached JSON and false for a server response; LocationParseTask
	 * branches on this flag.
	 */
	void loadLocations(String json, boolean hasMore) {
		executeTask(new LocationParseTask(this, json, hasMore), true);
	}

	private void loadCachedLocations() {
		String json = AppPrefs.getLocationCache();

		if (!TextUtils.isEmpty(json)) {
			loadLocations(json, true);
		} else {
			// With no cache there is nothing to show until a response arrives.
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Restarts paging from page 1 and lifts the end-of-list stop before requesting.
	 */
	public void resetAndLoad() {
		page = 1;
		noMore = false;
		requestLocations();
	}

	final void tryLoadMore() {
		// A new page is requested only when no request is pending, more pages may exist, no pull
		// refresh is running and the network is up.
		if (!loading && !noMore && !isRefreshing() && NetworkUtils.isNetworkAvailable(getContext(), false)) {
			requestLocations();
		}
	}

	private TokenAwareHandler requestCallback = new LocationRequestCallback(this);

	private void requestLocations() {
		// Set before the call so that load-more triggers during the request are ignored.
		loading = true;
		ApiRequests.listDiaryLocations(getContext(), page, requestCallback);
	}

	private void setupRefresh() {
		refreshLayout.setScrollUpListener(new LocationScrollUpListener(this));
	}

	final boolean isRefreshing() {
		return refreshLayout.isRefreshing();
	}

	/**
	 * Posting is skipped when the spinner already shows; the spinner itself appears 50 ms later on
	 * the handler's thread.
	 */
	public void showRefresh() {
		if (refreshLayout != null && !refreshLayout.isRefreshing()) {
			handler.postDelayed(new ShowLocationRefreshRunnable(this), 50);
		}
	}

	public void hideRefresh() {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			handler.postDelayed(new HideLocationRefreshRunnable(this), 100);
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before any dialog is opened.
		if (ClickThrottle.isFastClick()) {
			return;
		}

		if (v.getId() == R.id.main_title) {
			((HomeActivity) getActivity()).showSelectDialog();
		}
	}
}
