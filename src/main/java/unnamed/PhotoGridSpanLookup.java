/*
 * Gives type 2 and type 4 rows, the month separators, the full grid width and every other row one
 * cell. It indexes photoItems, the same list the adapter renders, so the positions match.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;

class PhotoGridSpanLookup extends SpanSizeLookup {
	final PhotoGridFragment fragment;

	PhotoGridSpanLookup(PhotoGridFragment frag) {
		fragment = frag;
	}

	@Override
	public int getSpanSize(int position) {
		int type = fragment.photoItems.get(position).getType();
		return (type != 4 && type != 2) ? 1 : PhotoGridFragment.spanCount;
	}
}
