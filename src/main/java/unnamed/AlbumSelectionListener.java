/*
 * Range-selection callback that keeps the activity's checked list in step with the adapter after a
 * drag. The adapter first updates the selection flags over the range. Each type-1 item is then
 * added to or removed from the checked list to match its flag, and the selected count is reset to
 * the list's size.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumSelectionListener implements AlbumSelectionCallback {

    final AlbumDetailActivity activity;

    public AlbumSelectionListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setRangeSelected(int selectedAdded, int selectedReduced, boolean can_update) {
        this.activity.adapter.setSelectedRange(selectedAdded, selectedReduced, can_update);
        // Both bounds are inclusive, so a range of 3 to 5 visits items 3, 4 and 5, and each index
        // must exist in photoItems.
        for (int i = selectedAdded; i <= selectedReduced; i++) {
            PhotoItem photoItem = this.activity.photoItems.get(i);
            if (photoItem.getType() == 1) {
                if (photoItem.isSelected() && !AlbumDetailActivity.getCheckedPhotos(this.activity).contains(photoItem)) {
                    AlbumDetailActivity.getCheckedPhotos(this.activity).add(photoItem);
                } else if (!photoItem.isSelected()) {
                    AlbumDetailActivity.getCheckedPhotos(this.activity).remove(photoItem);
                }
            }
        }
        AlbumDetailActivity.setSelectedCount(this.activity, AlbumDetailActivity.getCheckedPhotos(this.activity).size());
        this.activity.updateSelectTitle();
    }
}
