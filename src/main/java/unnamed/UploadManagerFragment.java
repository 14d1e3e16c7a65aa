/*
 * Fragment listing upload items through UploadListAdapter, kept current by EventBus events
 * delivered on the main thread. Each onStart builds a new adapter, restores the saved scroll row
 * and only then registers for events. onStop unregisters and saves the first visible row. The
 * fragment is retained across configuration changes, so the saved row outlives the view.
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
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.greendao.UploadItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadManagerFragment extends BaseFragment  {

	private ManagerHelper placeholder = null;
	private boolean initialized;
	private ListView listView;
	private UploadListAdapter adapter;
	/**
	 * The first visible row, saved in onStop. A value of 0 means there is nothing to restore.
	 */
	private int scrollPosition = 0;

	private void initListView(View paramView){
		this.listView = ((ListView)paramView.findViewById(R.id.listview));
	}

	private void initEmptyView(View paramView){
		LinearLayout localLinearLayout = (LinearLayout)paramView.findViewById(R.id.empty_view);
		((ImageView)localLinearLayout.findViewById(R.id.empty_image)).setImageResource(R.drawable.cloudphoto_emptyview_upload);
		this.listView.setEmptyView(localLinearLayout);
	}

	/**
	 * Each query forwards to the adapter, which is only created in onStart.
	 */
	public boolean isAllStopped(){
		return this.adapter.isAllStopped();
	}

	public boolean isUploadListEmpty(){
		return this.adapter.isUploadListEmpty();
	}

	public boolean isHistoryEmpty(){
		return this.adapter.isHistoryEmpty();
	}

	public boolean isEmpty(){
		return this.adapter.isEmpty();
	}

	@Override
	public void onCreate(@Nullable Bundle paramBundle){
		super.onCreate(paramBundle);
		setRetainInstance(true);
		this.initialized = false;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle){
		// Inflated against the container without attaching it; the fragment manager adds the view.
		View localView = paramLayoutInflater.inflate(R.layout.cloudphotos_cp_fragment_upload_manager, paramViewGroup, false);
		initListView(localView);
		return localView;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ReadyUploadItem paramReadyUploadItem){
		// Skips events that carry null or that arrive while no adapter exists.
		if ((paramReadyUploadItem != null) && (this.adapter != null))
			this.adapter.onUploadItemUpdated(paramReadyUploadItem);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UploadItem paramUploadItem){
		if (paramUploadItem != null)
			this.adapter.addHistoryItem(paramUploadItem);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IntValueHolder paramIntValueHolder){
		this.adapter.onActionEvent(paramIntValueHolder);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IndexHolder paramIndexHolder){
		// Only indices below 10 are handled here. The download fragment takes those above 10, and
		// 10 itself reaches neither.
		if (paramIndexHolder.getIndex() < 10)
			this.adapter.handleAction(paramIndexHolder.getIndex());
	}

	@Override
	public void onStart(){
		super.onStart();
		this.adapter = new UploadListAdapter(getActivity());
		this.listView.setAdapter(this.adapter);
		// The saved row is restored only if it is nonzero and under the new adapter's count. For
		// example, a saved 12 with 8 rows leaves the list at the top.
		if ((this.scrollPosition != 0) && (this.scrollPosition < this.adapter.getCount()))
			this.listView.setSelection(this.scrollPosition);
		// Registration comes after the adapter is set, so the handlers find a non-null adapter.
		EventBus.getDefault().register(this);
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
