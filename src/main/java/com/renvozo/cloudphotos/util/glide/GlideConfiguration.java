/*
 * Configures Glide to prefer full 32-bit ARGB decoding and registers a loader factory that turns
 * List models into InputStreams.
 */
package com.renvozo.cloudphotos.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.List;

import unnamed.CloudPhotoModelLoaderFactory;

public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Each pixel takes four bytes, which gives better quality than RGB_565 at twice the
        // memory.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide imageLoader) {
        // Glide then loads List models through this factory's InputStream loader.
        imageLoader.register(List.class, InputStream.class, (ModelLoaderFactory) new CloudPhotoModelLoaderFactory());
    }
}
