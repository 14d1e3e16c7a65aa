/*
 * Brackets a row expand or collapse animation: the adapter's list scroll listener is detached
 * while the animation runs and put back when it ends.
 */
package unnamed;

import android.view.animation.Animation;

class AlbumToolAnimationListener implements Animation.AnimationListener {
    final AlbumListAdapter adapter;
    final AlbumViewHolder holder;

    AlbumToolAnimationListener(AlbumListAdapter adapter, AlbumViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (adapter.scrollListener != null) {
            adapter.listView.setOnScrollListener(null);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After an expand the list scrolls smoothly until position selectedPosition + 1 is
        // visible; after a collapse the selection is -1 and no scroll happens.
        if (adapter.selectedPosition != -1) {
            adapter.listView.smoothScrollToPosition(adapter.selectedPosition + 1);
        }
        // Undoes the lock set in AlbumItemToggleListener, then redraws the rows.
        holder.checkBox.setClickable(true);
        adapter.notifyDataSetChanged();
        if (adapter.scrollListener != null) {
            adapter.listView.setOnScrollListener(adapter.scrollListener);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
