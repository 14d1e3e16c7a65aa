/*
 * Toggles the host activity's top bar when the photo is tapped. The fragment must be attached to a
 * PhotoPreviewActivity, because its activity is cast to that type on every tap.
 */
package unnamed;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

import com.renvozo.cloudphotos.upload.activity.PhotoPreviewActivity;

class PhotoTapListener implements OnViewTapListener {

    final MediaPreviewFragment2 fragment;

    PhotoTapListener(MediaPreviewFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        ((PhotoPreviewActivity)fragment.getActivity()).toggleTopBar();
    }
}
