/*
 * Shows the video-only photo page inside HomeActivity. At view creation a cached page from
 * AppPrefs, if present, is parsed through VideoDataListener. The loaded path and the uncached path
 * both then call updateButtonStates, which reloads from the network or shows the empty view.
 * EventBus registration follows the page's life: registered on create and on show, unregistered on
 * hide and destroy. While registered, each incoming type-2 Media is queued in pendingMedia and
 * triggers loadMore, and persistSortKey writes its string back into that same cache.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseHomeFragment {
    private View.OnClickListener titleClickListener = new VideoTitleClickListener(this);

    /**
     * Reloads from the network when it is available, otherwise shows the empty view.
     */
    final void updateButtonStates() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            updateEmptyView();
        } else {
            reloadData();
        }
    }

    protected void loadHomeFeed() {
        String videoCache = AppPrefs.getVideoOnlyCache();
        if (!TextUtils.isEmpty(videoCache)) {
            OnPhotosLoadedListener dataListener = new VideoDataListener(this);
            loadPage(videoCache, dataListener);
        } else {
            updateButtonStates();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (NetworkUtils.isNetworkAvailable(getContext(), false)) {
            pendingMedia.clear();
        }
        // Each show scrolls back to the top and runs updateButtonStates again, so every show
        // triggers a reload when online.
        if (!photos.isEmpty()) {
            recyclerView.scrollToPosition(0);
        }
        updateButtonStates();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Super is not called, so the header gets only this title text and the title icon; the title
     * click is wired separately in onViewCreated.
     */
    @Override
    protected void initHeaderViews(View contentView) {
        titleView.setText(getSortTitle());
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cloudphotos_home_title_icon, 0);
    }

    @Override
    public void onHide() {
        super.onHide();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void persistSortKey(String sortKey) {
        AppPrefs.setVideoOnlyCache(sortKey);
    }

    @Override
    protected void resetSectionState() {
        super.resetSectionState();
        ApiRequests.requestVideoPhotos(getContext(), minId, requestCallback);
    }

    @Override
    protected String getSortTitle() {
        return getString(R.string.mtdiary_sort_by_video);
    }

    @Override
    public void toggleSelectMode() {
        HomeActivity activity = (HomeActivity) getActivity();
        // The navigation bar is hidden in select mode. Entering toggles first and then hides the
        // bar; leaving shows the bar first and then toggles off. The beautify button is hidden in
        // both cases.
        if (!isSelectMode()) {
            super.toggleSelectMode();
            activity.setNavVisible(!isSelectMode());
        } else {
            activity.setNavVisible(isSelectMode());
            super.toggleSelectMode();
        }
        beautifyButton.setVisibility(View.GONE);
    }

    @Override
    protected int getPageType() {
        return 11;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Media media) {
        if (media != null && media.getType() == 2) {
            pendingMedia.add(media);
            loadMore();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Photos reload on start only when the host activity reports fragment 2 as showing; the
        // host must be a HomeActivity.
        if (((HomeActivity) getActivity()).isShowingFragment(2)) {
            loadPhotos();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHomeFeed();
        view.findViewById(R.id.main_title).setOnClickListener(titleClickListener);
        ((TextView) view.findViewById(R.id.tvEmptyMsg)).setText(R.string.cloudphotos_nothing_video);
    }
}
