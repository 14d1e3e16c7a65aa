/*
 * Forwards every touch on its view to the activity's gesture detector and returns true. That
 * consumes the event, so the view's own touch handling does not run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class GestureTouchListener implements View.OnTouchListener {

	final UpAlbumActivity activity;

	public GestureTouchListener(UpAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		UpAlbumActivity.getGestureDetector(activity).onTouchEvent(event);
		return  true;
	}
}
