/*
 * Opens BeautyPreviewActivity for the tapped grid cell and passes the whole photo list, the tapped
 * position, the current filter id and the seek bar strength. Clicks that fall within
 * ClickThrottle's default window are dropped.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.cloudphotos.cloudBeauty.BeautyPreviewActivity;
import com.renvozo.cloudphotos.cloudBeauty.CloudBeautifyActivity;

/**
 * 处理提前预览界面点击事件
 */
public class BeautyPreviewClickListener implements View.OnClickListener {

    final CloudBeautifyActivity activity;

    public BeautyPreviewClickListener(CloudBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ClickThrottle.isFastClick()) {
            // NO_POSITION comes back when the view no longer has an adapter position, for example
            // while it is being removed.
            int position = CloudBeautifyActivity.getGridRecycler(activity).getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION && position < CloudBeautifyActivity.getPhotos(activity).size()) {//防止越界
                EventReporter.reportBeautifyViewLarge();
                Intent intent = new Intent(CloudBeautifyActivity.getContext(activity), BeautyPreviewActivity.class);
                intent.putParcelableArrayListExtra("extra", CloudBeautifyActivity.getPhotos(activity));
                intent.putExtra("selected", position);
                intent.putExtra("filterId", CloudBeautifyActivity.getFilterId(activity));
                // Progress is divided by 100, so 80 is sent as 0.8f.
                intent.putExtra("alpha", CloudBeautifyActivity.getSeekBar(activity).getProgress() / 100f);
                activity.startActivity(intent);
            }
        }
    }
}
