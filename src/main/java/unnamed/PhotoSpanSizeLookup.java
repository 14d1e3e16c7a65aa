/*
 * Tells the grid layout how many spans each entry covers, reading the item type at that position
 * from the fragment's photos list.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;

import com.renvozo.cloudphotos.bean.PhotoItem;

class PhotoSpanSizeLookup extends SpanSizeLookup {
    final BaseHomeFragment fragment;

    PhotoSpanSizeLookup(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    // Items of type 2 and 4 take four spans, all others one.
    @Override
    public int getSpanSize(int position) {
        byte spanSize;
        // Type 3 falls into the default branch and also takes one span; a four-span entry fills a
        // whole row only if the grid has four spans.
        switch (((PhotoItem) this.fragment.photos.get(position)).getType()) {
            case 2:
            case 4:
                spanSize = 4;
                break;
            case 3:
            default:
                spanSize = 1;
        }

        return spanSize;
    }
}
