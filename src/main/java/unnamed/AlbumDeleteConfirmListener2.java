/*
 * Positive-button handler of an album delete dialog: it collapses any expanded album row by
 * clearing the adapter's selection, redraws the list, then hands the clicked position to the
 * hosting activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

class AlbumDeleteConfirmListener2 implements DialogInterface.OnClickListener {

    final AlbumDeleteClickListener clickListener;

    AlbumDeleteConfirmListener2(AlbumDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        clickListener.adapter.selectedPosition = -1;
        clickListener.adapter.notifyDataSetChanged();
        ((AlbumListActivity) clickListener.adapter.context).onItemClick(clickListener.position);
    }
}
