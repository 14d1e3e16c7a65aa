/*
 * Handles a tap on a grid cell. In select mode it toggles the tapped item and keeps selectedItems,
 * the adapter cell, the title count and the buttons in step. Otherwise it opens PreviewActivity on
 * the tapped position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.preview.PreviewActivity;

class PhotoItemClickListener implements View.OnClickListener {
    final BaseHomeFragment fragment;

    PhotoItemClickListener(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int position = this.fragment.recyclerView.getChildAdapterPosition(view);
        // A negative position (RecyclerView.NO_POSITION is -1) means the view is no longer bound
        // to an adapter item, so the tap is ignored.
        if (position < 0) {
            return;
        }
        if (this.fragment.selectMode) {
            PhotoItem item = (PhotoItem) this.fragment.photos.get(position);
            // A true result is taken as selected and adds the item; false removes it.
            if (item.toggleSelected()) {
                item.showIlleagleToast();
                this.fragment.selectedItems.add(item);
            } else {
                this.fragment.selectedItems.remove(item);
            }

            this.fragment.photoAdapter.notifyItemChanged(position);
            this.fragment.updateTitleCount();
            BaseHomeFragment.updateSelectButtons(this.fragment);
        } else if (!ClickThrottle.isFastClick()) {
            // The full list is passed through PhotoItemHolder, not the intent; the extras carry
            // only type 1 and the tapped index.
            PhotoItemHolder.setPhotoItems(this.fragment.photos);
            Intent intent = new Intent(this.fragment.getContext(), PreviewActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("selected", position);
            // The page type doubles as the request code. -1 means the subclass supplied none, and
            // the check runs before any activity starts.
            if (this.fragment.getPageType() == -1) {
                throw new IllegalArgumentException("child must override getPreviewRequsestCode meathod");
            }

            this.fragment.startActivityForResult(intent, this.fragment.getPageType());
        }

    }
}
