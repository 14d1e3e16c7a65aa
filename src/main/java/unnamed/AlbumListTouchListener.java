/*
 * Passes every touch on the attached view to the activity's gesture detector and returns true,
 * consuming the event so the view's own touch handling never sees it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumListTouchListener implements View.OnTouchListener {
    final AlbumListActivity activity;

    public AlbumListTouchListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AlbumListActivity.getGestureDetector(activity).onTouchEvent(motionEvent);
        return true;
    }
}
