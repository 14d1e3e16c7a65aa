/*
 * Glide target that receives a preview fragment's decoded bitmap and keeps it as the original. It
 * renders the fragment's filter onto a copy and shows that copy, or shows the original when
 * rendering returns false. Last, it asks the fragment to place its contrast button.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renvozo.core.processor.FilterProcessor;

class ContrastBitmapTarget extends SimpleTarget<Bitmap> {
    final PhotoPreviewFragment fragment;

    ContrastBitmapTarget(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        BeautifyIntentHelper.drawBackgroundForPng(fragment.media, resource);
        fragment.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        fragment.originalBitmap = resource;
        // The copy is mutable so renderProc can draw into it while originalBitmap stays unfiltered
        // for the press-to-compare view.
        fragment.filteredBitmap = resource.copy(resource.getConfig(), true);

        if (FilterProcessor.renderProc(fragment.filteredBitmap, fragment.filterId, fragment.alpha)) {
            fragment.photoView.setImageBitmap(fragment.filteredBitmap);
        } else {
            fragment.photoView.setImageBitmap(resource);
        }

        // Called only after both bitmaps are set, because the layout step reads originalBitmap's
        // size.
        fragment.updateContrastPosition();
    }
}
