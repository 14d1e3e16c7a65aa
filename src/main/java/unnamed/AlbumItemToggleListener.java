/*
 * Expands or collapses the tool row under an album item: tapping the selected row collapses it,
 * while tapping another row moves the selection there and animates it open.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.base.CpBaseActivity;

class AlbumItemToggleListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final AlbumViewHolder holder;
    final int position;

    AlbumItemToggleListener(AlbumListAdapter adapter, AlbumViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Ignored within 200 ms of the last click, while toggling is disabled, or in edit mode.
        if (!CpBaseActivity.isFastClick(200L) && !adapter.checkDisabled && !adapter.editMode) {
            // The box stays unclickable until AlbumToolAnimationListener.onAnimationEnd turns it
            // back on, blocking taps on it while the animation runs.
            holder.checkBox.setClickable(false);
            if (position == adapter.selectedPosition) {
                adapter.selectedPosition = -1;
                adapter.animateItem(holder, false, position);
                adapter.checkDisabled = false;
            } else {
                // The old selection is kept in lastSelectedPosition before it is replaced; -1
                // there means no row was open.
                adapter.lastSelectedPosition = adapter.selectedPosition;
                adapter.selectedPosition = position;
                adapter.animateItem(holder, true, position);
            }
        }
    }
}
