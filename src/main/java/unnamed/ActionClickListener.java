/*
 * Forwards a click on the attached view straight to the fragment's openPhotoSelector and holds no
 * state of its own.
 */
package unnamed;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final BaseHomeFragment fragment;

    ActionClickListener(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openPhotoSelector();
    }
}
