/*
 * State pager adapter that supplies the four guide step fragments and caches them in the owning
 * GuideFragment's SparseArray. getItem returns the cached fragment or creates and stores the one
 * for its position. destroyItem removes the cache entry before the superclass removes the page.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

@SuppressWarnings("all")
class GuidePagerAdapter extends FragmentStatePagerAdapter {

    final GuideFragment fragment;

    public GuidePagerAdapter(GuideFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry makes the next getItem for this position create a new fragment
        // instead of returning the destroyed one.
        fragment.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragment.pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag = fragment.fragments.get(position);
        if (frag == null) {
            if (position == 0) {
                frag = GuideStepOneFragment.newInstance();
            } else if (position == 1) {
                frag = GuideStepTwoFragment.newInstance();
            } else if (position == 2) {
                frag = GuideStepThreeFragment.newInstance();
            } else if (position == 3) {
                frag = GuideStepFourFragment.newInstance();
            }
            fragment.fragments.put(position, frag);
        }
        return frag;
    }
}
