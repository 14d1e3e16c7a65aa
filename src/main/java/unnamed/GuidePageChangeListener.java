/*
 * Page-change listener for the guide pager. It marks the selected page's dot as checked and every
 * other dot unchecked, and it hides the skip text only on page 3. Scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvozo.cloudphotos.R;

@SuppressWarnings("all")
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideFragment fragment;

    GuidePageChangeListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // The loop reads dotViews, so it relies on GuideFragment.initDots having filled the array
        // first.
        for (int index = 0; index < fragment.dotViews.length; index++) {
            if (position != index) {
                fragment.dotViews[index].setBackgroundResource(R.drawable.mtdiay_guide_dot_uncheck);
            } else {
                fragment.dotViews[position].setBackgroundResource(R.drawable.mtdiary_guide_dot_check);
            }
        }

        // The skip button is hidden on the last guide page
        if (position == 3) {
            fragment.jumpView.setVisibility(View.INVISIBLE);
        } else {
            fragment.jumpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
