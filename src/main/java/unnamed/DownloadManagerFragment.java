/*
 * Fragment listing download items through DownloadListAdapter, kept current by EventBus events
 * delivered on the main thread. onCreateView finds the list and onViewCreated attaches the empty
 * view. Each onStart registers for events, builds a fresh adapter and restores the scroll row that
 * onStop saved. onStop unregisters, so no events arrive between stop and the next start.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManagerFragment extends BaseFragment {

    private ManagerHelper placeholder = null;
    private boolean initialized;
    private ListView listView;
    private DownloadListAdapter adapter;
    /**
     * The first visible row, saved in onStop. A value of 0 means there is nothing to restore.
     */
    private int scrollPosition = 0;

    private void initListView(View paramView){
        this.listView = ((ListView)paramView.findViewById(R.id.listview));
    }

    private void initEmptyView(View paramView){
        LinearLayout localLinearLayout = (LinearLayout)paramView.findViewById(R.id.empty_view);
        ((ImageView)localLinearLayout.findViewById(R.id.empty_image)).setImageResource(R.drawable.cloudphoto_emptyview_download);
        this.listView.setEmptyView(localLinearLayout);
    }

    /**
     * Each query forwards to the adapter, which only exists after onStart. Calling one
     * earlier throws a NullPointerException.
     */
    public boolean allReadyPending(){
        return this.adapter.allReadyPending();
    }

    public boolean isReadyEmpty(){
        return this.adapter.isReadyEmpty();
    }

    public boolean isDownloadedEmpty(){
        return this.adapter.isDownloadedEmpty();
    }

    public boolean isEmpty(){
        return this.adapter.isEmpty();
    }

    @Override
    public void onCreate(@Nullable Bundle paramBundle){
        super.onCreate(paramBundle);
        // Retaining the instance keeps scrollPosition across activity recreation, while the view
        // and the adapter are rebuilt each time.
        setRetainInstance(true);
        this.initialized = false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle){
        // Uses the same layout as the upload manager, which provides both the listview and the
        // empty_view ids.
        View localView = paramLayoutInflater.inflate(R.layout.cloudphotos_cp_fragment_upload_manager, null);
        initListView(localView);
        return localView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReadyDownloadItem paramReadyDownloadItem){
        this.adapter.onItemChanged(paramReadyDownloadItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValueHolder paramIntValueHolder){
        this.adapter.onEvent(paramIntValueHolder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexHolder paramIndexHolder){
        // Only indices above 10 are handled here. The upload fragment handles those below 10, and
        // 10 itself reaches neither.
        if (paramIndexHolder.getIndex() > 10)
            this.adapter.onEventCode(paramIndexHolder.getIndex());
    }

    @Override
    public void onStart(){
        super.onStart();
        // Paired with the unregister in onStop, so events flow only while the fragment is started.
        EventBus.getDefault().register(this);
        this.adapter = new DownloadListAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        // The saved row is restored only if it is nonzero and still under the new adapter's count.
        // For example, a saved 12 with 8 rows leaves the list at the top.
        if ((this.scrollPosition != 0) && (this.scrollPosition < this.adapter.getCount()))
            this.listView.setSelection(this.scrollPosition);
    }

    @Override
    public void onStop(){
        EventBus.getDefault().unregister(this);
        // The position is saved only when the list has rows, so an empty list keeps the earlier
        // value.
        if (this.listView.getAdapter().getCount() > 0)
            this.scrollPosition = this.listView.getFirstVisiblePosition();
        super.onStop();
    }

    @Override
    public void onViewCreated(View paramView, @Nullable Bundle paramBundle){
        super.onViewCreated(paramView, paramBundle);
        // initEmptyView needs listView, which onCreateView has already assigned.
        initEmptyView(paramView);
    }
}
