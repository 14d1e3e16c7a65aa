/*
 * Feeds a ViewPager one MediaPreviewFragment per PhotoItem, built from the item's Feed, the
 * adapter's mode and any Media cached for that feed. Live fragments are tracked by position
 * between instantiateItem and destroyItem so the activity can reach them through getFragment.
 * Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged rebuilds every page,
 * which picks up changed items and cached media.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.List;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
	private List<PhotoItem> photoItems;
	private Context context;
	SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	private int mode;

	public PreviewPagerAdapter(FragmentManager fm, Context context,
			List photoItems, int mode) {
		super(fm);
		this.context = context;
		this.photoItems = photoItems;
		this.mode = mode;
	}

	/**
	 * Keyed by the hash code of the feed id, so ids with equal hash codes share one slot; a feed
	 * with no entry passes null to newInstance.
	 */
	private SparseArray<Media> mediaByFeed = new SparseArray<Media>();

	private Media findMediaByFeed(Feed feed) {
		return mediaByFeed.get(feed.getId().hashCode());
	}

	public Fragment getFragment(int position) {
		// Null for a position that isn't currently instantiated.
		return fragments.get(position);
	}

	public void clearMedia() {
		mediaByFeed.clear();
	}

	public void removeMedia(Feed feed) {
		mediaByFeed.remove(feed.getId().hashCode());
	}

	public void putMedia(Feed feed, Media media) {
		mediaByFeed.put(feed.getId().hashCode(), media);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return photoItems.size();
	}

	@Override
	public Fragment getItem(int position) {
		Feed feed = photoItems.get(position).getFeed();
		return MediaPreviewFragment.newInstance(feed, mode, findMediaByFeed(feed));
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);
		fragments.put(position, fragment);
		return fragment;
	}

}
