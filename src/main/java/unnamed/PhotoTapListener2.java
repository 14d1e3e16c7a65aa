/*
 * Tap handler for the photo view. It toggles the activity's bars, then makes the fragment update
 * its bottom bar to match.
 */
package unnamed;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

import com.renvozo.cloudphotos.preview.PreviewActivity;

class PhotoTapListener2 implements OnViewTapListener {

  final MediaPreviewFragment fragment;

  PhotoTapListener2(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public void onViewTap(View view, float x, float y) {
    if (fragment.getActivity() instanceof PreviewActivity) {
      PreviewActivity activity = (PreviewActivity) fragment.getActivity();
      activity.toggleBars();
      // Must run after toggleBars so the fragment reads the new bar state.
      fragment.updateBottomBar();
    }
  }
}
