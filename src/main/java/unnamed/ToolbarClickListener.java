/*
 * Routes toolbar and selection-bar clicks after a fast-click check. The right label toggles select
 * mode, and the delete, share, download and beautify buttons act on the fragment's selected items.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.cloudphotos.R;

class ToolbarClickListener implements View.OnClickListener {
    final BaseHomeFragment fragment;

    ToolbarClickListener(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isFastClick()) {
            int viewId = view.getId();
            if (viewId == R.id.action_bar_right_label) {
                // Entering select mode in timeline mode is refused with a wait toast. Leaving
                // select mode is always allowed and is reported as a select cancel.
                if (this.fragment.isSelectMode() || !this.fragment.isTimelineMode()) {
                    if (this.fragment.isSelectMode()) {
                        StatReporter.reportSelectCancel();
                        EventReporter.reportSelectCancel();
                    }

                    this.fragment.toggleSelectMode();
                } else {
                    ToastUtils.showShortToast(R.string.mtdiary_home_rfresh_wait);
                }
            } else if (viewId == R.id.tvDelete) {
                this.fragment.deleteSelected();
            } else if (viewId == R.id.tvShare) {
                BaseHomeFragment.shareSelected(this.fragment);
            } else if (viewId == R.id.tvDownload) {
                this.fragment.downloadSelected();
                // The download statistic is recorded after the download call returns.
                StatReporter.reportSelectDownload();
            } else if (viewId == R.id.cloudBeautify) {
                Intent intent = BeautifyIntentHelper.buildBeautifyIntent(this.fragment.getContext(), this.fragment.selectedItems);
                // When no intent is built, select mode stays as it is and nothing starts;
                // otherwise select mode is toggled before the beautify screen opens.
                if (intent != null) {
                    this.fragment.toggleSelectMode();
                    this.fragment.startIntent(intent);
                }
            }
        }

    }
}
