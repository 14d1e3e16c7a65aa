/*
 * Handles taps on the filter strip of CloudBeautifyActivity. Tapping the already selected filter
 * toggles the strength seek bar, except on the original entry. Tapping any other filter hides the
 * seek bar, moves the single selection to it, scrolls it into view and gives its id to the grid.
 * Choosing the original only redraws the grid from its unfiltered cache, while any other id calls
 * the activity's performSave. A click event is reported afterwards.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.cloudphotos.cloudBeauty.CloudBeautifyActivity;

/**
 * 水平滚动的滤镜List被点击
 */
public class FilterItemClickListener implements View.OnClickListener {
    final CloudBeautifyActivity activity;

    FilterItemClickListener(CloudBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the previous throttled click are ignored.
        if (!ClickThrottle.isFastClick(500)) {
            int position = CloudBeautifyActivity.getLinearRecycler(activity).getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION && position < CloudBeautifyActivity.getFilterItems(activity).size()) {
                //排除异常情况
                final FilterItem clickItem = CloudBeautifyActivity.getFilterItems(activity).get(position);
                if (clickItem.isSelected()) {
                    //选中状态下点击，切换SeekBar显示状态
                    if (CloudBeautifyActivity.getFilterId(activity) != -1) {
                        CloudBeautifyActivity.performToggleSeekBar(activity);
                    }
                } else {
                    //非选中状态下点击，最直观的方案就是隐藏SeekBar！
                    CloudBeautifyActivity.setSeekBarShown(activity,false);
                    //取消所有选择状态
                    for (FilterItem item : CloudBeautifyActivity.getFilterItems(activity)) {
                        item.setSelected(false);
                    }
                    //选中当前点击Item
                    clickItem.setSelected(true);
                    CloudBeautifyActivity.getLinearAdapter(activity).notifyDataSetChanged();
                    // The scroll runs after the refresh, so the strip redraws before
                    // ensureItemVisible moves it.
                    RecyclerViewScrollHelper.ensureItemVisible(CloudBeautifyActivity.getLinearRecycler(activity), position);
                    //变更filterId，通知列表刷新
                    CloudBeautifyActivity.setFilterId(activity, clickItem.getFilterId());
                    // The grid needs the new id before any rebind so that bindHolder picks the
                    // right cache.
                    CloudBeautifyActivity.getGridAdapter(activity).setFilterIndex(CloudBeautifyActivity.getFilterId(activity));
                    if (CloudBeautifyActivity.getFilterId(activity) == -1) {
                        CloudBeautifyActivity.getGridAdapter(activity).notifyDataSetChanged();
                    } else {
                        CloudBeautifyActivity.performSave(activity);
                    }
                    if (position == 0) {
                        EventReporter.reportEffectClickOriginal();
                    } else {
                        EventReporter.reportEffectClick(clickItem.getName());
                    }
                }
            }
        }
    }
}
