/*
 * Applies a drag-selected index range. The adapter marks positions from through to, inclusive, and
 * selectedItems is then brought in line with each type 1 item's selected flag before the title and
 * buttons refresh.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.PhotoItem;

class PhotoRangeSelectionListener implements AlbumSelectionCallback {
    final BaseHomeFragment fragment;

    PhotoRangeSelectionListener(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setRangeSelected(int from, int to, boolean selected) {
        // A range that reaches outside the list is ignored as a whole; for example, 3 to 10 with
        // 10 photos does nothing.
        if (from >= 0 && to < this.fragment.photos.size()) {
            this.fragment.photoAdapter.setSelectedRange(from, to, selected);

            for (int position = from; position <= to; ++position) {
                PhotoItem item = (PhotoItem) this.fragment.photos.get(position);
                if (item.getType() == 1) {
                    // The contains check keeps an item already in selectedItems from being added
                    // twice.
                    if (item.isSelected() && !this.fragment.selectedItems.contains(item)) {
                        this.fragment.selectedItems.add(item);
                    } else if (!item.isSelected()) {
                        this.fragment.selectedItems.remove(item);
                    }
                }
            }

            this.fragment.updateTitleCount();
            BaseHomeFragment.updateSelectButtons(this.fragment);
        }

    }
}
