/*
 * A process-wide image loader that wires model loaders, decoders and transcoders into registries
 * keyed by source and target class pairs. The constructor fills these registries. getInstance
 * lazily builds the one instance under double-checked locking: it applies each parsed
 * ConfigModule's options to a GlideBuilder, builds, then lets each module register extra
 * components on the result. The static with overloads return request managers scoped to a
 * fragment, activity or context, and the package-private getters expose the shared pools,
 * registries and main-thread handler to request code.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ImageLoader {

  /**
   * volatile lets the unlocked first null check in getInstance see a fully published instance.
   */
  private static volatile ImageLoader instance;

  private final BitmapPoolRef bitmapPool;
  private final DiskCache diskCache;
  /**
   * Bound to the main looper whatever thread constructs the loader, so posted work always runs on
   * the UI thread.
   */
  private final Handler mainHandler;
  private final MemoryCache memoryCache;

  private final EngineFactory engineFactory;
  private final TargetFactory targetFactory = new TargetFactory();
  private final LoaderFactoryRegistry loaderFactory;
  private final TranscoderRegistry transcoderRegistry = new TranscoderRegistry();
  private final DecoderRegistry decoderRegistry;
  private final BitmapDecoderProvider decoderProvider;
  private final DrawableEncoder drawableEncoder;
  private final TransformationWrapper streamBitmapProvider;
  private final TransformationWrapper fileBitmapProvider;
  private final DecodeFormat decodeFormat;

  /**
   * The constructor must run before any lookup. Decoder and transcoder entries are fixed here,
   * since only the constructor adds to those registries. Model loader factories can still be added
   * later through register.
   */
  ImageLoader(DiskCache diskCache, MemoryCache memoryCache, BitmapPoolRef bitmapPool,
      Context context, DecodeFormat decodeFormat) {
    this.diskCache = diskCache;
    this.bitmapPool = bitmapPool;
    this.memoryCache = memoryCache;
    this.decodeFormat = decodeFormat;
    this.loaderFactory = new LoaderFactoryRegistry(context);
    mainHandler = new Handler(Looper.getMainLooper());
    engineFactory = new EngineFactory(memoryCache, bitmapPool, decodeFormat);
    this.decoderRegistry = new DecoderRegistry();
    StreamBitmapDecoder streamBitmapDecoder =
        new StreamBitmapDecoder(bitmapPool, decodeFormat);
    // Each registration maps a (data class, resource class) pair to one decoder. For example,
    // getModelLoader(InputStream.class, Bitmap.class) returns this StreamBitmapDecoder.
    decoderRegistry.register(InputStream.class, Bitmap.class, streamBitmapDecoder);
    FileDescriptorBitmapDecoder fileDescriptorBitmapDecoder = new FileDescriptorBitmapDecoder(
        bitmapPool, decodeFormat);
    decoderRegistry.register(
        ParcelFileDescriptor.class, Bitmap.class, fileDescriptorBitmapDecoder);
    // ImageSource data is decoded by a composite that is built from both the stream decoder and
    // the file-descriptor decoder, so either form can be used.
    CompositeBitmapDecoder compositeBitmapDecoder =
        new CompositeBitmapDecoder(streamBitmapDecoder, fileDescriptorBitmapDecoder);
    decoderRegistry.register(ImageSource.class, Bitmap.class, compositeBitmapDecoder);
    GifDrawableDecoder gifDrawableDecoder = new GifDrawableDecoder(context, bitmapPool);
    decoderRegistry.register(InputStream.class, GifDrawable.class, gifDrawableDecoder);
    // Pairs the bitmap composite with the GIF decoder so an ImageSource can yield a
    // BitmapResource. Both share the same bitmap pool.
    decoderRegistry.register(ImageSource.class, BitmapResource.class,
        new CompositeResourceDecoder(compositeBitmapDecoder, gifDrawableDecoder,
            bitmapPool));
    decoderRegistry.register(InputStream.class, File.class, new StreamFileCacher());
    register(File.class, ParcelFileDescriptor.class, new FileDescriptorFileLoaderFactory());
    register(File.class, InputStream.class, new FileStreamLoaderFactory());
    // int.class and Integer.class are different Class keys, so resource ids are registered under
    // both the primitive and the boxed form.
    register(int.class, ParcelFileDescriptor.class, new ResourceFileDescriptorFactory());
    register(int.class, InputStream.class, new ResourceStreamFactory());
    register(Integer.class, ParcelFileDescriptor.class,
        new ResourceFileDescriptorFactory());
    register(Integer.class, InputStream.class, new ResourceStreamFactory());
    register(String.class, ParcelFileDescriptor.class, new StringFileDescriptorFactory());
    register(String.class, InputStream.class, new StringStreamFactory());
    register(Uri.class, ParcelFileDescriptor.class, new UriFileDescriptorFactory());
    register(Uri.class, InputStream.class, new UriStreamFactory());
    register(URL.class, InputStream.class, new UrlStreamFactory());
    register(ModelWrapper.class, InputStream.class, new WrappedModelStreamFactory());
    register(byte[].class, InputStream.class, new ByteArrayStreamFactory());
    // Transcoders turn a decoded resource into the requested type. The second entry wraps a fresh
    // bitmap transcoder inside a drawable transcoder.
    transcoderRegistry.register(Bitmap.class, BitmapDrawableWrapper.class,
        new ResourceBitmapTranscoder(context.getResources(), bitmapPool));
    transcoderRegistry.register(BitmapResource.class,Drawable2.class,
        new ResourceDrawableTranscoder(new ResourceBitmapTranscoder(
            context.getResources(), bitmapPool)));

    // The two TransformationWrappers share the pool. One is built around the decoder provider, the
    // other around the drawable encoder.
    decoderProvider = new BitmapDecoderProvider(bitmapPool);
    streamBitmapProvider = new TransformationWrapper(bitmapPool, decoderProvider);
    drawableEncoder = new DrawableEncoder(bitmapPool);
    fileBitmapProvider = new TransformationWrapper(bitmapPool, drawableEncoder);
  }

  public static ImageLoader getInstance(Context context) {
    if (null == instance) {
      synchronized (ImageLoader.class) {
        if (null == instance) {
          // The application context is used so the singleton does not hold onto the caller's
          // activity.
          Context applicationContext = context.getApplicationContext();
          List<ConfigModule> modules =
              new ModuleParser(applicationContext).parse();
          GlideBuilder builder = new GlideBuilder(applicationContext);
          // Modules change builder options before build and register components after it.
          // Registering needs the built instance, so the order matters.
          for (ConfigModule module : modules) {
            module.applyOptions(applicationContext, builder);
          }
          instance = builder.build();
          for (ConfigModule module : modules) {
            module.registerComponents(applicationContext, instance);
          }
        }
      }
    }
    return instance;
  }

  public static RequestManager with(Fragment fragment) {
    return RequestManagerRetriever.getInstance().get(fragment);
  }

  public static RequestManager with(FragmentActivity activity) {
    return RequestManagerRetriever.getInstance().get(activity);
  }

  public static <T> ModelLoader<T, InputStream> buildStreamModelLoader(Class<T> modelClass,
      Context context) {
    return buildModelLoader(modelClass, InputStream.class, context);
  }

  /**
   * A null model class is logged at DEBUG under the "Glide" tag when loggable, and null is
   * returned. Otherwise the call may create the singleton from the given context.
   */
  public static <T, Y> ModelLoader<T, Y> buildModelLoader(Class<T> modelClass, Class<Y> resourceClass,
      Context context) {
    if (modelClass == null) {
      if (Log.isLoggable("Glide", Log.DEBUG)) {
        Log.d("Glide", "Unable to load null model, setting placeholder only");
      }
      return null;
    }
    return getInstance(context).getLoaderFactory().getModelLoader(modelClass,
        resourceClass);
  }

  /**
   * Must be called on the main thread. It clears the target's request and detaches it; a target
   * without a request is left as is.
   */
  public static void clear(ImageTarget<?> target) {
    Util.assertMainThread();
    Request request = target.getRequest();
    if (request != null) {
      request.clear();
      target.setRequest(null);
    }
  }

  public static RequestManager with(Context context) {
    return RequestManagerRetriever.getInstance().get(context);
  }

  public static <T> ModelLoader<T, ParcelFileDescriptor> buildFileDescriptorModelLoader(
      Class<T> modelClass, Context context) {
    return buildModelLoader(modelClass, ParcelFileDescriptor.class, context);
  }

  /**
   * Main-thread only. It empties both the memory cache and the bitmap pool.
   */
  public void clearMemory() {
    Util.assertMainThread();
    memoryCache.clearMemory();
    bitmapPool.clearMemory();
  }

  DiskCache getDiskCache() {
    return diskCache;
  }

  /**
   * Passes the same trim level to the memory cache and the bitmap pool.
   */
  public void trimMemory(int trimLevel) {
    Util.assertMainThread();
    memoryCache.trimMemory(trimLevel);
    bitmapPool.trimMemory(trimLevel);
  }

  /**
   * Adds a factory for a model/resource pair. Any factory the registry returns as displaced gets
   * teardown() called on it.
   */
  public <T, Y> void register(Class<T> modelClass, Class<Y> resourceClass, ModelLoaderFactory<T, Y> factory) {
    final ModelLoaderFactory<T, Y> removed = loaderFactory.register(
        modelClass, resourceClass, factory);
    if (removed != null) {
      removed.teardown();
    }
  }

  private LoaderFactoryRegistry getLoaderFactory() {
    return loaderFactory;
  }

  <T, Z> ImageDecoder<T, Z> getModelLoader(Class<T> dataClass,
      Class<Z> resourceClass) {
    // Returns the decoder fixed in the constructor for this data/resource pair.
    return decoderRegistry.getDecoder(dataClass, resourceClass);
  }

  BitmapDecoderProvider getDecoderProvider() {
    return decoderProvider;
  }

  DrawableEncoder getDrawableEncoder() {
    return drawableEncoder;
  }

  TransformationWrapper getStreamBitmapProvider() {
    return streamBitmapProvider;
  }

  TransformationWrapper getFileBitmapProvider() {
    return fileBitmapProvider;
  }

  Handler getMainHandler() {
    return mainHandler;
  }

  <Z, R> BitmapTranscoder<Z, R> getTranscoder(Class<Z> resourceClass,
      Class<R> transcodeClass) {
    // Looks up by resource class and target class. For example, Bitmap to BitmapDrawableWrapper
    // gives the ResourceBitmapTranscoder.
    return transcoderRegistry.getTranscoder(resourceClass, transcodeClass);
  }

  DecodeFormat getDecodeFormat() {
    return decodeFormat;
  }

  public BitmapPoolRef getBitmapPool() {
    return bitmapPool;
  }

  <R> ImageTarget<R> buildTarget(ImageView view, Class<R> transcodeClass) {
    // Builds an ImageTarget for the view that matches the requested transcode class.
    return targetFactory.build(view, transcodeClass);
  }
}
