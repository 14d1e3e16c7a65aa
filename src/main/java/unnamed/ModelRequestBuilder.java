/*
 * Prepares image requests for a model type that can be read either as an InputStream or as a
 * ParcelFileDescriptor. The constructor hands the superclass a load provider built from the two
 * loaders, with BitmapResource as the resource class and Drawable2 as the transcoded class. It
 * also keeps the loaders and the options object. buildRequest wraps this builder in a
 * StreamBitmapRequestBuilder, passes that through the options' apply and returns the result.
 */
package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class ModelRequestBuilder<ModelType> extends GlideRequestBuilder<ModelType> {
    private final ModelLoader<ModelType, InputStream> streamLoader;
    private final ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader;
    private final LoadOptions pool;

    ModelRequestBuilder(Class<ModelType> modelClass, ModelLoader<ModelType, InputStream> streamLoader,
                        ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader, Context context,
                        ImageLoader glide, RequestTracker requestTracker, Engine engine, LoadOptions pool) {
        super(context, modelClass, buildLoadProvider(glide, streamLoader, fileDescriptorLoader,
                BitmapResource.class, Drawable2.class, null), glide, requestTracker, engine);
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
        this.pool = pool;
    }

    /**
     * Returns null when both loaders are null. Otherwise a transcoder for the resource and
     * transcoded classes is fetched from the image loader when none is passed in, which is every
     * call from the constructor. A decoder from ImageSource to the resource class is then paired
     * with both loaders.
     */
    private static <A, Z, R> LoadProvider<A, ImageSource, Z, R> buildLoadProvider(ImageLoader glide,
                                                                                  ModelLoader<A, InputStream> streamLoader,
                                                                                  ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader,
                                                                                  Class<Z> resourceClass, Class<R> transcodedClass,
                                                                                  BitmapTranscoder<Z, R> bitmapTranscoder) {
        LoadProvider<A, ImageSource, Z, R> result = null;
        // No provider can be built without at least one of the two loaders
        if (streamLoader != null || fileDescriptorLoader != null) {
            if (bitmapTranscoder == null) {
                bitmapTranscoder = glide.buildTranscoder(resourceClass, transcodedClass);
            }
            ImageDecoder decoder = glide.buildDecoder(ImageSource.class, resourceClass);
            ModelLoaderPair modelLoaders = new ModelLoaderPair<>(streamLoader,
                    fileDescriptorLoader);
            result = new LoadProvider<A, ImageSource, Z, R>(modelLoaders, bitmapTranscoder, decoder);
        }
        return result;
    }

    public StreamBitmapRequestBuilder<ModelType> buildRequest() {
        return pool.apply(new StreamBitmapRequestBuilder<ModelType>(this, streamLoader,
                fileDescriptorLoader, pool));
    }
}
