/*
 * Opens the host's select dialog when the video page title is clicked. Throttled repeat clicks and
 * clicks made in select mode do nothing, and the host must be a HomeActivity.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.home.HomeActivity;

class VideoTitleClickListener implements View.OnClickListener {
    final VideoFragment owner;

    VideoTitleClickListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.main_title) {
            if (!owner.isSelectMode()) {
                ((HomeActivity)owner.getActivity()).showSelectDialog();
            }
        }
    }
}
