/*
 * Shows a vertical list of search tags with pull-to-refresh and an empty-state view. Once the view
 * exists, it wires the title and list, then shows any tag JSON cached in AppPrefs by parsing it
 * through parseTagsAsync before fetching fresh tags; with no cache it fetches right away. Network
 * replies reach SearchTagsRequestCallback, which caches the raw data and parses it back into
 * applyTags. In the shown code, applyTags is the only place that assigns searchTags, fills the
 * adapter, updates the empty view and stops the spinner.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.SearchTagBean;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.widget.ScrollDetectRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    ScrollDetectRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    List<SearchTagBean> searchTags;
    private SearchTagAdapter tagAdapter;
    private View emptyView;
    private TextView emptyMessageView;

    /**
     * One handler instance serves every loadTags request and holds a reference back to this
     * fragment.
     */
    private TokenAwareHandler tagsCallback = new SearchTagsRequestCallback(this);
    /**
     * SearchTagListType is a Gson TypeToken, so this is the generic type ArrayList<SearchTagBean>
     * with its element type kept.
     */
    Type tagListType = new SearchTagListType(this).getType();

    /**
     * This listener goes to the adapter as its item click listener in initViews; taps on the title
     * go to this fragment's onClick instead.
     */
    private View.OnClickListener titleClickListener = new CategoryTitleClickListener(this);

    private void initTitle(View root) {
        titleView = (TextView) root.findViewById(R.id.main_title);
        titleView.setText(R.string.mtdiay_home_sort_by_category);
        // Only the right-hand drawable is set; each 0 means no drawable on that side.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cloudphotos_home_title_icon, 0);
        titleView.setOnClickListener(this);
    }

    private void initViews(View root) {
        refreshLayout = (ScrollDetectRefreshLayout) root.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.grid_recycler);
        emptyView = root.findViewById(R.id.emptyView);

        emptyMessageView = (TextView) root.findViewById(R.id.tvEmptyMsg);
        emptyMessageView.setText(R.string.mtdiay_category_no_photos);

        tagAdapter = new SearchTagAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(tagAdapter);
        tagAdapter.setItemClickListener(titleClickListener);

        // A pull-to-refresh ends up in loadTags through reloadTags.
        refreshLayout.setOnRefreshListener(new CategoryRefreshListener(this));
    }

    private void loadCachedTags() {
        String tagJson = AppPrefs.getSearchTag();
        // A null or empty cache goes straight to the network, because there is nothing to show
        // first.
        if (TextUtils.isEmpty(tagJson)) {
            loadTags();
        } else {
            // TagsLoadedCallback applies the cached tags and then calls loadTags, so cached tags
            // show at once and are later replaced by fresh ones.
            parseTagsAsync(tagJson, new TagsLoadedCallback(this));
        }

    }

    final void loadTags() {
        // When offline, no request is made; the empty view follows whatever tags are already held,
        // and the spinner is hidden.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            showRefreshing();
            ApiRequests.listTags(getContext(), tagsCallback);
        } else {
            updateEmptyView();
            hideRefreshing();
        }
    }

    final void reloadTags() {
        loadTags();
    }



    @Override
    public void onShow() {
        super.onShow();
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // The scroll to the top happens only when the list has rows; the tags are reloaded
            // either way while online.
            if (searchTags != null && !searchTags.isEmpty()) {
                recyclerView.scrollToPosition(0);
            }

            loadTags();
        }
    }

    public void showRefreshing() {
        // This does nothing if the layout is already refreshing. The post defers the change until
        // the layout has run, so the spinner can appear.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.post(new ShowCategoryRefreshRunnable(this));
        }
    }

    void parseTagsAsync(String json, SearchTagsCallback callback) {
        // For empty JSON, no task runs and the callback is never called, so the spinner and empty
        // view stay as they are.
        if (!TextUtils.isEmpty(json)) {
            executeTask(new TagSearchTask(this,json, callback), true);
        }
    }

    void applyTags(List<SearchTagBean> tags) {
        searchTags = tags;
        tagAdapter.setItems(searchTags);
        updateEmptyView();
        hideRefreshing();

    }

    public void hideRefreshing() {
        // This acts only while refreshing, and it goes through ThreadUtils.runOnMainThread so the
        // view change happens on the main thread.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            ThreadUtils.runOnMainThread(new HideCategoryRefreshRunnable(this));
        }
    }

    protected void updateEmptyView() {
        // A null list and an empty list both show the empty view.
        if (searchTags != null && !searchTags.isEmpty()) {
            setEmptyVisible(false);
        } else {
            setEmptyVisible(true);
        }
    }

    private void setEmptyVisible(boolean visible) {
        // The method returns early when the view is already in the wanted state. An INVISIBLE view
        // counts as not visible, so hiding it leaves it INVISIBLE rather than GONE.
        if ((visible && emptyView.getVisibility() == View.VISIBLE) || (!visible && emptyView.getVisibility() != View.VISIBLE)) {
            return;
        }

        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Taps that isFastClick(500) reports as too close to the previous one are dropped.
        if (isFastClick(500)) {
            return;
        }

        // The cast requires the hosting activity to be a HomeActivity; any other host throws
        // ClassCastException.
        if (v.getId() == R.id.main_title) {
            ((HomeActivity) getActivity()).showSelectDialog();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloudphotos_activity_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle(view);
        initViews(view);
        // This must follow initViews, because applyTags, reached through the cache path, uses
        // tagAdapter and emptyView.
        loadCachedTags();
    }
}
