/*
 * Runnable that moves the activity's ViewPager forward one page with a smooth scroll; on the last
 * page it does nothing, so it never wraps, and it does not repost itself.
 */
package unnamed;

import com.renvozo.cloudphotos.preview.PreviewActivity;

/**
 *          自动滚动器
 */
public class PreviewAutoScroller implements Runnable {

    final PreviewActivity activity;

    public PreviewAutoScroller(PreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        //自动滚动
        if (PreviewActivity.getViewPager(activity).getCurrentItem() + 1
                < PreviewActivity.getViewPager(activity).getAdapter().getCount()) {
            PreviewActivity.getViewPager(activity).setCurrentItem(PreviewActivity.getViewPager(activity).getCurrentItem() + 1, true);
        }
    }
}
