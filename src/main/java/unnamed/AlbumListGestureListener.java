/*
 * Gesture callbacks for the album list screen. A double tap smoothly scrolls the activity's album
 * list back to its first row. Single taps are consumed with no action, and the double-tap event
 * stream is left unhandled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AlbumListActivity activity;

    private AlbumListGestureListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    // The second argument is not used.
    public AlbumListGestureListener(AlbumListActivity activity, AlbumSearchTextWatcher ignored) {
        this(activity);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent evt){
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent evt) {
        // Nothing happens when the accessor returns null.
        if(AlbumListActivity.getAlbumList(activity) != null) {
            AlbumListActivity.getAlbumList(activity).smoothScrollToPosition(0);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent evt) {
        return false;
    }
}
