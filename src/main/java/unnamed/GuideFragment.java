/*
 * Guide screen with a four-page ViewPager and a row of dot indicators. onCreateView inflates the
 * layout, wires the skip text to GuideSkipClickListener, then builds the pager and the dots.
 * GuidePageChangeListener and GuidePagerAdapter read this fragment's package-visible fields to
 * highlight the current dot, hide the skip text on the last page, and cache the page fragments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

public class GuideFragment extends BaseFragment {

    TextView jumpView;
    ImageView[] dotViews;
    /**
     * pageCount sets the page total, the dot count, the offscreen limit and the cache capacity.
     * The adapter and the change listener still handle only positions 0 to 3.
     */
    int pageCount = 4;
    SparseArray<Fragment> fragments;

    public GuideFragment() {
        dotViews = null;
        fragments = new SparseArray<Fragment>(pageCount);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

    private void initViewPager(View view) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager_start_guide);
        // An offscreen limit equal to the page count keeps all four pages alive once they are
        // created.
        viewPager.setOffscreenPageLimit(pageCount);
        // Uses the child fragment manager, so pages are added to this fragment.
        viewPager.setAdapter(new GuidePagerAdapter(this, getChildFragmentManager()));
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void initDots(View view) {
        ViewGroup dotGroup = (ViewGroup) view.findViewById(R.id.linearlayout_dot_group);
        dotViews = new ImageView[pageCount];
        for (int index = 0; index < pageCount; index++) {
            ImageView dotView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dotSpace = getResources().getDimensionPixelOffset(R.dimen.mtdiay_guide_dot_space);
            params.setMargins(dotSpace, 0, dotSpace, 0);
            dotView.setLayoutParams(params);
            dotViews[index] = dotView;
            // The first dot starts checked to match page 0, which the pager shows first.
            if (index == 0) {
                dotViews[index].setBackgroundResource(R.drawable.mtdiary_guide_dot_check);
            } else {
                dotViews[index].setBackgroundResource(R.drawable.mtdiay_guide_dot_uncheck);
            }
            dotGroup.addView(dotView);
        }
    }

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mtdiay_launcher_guide_fragment, container, false);
        jumpView = (TextView) contentView.findViewById(R.id.tvJumpGuide);
        jumpView.setOnClickListener(new GuideSkipClickListener(this));
        initViewPager(contentView);
        // dotViews stays null until this call, and the change listener indexes it on every page
        // selection.
        initDots(contentView);
        return contentView;
    }
}
