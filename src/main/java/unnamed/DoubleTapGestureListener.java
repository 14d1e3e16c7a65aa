/*
 * Gesture callbacks for the album screen. A double tap smoothly scrolls the album list back to its
 * first item, after checking that the list exists, and a confirmed single tap is consumed with no
 * action.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

	
	final UpAlbumActivity activity;
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return  true;
	}
	public boolean onDoubleTap(MotionEvent e) {
        if (UpAlbumActivity.getAlbumListView(activity) != null) {

            UpAlbumActivity.getAlbumListView(activity).smoothScrollToPosition(0);
        }
        return  true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Returning false leaves the follow-up events inside a double tap unhandled here.
		return false;
	}
	public DoubleTapGestureListener(UpAlbumActivity activity, UpAlbumHandler handler) {
		this.activity = activity;
	}
}
