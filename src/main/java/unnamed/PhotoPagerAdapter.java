package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.List;

/**
 * Pager adapter that creates one PhotoPreviewFragment for each photo. Every page gets its photo's
 * media together with the same filter id and alpha.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private List<PhotoItem> photos;
    private int filterId;
    private float alpha;

    public PhotoPagerAdapter(FragmentManager fm, List<PhotoItem> photoList, int filterId, float
            alpha) {
        super(fm);
        this.photos = photoList;
        this.filterId = filterId;
        this.alpha = alpha;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called each time the pager needs a page that isn't held, and it builds a new fragment
        // from the list at that position.
        return PhotoPreviewFragment.newInstance(photos.get(position).getFeed().getMedia(),
                filterId, alpha);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone on notifyDataSetChanged, so all visible pages are
        // rebuilt through getItem.
        return POSITION_NONE;
    }
}
