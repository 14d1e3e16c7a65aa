/*
 * Skip handler for the guide screen. It casts the fragment's host to the splash activity and calls
 * cancelPendingTasks, the same call the final page makes.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.launcher.CloudphotosSplashActivity;

@SuppressWarnings("all")
class GuideSkipClickListener implements View.OnClickListener {

    final GuideFragment fragment;

    GuideSkipClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((CloudphotosSplashActivity) fragment.getActivity()).cancelPendingTasks();
    }
}
