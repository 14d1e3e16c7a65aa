/*
 * Shows the photos of one city, named and identified by the "cityName" and "cityID" arguments. The
 * header becomes a back bar titled with the city name. The first load runs when the view is
 * created, or the empty view is shown when offline. Each page request goes out from
 * resetSectionState with the inherited minId and callback. While the fragment lives it listens on
 * the default EventBus: a Media event whose city id matches is queued in pendingMedia and triggers
 * loadMore.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityFragment extends BaseHomeFragment {
    private String cityName;
    private String cityId;

    private void loadHomeFeed() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            reloadData();
        } else {
            updateEmptyView();
        }
    }

    /**
     * The bundle must carry "cityID" and "cityName", because onCreate reads both with no fallback.
     */
    public static CityFragment newInstance(Bundle bundle) {
        CityFragment cityFragment = new CityFragment();
        cityFragment.setArguments(bundle);
        return cityFragment;
    }

    @Override
    protected void startIntent(Intent startIntent) {
        startActivity(startIntent);
    }

    @Override
    protected void initHeaderViews(View contentView) {
        super.initHeaderViews(contentView);
        // The title loses its icon and its click handler, so the city page offers no chooser from
        // its title.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftLabel.setText(R.string.mtdiary_home_all_location);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        ((RelativeLayout.LayoutParams) leftLabel.getLayoutParams()).setMargins(0, 0, 0, 0);
        titleView.setOnClickListener(null);
        titleView.setText(cityName);
        leftLabel.setOnClickListener(new CityBackClickListener(this));
    }

    @Override
    protected void resetSectionState() {
        super.resetSectionState();

        ApiRequests.requestCityPhotos(getContext(), cityId, minId, requestCallback);
    }

    @Override
    protected String getSortTitle() {
        return cityName;
    }

    @Override
    protected boolean hasTitleIcon() {
        return false;
    }

    @Override
    protected int getPageType() {
        return 117;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityId = getArguments().getString("cityID");
        cityName = getArguments().getString("cityName");
        // Registration here is paired with unregister in onDestroy, so events arrive for the whole
        // life of the fragment, including while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Media media) {
        // cityId must parse as an integer, or Integer.valueOf throws here; media from other cities
        // are ignored.
        if (media != null && media.getCity_id() == Integer.valueOf(cityId)) {
            pendingMedia.add(media);
            loadMore();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadPhotos();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHomeFeed();
        // Day titles leave out their city names on a city page.
        photoAdapter.setShowCity(false);
    }
}
