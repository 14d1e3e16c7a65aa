/*
 * Places the contrast button vertically over the previewed image. It takes the image's height when
 * fitted to the view's width, limits it to the view's height, halves it, and subtracts a 30 px
 * margin and half of the button's height. For a 1000x800 bitmap in a view 500 wide and 900 tall
 * with a 40 px button, that is 400, then 400, then 200, then 200-30-20=150.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

class ContrastLayoutRunnable implements Runnable {

    final PhotoPreviewFragment fragment;

    ContrastLayoutRunnable(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int originalWidth = fragment.originalBitmap.getWidth();
        int originalHeight = fragment.originalBitmap.getHeight();

        // The view width is measured once and cached. A value of 0 means it hasn't been read yet.
        if (fragment.photoViewWidth == 0) {
            fragment.photoViewWidth = fragment.photoView.getWidth();
        }

        // Multiplying before dividing keeps integer precision. 800*500/1000 gives 400.
        int measuredRealHeight = originalHeight * fragment.photoViewWidth / originalWidth;
        measuredRealHeight = Math.min(measuredRealHeight, fragment.photoView.getHeight());
        measuredRealHeight = measuredRealHeight / 2;

        int margin = 30;
        measuredRealHeight = measuredRealHeight - margin - fragment.contrastView.getHeight() / 2;

        ViewCompat.setTranslationY(fragment.contrastView, Math.min(measuredRealHeight,
                measuredRealHeight));
        fragment.contrastView.setVisibility(View.VISIBLE);
    }
}
