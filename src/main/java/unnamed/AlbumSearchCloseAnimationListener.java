/*
 * Runs the closing of the album name panel. When the closing animation starts, it clears the
 * input's focus and hides the soft keyboard for that window. When it ends, the edit panel is set
 * to GONE so it stops taking layout space.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumSearchCloseAnimationListener implements Animation.AnimationListener {
    final AlbumListActivity activity;

    public AlbumSearchCloseAnimationListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AlbumListActivity.getAlbumNameInput(activity).clearFocus();
        // hideSoftInputFromWindow works from the input's window token; flag 0 asks for no special
        // behavior.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(AlbumListActivity.getAlbumNameInput(activity).getWindowToken(), 0);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.findViewById(R.id.edit_panel).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        return;
    }

}
