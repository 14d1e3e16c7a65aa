/*
 * A long press in select mode starts a drag selection. If the pressed item has type 1, it is
 * selected when not already, with the same bookkeeping as a tap, and the touch listener then
 * begins range selection from that position.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.bean.PhotoItem;

class PhotoItemLongClickListener implements View.OnLongClickListener {
    final BaseHomeFragment fragment;

    PhotoItemLongClickListener(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean consumed = false;
        if (this.fragment.selectMode) {
            int position = this.fragment.recyclerView.getChildAdapterPosition(view);
            if (position < 0) {
                return false;
            }
            // Only type 1 items can begin a drag; a press on any other type does nothing.
            if (((PhotoItem) this.fragment.photos.get(position)).getType() == 1) {
                PhotoItem item = (PhotoItem) this.fragment.photos.get(position);
                if (!item.isSelected()) {
                    item.showIlleagleToast();
                    item.setSelected(true);
                    this.fragment.selectedItems.add(item);
                    this.fragment.photoAdapter.notifyItemChanged(position);
                    this.fragment.updateTitleCount();
                    BaseHomeFragment.updateSelectButtons(this.fragment);
                }

                this.fragment.touchListener.startSelection(position);
            }
        }

        // consumed is never changed, so every path returns false and the press is not reported as
        // handled.
        return consumed;
    }
}
