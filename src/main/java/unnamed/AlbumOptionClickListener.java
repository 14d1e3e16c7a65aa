/*
 * Handles the move-to-top option of an album row: it clears the selection, asks the hosting
 * activity to prepare moving that position to the top, and unchecks the row's toggle box.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.myself.AlbumListActivity;

class AlbumOptionClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final int position;
    final AlbumViewHolder holder;

    AlbumOptionClickListener(AlbumListAdapter adapter, int position, AlbumViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Dropped within 500 ms of a prior click or while toggling is disabled.
        if (!CpBaseActivity.isFastClick(500L) && !adapter.checkDisabled) {
            adapter.selectedPosition = -1;
            ((AlbumListActivity) adapter.context).prepareMoveToTop(position);
            adapter.checkDisabled = false;
            holder.checkBox.setChecked(false);
        }
    }
}
