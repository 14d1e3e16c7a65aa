/*
 * Home timeline fragment that shows the cached day feed first and then refreshes it from the
 * network. resetSectionState sends the day feed request, and HomeRequestCallback stores the
 * refreshed response back through persistSortKey. EventBus delivers Media events, which are queued
 * and placed through loadMore, and download and upload events, which update a tip showing the
 * number of active transfers. The fragment is registered on the bus in onCreate and unregistered
 * in onDestroy. It also hides the activity's navigation during select mode.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeUploadFragment extends BaseHomeFragment implements View.OnClickListener
{
    private TextView transferTipView;
    private int lastTransferCount = 0;

    /**
     * Shows the cached day feed first when one exists; HomeLoadCallback then triggers the network
     * reload, so both paths end in reloadOrShowEmpty.
     */
    private void loadHomeFeed()
    {
        String cachedData = AppPrefs.getDayCache();
        if (!TextUtils.isEmpty(cachedData))
        {
            loadPage(cachedData, new HomeLoadCallback(this));
            return;
        }
        reloadOrShowEmpty();
    }

    final void reloadOrShowEmpty()
    {
        if (NetworkUtils.isNetworkAvailable(getContext()))
        {
            reloadData();
            return;
        }
        updateEmptyView();
    }

    private void refreshTransferTip()
    {
        updateTransferTip(false);
    }

    /**
     * Select mode always hides the tip. Otherwise the tip changes only when forced or when the
     * active count differs from the last call; for example, a last count of 2 that is still 2
     * without reload does nothing, while 0 hides it.
     */
    private void updateTransferTip(boolean reload)
    {
        if (isSelectMode())
        {
            setTransferTipVisible(false);
            return;
        }

        int activeCount = UploadDispatcher.getTotalActive();
        boolean countChanged = (activeCount != lastTransferCount);
        if (reload || countChanged)
        {
            if (activeCount > 0)
            {
                setTransferTipVisible(true);
                transferTipView.setText(
                        getString(R.string.cloudphotos_transfer_tip_format, activeCount));
            }
            else
            {
                setTransferTipVisible(false);
            }
            lastTransferCount = activeCount;
        }
    }

    /**
     * Shows the tip with VISIBLE and hides it with INVISIBLE, changing it only when the state
     * differs.
     */
    private void setTransferTipVisible(boolean visible)
    {
        if (visible)
        {
            if (transferTipView.getVisibility() != View.VISIBLE)
            {
                transferTipView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (transferTipView != null && transferTipView.getVisibility() == View.VISIBLE)
        {
            transferTipView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onShow()
    {
        List<PhotoItem> deletedItems = PhotoSyncCache.getDeletedItems();

        // Drops queued media that the delete cache already removed, so loadMore does not add it
        // back.
        if (!deletedItems.isEmpty() && !pendingMedia.isEmpty())
        {
            List<Media> deletedMedia = new ArrayList<>();

            for (PhotoItem item : deletedItems)
            {
                if (item.getFeed().getMedia() != null)
                {
                    deletedMedia.add(item.getFeed().getMedia());
                }
            }

            pendingMedia.removeAll(deletedMedia);
        }

        // Then runs the sync check, drains queued media and forces a tip refresh.
        loadPhotos();
        loadMore();
        updateTransferTip(true);
    }

    @Override
    protected void startIntent(Intent intent)
    {
        startActivity(intent);
    }

    @Override
    protected void initHeaderViews(View view)
    {
        leftLabel.setText(R.string.cloudphotos_sort_by_month);
        leftLabel.setOnClickListener(this);
        titleView.setText(R.string.cloudphotos_sort_by_time);
        titleView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.cloudphotos_home_title_icon, 0);
        titleView.setOnClickListener(this);
        transferTipView = (TextView) view.findViewById(R.id.tvTaskNumber);
        transferTipView.setOnClickListener(this);
        view.findViewById(R.id.btnUpload).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btnUpload).setOnClickListener(this);
    }

    @Override
    protected void persistSortKey(String dateKey)
    {
        AppPrefs.setDayCache(dateKey);
    }

    @Override
    protected void resetSectionState()
    {
        super.resetSectionState();

        // Sends the day feed request from minId; the response comes back through requestCallback.
        ApiRequests.listDiaryDayFeed(getContext(), minId, requestCallback);
    }

    @Override
    protected String getSortTitle()
    {
        return getString(R.string.cloudphotos_sort_by_time);
    }

    @Override
    public void clearSelection()
    {
        // The base applies the pending changes first; clearing the cache before that would make
        // hasNoPendingChanges true and skip them.
        super.clearSelection();
        PhotoSyncCache.clearPending();
    }

    @Override
    protected boolean hasTitleIcon()
    {
        return true;
    }

    @Override
    protected void updateEmptyView()
    {
        super.updateEmptyView();

        // The left label stays untouched in select mode and is otherwise enabled only when photos
        // are present.
        if (isSelectMode())
        {
            return;
        }

        if (photos != null && !photos.isEmpty())
        {
            leftLabel.setEnabled(true);
        }
        else
        {
            leftLabel.setEnabled(false);
        }
    }

    @Override
    protected void updateSelectMode()
    {
        HomeActivity activity = (HomeActivity) getActivity();

        // The order differs by direction. On entering, the activity's navigation is hidden before
        // the panel shows. On leaving, the panel goes first, then navigation returns and the tip
        // is forced, because lastTransferCount did not change while the tip was hidden.
        if (isSelectMode())
        {
            activity.setNavVisible(!isSelectMode());
            super.updateSelectMode();
        }
        else
        {
            super.updateSelectMode();
            activity.setNavVisible(!isSelectMode());
            updateTransferTip(true);
        }
    }

    @Override
    protected int getPageType()
    {
        return 105;
    }

    @Override
    public void onClick(View view)
    {
        // Rapid repeat clicks are dropped before dispatching by view id.
        if (ClickThrottle.isFastClick())
        {
            return;
        }

        int id = view.getId();
        if (id == R.id.main_title)
        {
            // The sort dialog opens only outside select mode.
            if (!isSelectMode())
            {
                ((HomeActivity) getActivity()).showSelectDialog();
            }
        }
        else if (id == R.id.action_bar_left_label)
        {
            ((HomeActivity) getActivity()).cancelPendingTasks();
            StatReporter.reportTimeDisplayMonth();
            EventReporter.reportTimeDisplayByMonth();
        }
        else if (id == R.id.tvTaskNumber)
        {
            openActivity(TaskManagerActivity.class);
        }
        else if (id == R.id.btnUpload)
        {
            openPhotoSelector();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so events also arrive while the view is not
        // resumed; loadMore itself waits for the resumed state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Media media)
    {
        // Each posted Media is queued, and loadMore tries to place it at once.
        pendingMedia.add(media);
        loadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReadyDownloadItem item)
    {
        // Transfer events refresh the tip without forcing it, so only count changes show.
        refreshTransferTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReadyUploadItem item)
    {
        refreshTransferTip();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        HomeActivity activity = (HomeActivity) getActivity();
        // Loads only when the activity reports fragment 0 as the one showing.
        if (activity.isShowingFragment(0))
        {
            loadPhotos();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base view setup, so the adapter exists before cached items arrive.
        loadHomeFeed();
    }
}
