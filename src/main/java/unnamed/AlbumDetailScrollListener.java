/*
 * Asks the album detail activity to load pending media each time its RecyclerView stops scrolling
 * with the content at the very top.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

public class AlbumDetailScrollListener extends RecyclerView.OnScrollListener {

    final AlbumDetailActivity activity;

    private AlbumDetailScrollListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    // The second argument is not used.
    public AlbumDetailScrollListener(AlbumDetailActivity activity, MediaListTypeToken ignored) {
        this(activity);
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        // Idle at the top of the list
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, -1)) {
            // canScrollVertically with -1 is false only when nothing lies above, so a stop
            // mid-list does nothing. Each repeated stop at the top calls this again.
            activity.loadPendingMedia();
        }
    }
}
