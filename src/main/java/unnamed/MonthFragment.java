/*
 * Shows the photos of a single month, chosen by the "keyMonth" and "keyID" arguments. When the
 * view is created and the network is up, reloadData resets state, starts the refresh indicator and
 * sends the month request; its flag argument is the inverse of timeline mode. The response reaches
 * MonthRequestCallback, which hands it and dataListener to loadPage. MonthDataListener then
 * rebuilds or appends the photo list, updates the empty view and stops the refresh. Photos also
 * reload on start when PhotoSyncCache reports updated items, and when request 12 returns
 * RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvozo.cloudphotos.R;

public class MonthFragment extends BaseHomeFragment implements View.OnClickListener {
    private String title;

    OnPhotosLoadedListener dataListener = new MonthDataListener(this);

    private TokenAwareHandler requestCallback2 = new MonthRequestCallback(this);
    private String monthKey;
    private String idKey;

    private void loadHomeFeed() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            reloadData();
        } else {
            updateEmptyView();
        }
    }

    public static MonthFragment newInstance(Bundle bundle) {
        MonthFragment monthFragment = new MonthFragment();
        Bundle b = bundle;
        monthFragment.setArguments(b);
        return monthFragment;
    }

    @Override
    protected void startIntent(Intent startIntent) {
        startActivity(startIntent);
    }

    @Override
    protected void initHeaderViews(View contentView) {
        super.initHeaderViews(contentView);
        leftLabel.setText(R.string.cloudphotos_back);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        ((RelativeLayout.LayoutParams) leftLabel.getLayoutParams()).setMargins(0, 0, 0, 0);
        leftLabel.setOnClickListener(this);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!CodeFilePaths.isNonChineseRegion()) {
            // monthKey must hold a four-digit year at indices 0 to 3 and a two-digit month at 5 to
            // 6. Chinese regions format both as integers into the year-month string; other regions
            // get the month name, a comma and the year.
            title = getString(R.string.mtdiary_home_year_month, Integer.valueOf(monthKey.substring(0, 4)), Integer.valueOf(monthKey.substring(5, 7)));
            titleView.setText(title);
        } else {
            title = MonthNameUtils.getTitleMonthText(Integer.valueOf(monthKey.substring(5, 7))) + "," + monthKey.substring(0, 4);
            titleView.setText(title);
        }
    }

    @Override
    protected void resetSectionState() {
        super.resetSectionState();
        ApiRequests.requestMonthPhotos(getContext(), monthKey, idKey, minId, 40, !isTimelineMode(), requestCallback2);
    }

    @Override
    protected String getSortTitle() {
        return title;
    }

    @Override
    protected boolean hasTitleIcon() {
        return false;
    }

    @Override
    protected int getPageType() {
        return 12;
    }

    @Override
    protected void reloadData() {
        // Online, old state is cleared before the indicator starts and the request goes out.
        // Offline, the indicator is stopped and the empty view is shown instead.
        if (NetworkUtils.isNetworkAvailable(getContext(), true)) {
            reset();
            startRefresh();
            resetSectionState();
        } else {
            stopRefresh();
            updateEmptyView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            loadPhotos();
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped; the left header label finishes the host activity.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.action_bar_left_label) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are read before reset runs and before initHeaderViews parses monthKey, so
        // the arguments must be set through newInstance.
        monthKey = getArguments().getString("keyMonth");
        idKey = getArguments().getString("keyID");
        reset();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On start, photos reload only when PhotoSyncCache holds updated items, so returning to
        // the page does not always send a request.
        if (!PhotoSyncCache.getUpdatedItems().isEmpty()) {
            loadPhotos();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHomeFeed();
    }
}
