/*
 * Click handler on the final guide page. It casts the fragment's host to the splash activity and
 * calls cancelPendingTasks, so any other host fails the cast.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.launcher.CloudphotosSplashActivity;

@SuppressWarnings("all")
class GuideFinishClickListener implements View.OnClickListener {

    final GuideStepFourFragment fragment;

    GuideFinishClickListener(GuideStepFourFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((CloudphotosSplashActivity) fragment.getActivity()).cancelPendingTasks();
    }
}
