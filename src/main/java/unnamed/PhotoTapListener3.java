/*
 * Tap handler for the preview's photo view. A tap cancels the host activity's pending tasks when
 * the host is a BeautyPreviewActivity and does nothing otherwise.
 */
package unnamed;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

import com.renvozo.cloudphotos.cloudBeauty.BeautyPreviewActivity;

class PhotoTapListener3 implements OnViewTapListener {
    final PhotoPreviewFragment fragment;

    PhotoTapListener3(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // instanceof is false for a null activity, so a tap after the fragment is detached does
        // nothing.
        if (fragment.getActivity() instanceof BeautyPreviewActivity) {
            ((BeautyPreviewActivity) fragment.getActivity()).cancelPendingTasks();
        }
    }

}
