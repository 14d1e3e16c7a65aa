/*
 * Shows a "not more" toast when the album list comes to rest at its bottom, with
 * ClickThrottle.isFastClick(2500) suppressing repeats. Per-frame scroll events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.widget.AbsListView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumListScrollListener implements AbsListView.OnScrollListener {

    final AlbumListActivity activity;

    public AlbumListScrollListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Idle at the bottom of a list that has been scrolled
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && ViewCompat.canScrollVertically(AlbumListActivity.getAlbumList(activity), -1) && !ViewCompat.canScrollVertically(AlbumListActivity.getAlbumList(activity), 1)) {
            // Content above (-1 is true) and none below (1 is false) puts the list at its bottom
            // with earlier rows off screen. A list that fits on screen never toasts.
            if(!ClickThrottle.isFastClick(2500)) {
                ToastUtils.showShortToast(R.string.cloudphotos_not_more);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {}
}
