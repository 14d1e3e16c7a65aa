/*
 * Long-press handler that starts drag selection on the album grid. It acts only in select mode and
 * only on items whose type is 1. An unselected item is first selected, with the count, checked
 * list, item view and title updated. The selection listener then starts a range at that position.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumItemLongClickListener implements View.OnLongClickListener {

    final AlbumDetailActivity activity;

    private AlbumItemLongClickListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    public AlbumItemLongClickListener(AlbumDetailActivity activity, MediaListTypeToken token) {
        this(activity);
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.activity.selectMode) {
            int selectIndex = AlbumDetailActivity.getRecyclerView(this.activity).getChildAdapterPosition(v);
            if (selectIndex < 0) {
                return false;
            }
            if (this.activity.photoItems.get(selectIndex).getType() == 1) {
                PhotoItem selectItem = this.activity.photoItems.get(selectIndex);
                if (!selectItem.isSelected()) {
                    selectItem.showIlleagleToast();
                    selectItem.setSelected(true);
                    AlbumDetailActivity.incrementSelectedCount(this.activity);
                    AlbumDetailActivity.getCheckedPhotos(this.activity).add(selectItem);
                    this.activity.adapter.notifyItemChanged(selectIndex);
                    this.activity.updateSelectTitle();
                }
                AlbumDetailActivity.getSelectionListener(this.activity).startSelection(selectIndex);
            }
        }
        // False is returned on every path, so the long press is never reported as consumed.
        return false;
    }
}
