/*
 * Backs a ViewPager with one MediaPreviewFragment2 per media item, created on demand by position.
 * A null list shows no pages.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.renvozo.cloudphotos.bean.MediaModel;

import java.util.List;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<MediaModel> mMediaList;

    public MediaPagerAdapter(FragmentManager fragmentManager, Context c, List mediaList) {
        super(fragmentManager);
        mContext = c;
        mMediaList = mediaList;
    }

    @Override
    public Fragment getItem(int position) {
        return MediaPreviewFragment2.newInstance(mMediaList.get(position), mContext);
    }

    @Override
    public int getCount() {
        return mMediaList == null? 0: mMediaList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // list changes appear even at positions that did not move.
        return PagerAdapter.POSITION_NONE;
    }
}
