/*
 * Counterpart of the close listener. Once the panel's opening animation ends, it focuses the album
 * name input and shows the soft keyboard for it. Start and repeat do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumSearchOpenAnimationListener implements Animation.AnimationListener {
    final AlbumListActivity activity;

    public AlbumSearchOpenAnimationListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        return;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Focus is requested first because showSoftInput attaches the keyboard to the focused
        // view.
        AlbumListActivity.getAlbumNameInput(activity).requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(AlbumListActivity.getAlbumNameInput(activity), 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        return;
    }
}
