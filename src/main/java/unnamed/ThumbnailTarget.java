/*
 * Receives one Glide thumbnail for a grid position and holder. It whitens PNG backgrounds and
 * stores the bitmap in the adapter's original cache. It then shows either that bitmap or, when the
 * adapter has a filter set, a copy filtered at a fixed 0.8 strength.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.core.processor.FilterProcessor;

/**
 * 显示缩略图的
 */
class ThumbnailTarget extends SimpleTarget<Bitmap> {

    final AlbumGridAdapter adapter;
    final PhotoItem item;
    final int position;
    final AlbumViewHolder3 holder;

    ThumbnailTarget(AlbumGridAdapter adapter, PhotoItem item, int position, AlbumViewHolder3 holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        BeautifyIntentHelper.drawBackgroundForPng(item.getFeed().getMedia(), resource);
        // The unfiltered bitmap is cached before any filtering, so FilterRenderTask and a switch
        // back to the original can use it.
        adapter.bitmapCache.put(position, resource);
        if (adapter.filterIndex != -1) {
            final Bitmap sourceBitmap = resource.copy(resource.getConfig(), true);
            // The filtered copy is only shown, not put in filteredCache, so a later rebind with
            // the filter still set loads again unless FilterRenderTask has filled that cache.
            FilterProcessor.renderProc(sourceBitmap, adapter.filterIndex, 0.8f);
            holder.imageView.setImageBitmap(sourceBitmap);
        } else {
            holder.imageView.setImageBitmap(resource);
        }
    }
}
