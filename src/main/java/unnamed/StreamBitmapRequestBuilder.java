/*
 * Bitmap request builder created from an existing GenericRequestBuilder. It reuses that builder's
 * registry and builds a load provider that can read the model as an InputStream or a
 * ParcelFileDescriptor and decodes it to Bitmap. The two loaders, the registry and the options
 * passed in are stored as final fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class StreamBitmapRequestBuilder<ModelType> extends ImageRequestBuilder<ModelType, Bitmap> {
    private final ModelLoader<ModelType, InputStream> streamLoader;
    private final ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader;
    private final ImageLoader registry;
    private final LoadOptions options;

    StreamBitmapRequestBuilder(
            GenericRequestBuilder<ModelType, ?, ?, ?> other,
            ModelLoader<ModelType, InputStream> streamLoader,
            ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader,
            LoadOptions options) {
        // The provider is built inside the super call because the base constructor needs it. The
        // transcode class is Bitmap and no transcoder is passed, so the registry supplies one.
        super(buildLoadProvider(other.registry, streamLoader, fileDescriptorLoader, Bitmap.class, null),
                Bitmap.class, other);
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
        this.registry = other.registry;
        this.options = options;
    }

    // Returns null when neither loader is available.
    private static <A, R> LoadProvider<A, ImageSource, Bitmap, R> buildLoadProvider(
            ImageLoader registry,
            ModelLoader<A, InputStream> streamLoader,
            ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader,
            Class<R> transcodeClass,
            BitmapTranscoder<Bitmap, R> transcoder) {
        // One non-null loader is enough, so a stream loader with a null descriptor loader still
        // yields a provider. Without a given transcoder, the registry's Bitmap-to-transcodeClass
        // transcoder is used, and the decoder always comes from the registry's
        // ImageSource-to-Bitmap entry.
        return
                (streamLoader != null
                        || fileDescriptorLoader != null)
                        ? new LoadProvider<A, ImageSource, Bitmap, R>(
                        new ModelLoaderPair<>(streamLoader, fileDescriptorLoader),
                        transcoder != null ? transcoder :
                                registry.getTranscoder(Bitmap.class, transcodeClass),
                        registry.getDecoder(ImageSource.class, Bitmap.class))
                        : null;
    }

}
