/*
 * Click handler for album grid items, which maps the tapped view to its adapter position. In
 * select mode it toggles that item's selection, keeps the selected count and checked list in step,
 * and refreshes the item and the title. Outside select mode, and only when the tap is not
 * throttled, it opens the preview screen at that position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;
import com.renvozo.cloudphotos.preview.PreviewActivity;

@SuppressWarnings("all")
public class AlbumItemClickListener implements View.OnClickListener {

    final AlbumDetailActivity activity;

    private AlbumItemClickListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The token argument is not used; this constructor only delegates to the private one.
     */
    public AlbumItemClickListener(AlbumDetailActivity activity, MediaListTypeToken token) {
        this(activity);
    }

    @Override
    public void onClick(View v) {
        // Taps on a view no longer bound to a position (NO_POSITION) are ignored.
        int selectIndex = AlbumDetailActivity.getRecyclerView(this.activity).getChildAdapterPosition(v);
        if (selectIndex < 0) {
            return;
        }
        PhotoItem selectItem = this.activity.photoItems.get(selectIndex);
        if (this.activity.selectMode) {
            selectItem.toggleSelected();
            if (selectItem.isSelected()) {
                AlbumDetailActivity.incrementSelectedCount(this.activity);
                AlbumDetailActivity.getCheckedPhotos(this.activity).add(selectItem);
                selectItem.showIlleagleToast();
            } else {
                AlbumDetailActivity.decrementSelectedCount(this.activity);
                AlbumDetailActivity.getCheckedPhotos(this.activity).remove(selectItem);
            }
            this.activity.adapter.notifyItemChanged(selectIndex);
            this.activity.updateSelectTitle();
        } else if (!ClickThrottle.isFastClick()) {
            // The whole item list goes to the preview through PhotoItemHolder, not the intent, and
            // the starting item is passed as the "selected" position.
            PhotoItemHolder.setPhotoItems(this.activity.photoItems);
            Intent previewIntent = new Intent(this.activity.hostContext, PreviewActivity.class);
            previewIntent.putExtra("type", 2);
            if (AlbumDetailActivity.isFromSelectAlbum(this.activity)) {
                previewIntent.putExtra(AlbumDetailActivity.EXTRA_FROM_SELECT_ALBUM, AlbumDetailActivity.isFromSelectAlbum(this.activity));
            }
            previewIntent.putExtra("selected", selectIndex);
            // Request code 14 is handed back with the preview's result in the activity's
            // onActivityResult.
            this.activity.startActivityForResult(previewIntent, 14);
        }
    }
}
