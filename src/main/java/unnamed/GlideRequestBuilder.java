/*
 * Typed request builder for loading models into Drawable2 targets. Each fluent option delegates to
 * GenericRequestBuilder and returns this builder, so calls chain without losing the
 * GlideRequestBuilder type. The constructor fixes the transcode class to Drawable2 and selects the
 * cross-fade animation. Bitmap transforms are wrapped in TransformationWrapper so they apply to
 * BitmapResource, and the base hooks applyCenterCrop and applyFitCenter resolve to this class's
 * centerCrop and fitCenter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class GlideRequestBuilder<ModelType> extends GenericRequestBuilder<ModelType, ImageSource, BitmapResource, Drawable2> {
    GlideRequestBuilder(Context context, Class<ModelType> modelClass, LoadProvider2<ModelType, ImageSource, BitmapResource, Drawable2> loadProvider, ImageLoader registry, RequestTracker requestTracker, Engine engine) {
        super(context, modelClass, loadProvider, Drawable2.class, registry, requestTracker, engine);
        // Called here so every new builder starts with the cross-fade animation already chosen.
        this.crossFade();
    }

    @Override
    public ImageTarget<Drawable2> into(ImageView view) {
        return super.into(view);
    }

    public GlideRequestBuilder<ModelType> centerCrop() {
        // Applies the registry's shared center-crop transform through transformDrawable.
        return (GlideRequestBuilder) this.transformDrawable(new BitmapTransform[]{this.registry.getCenterCropTransform()});
    }

    @Override
    public GlideRequestBuilder<ModelType> placeholder(int resourceId) {
        super.placeholder(resourceId);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> overrideSize(int width, int height) {
        super.overrideSize(width, height);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> resourceDecoder(RequestListener<ImageSource> listener) {
        super.resourceDecoder(listener);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> thumbnail(ThumbnailRequest thumbnailRequest) {
        super.thumbnail(thumbnailRequest);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> decoder(Decoder<ImageSource, BitmapResource> decoder) {
        super.decoder(decoder);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> diskCacheStrategy(DiskCacheStrategy strategy) {
        super.diskCacheStrategy(strategy);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> load(ModelType model) {
        super.load(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> requestListener(ModelLoader2<? super ModelType, Drawable2> listener) {
        super.requestListener(listener);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> skipMemoryCache(boolean skip) {
        super.skipMemoryCache(skip);
        return this;
    }

    // Wraps each bitmap transformation so it applies to the drawable resource.
    public GlideRequestBuilder<ModelType> transform(BitmapTransform<Bitmap>... transforms) {
        // The wrappers keep the order of the arguments; an empty call passes an empty array on.
        TransformationWrapper[] wrappers = new TransformationWrapper[transforms.length];

        for (int i = 0; i < transforms.length; ++i) {
            // Each wrapper gets the registry's context together with the bitmap transform it
            // adapts.
            wrappers[i] = new TransformationWrapper(this.registry.getContext(), transforms[i]);
        }

        return this.transformDrawable(wrappers);
    }

    public GlideRequestBuilder<ModelType> transformAll(ScaleOption... scaleOptions) {
        // ScaleOption values go straight to transform, so each one is wrapped like any other
        // bitmap transform.
        return this.transform(scaleOptions);
    }

    public GlideRequestBuilder<ModelType> fitCenter() {
        // Same as centerCrop, but uses the registry's fit-center transform.
        return (GlideRequestBuilder) this.transformDrawable(new BitmapTransform[]{this.registry.getFitCenterTransform()});
    }

    @Override
    public GlideRequestBuilder<ModelType> error(int resourceId) {
        super.error(resourceId);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> errorLoader(Decoder<File, BitmapResource> decoder) {
        super.errorLoader(decoder);
        return this;
    }

    /**
     * Declared final, so subclasses cannot change what the constructor runs; it goes through the
     * base animate with a fresh CrossFadeFactory.
     */
    public final GlideRequestBuilder<ModelType> crossFade() {
        super.animate(new CrossFadeFactory());
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> transformDrawable(BitmapTransform<BitmapResource>... transforms) {
        super.transformDrawable(transforms);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType> dontAnimate() {
        super.dontAnimate();
        return this;
    }

    @Override
    public Object clone() {
        // The clone is the builder copy made by copyBuilder, already narrowed to this type.
        return copyBuilder();
    }

    @Override
    void applyFitCenter() {
        // Overrides the base hook so that it resolves to this builder's fitCenter.
        this.fitCenter();
    }

    @Override
    void applyCenterCrop() {
        // Overrides the base hook so that it resolves to this builder's centerCrop.
        this.centerCrop();
    }

    @Override
    public GlideRequestBuilder<ModelType> copyBuilder() {
        // Narrows the base copy so callers keep the fluent GlideRequestBuilder type.
        return (GlideRequestBuilder) super.copyBuilder();
    }
}
