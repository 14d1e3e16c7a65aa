package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * Starts, pauses and clears image requests, following the lifecycle it is registered with.
 */
public class RequestManager implements LifecycleListener {

    /**
     * Held as the application context so a long-lived manager never keeps an activity alive.
     */
    final Context context;
    final Engine lifecycle;
    final ImageLoader memoryCache;
    private final TreeNode treeNode;
    final RequestTracker requestTracker;
    final LoadOptions targetFactory;

    ModelVisitor requestOptions;

    public RequestManager(Context context, Engine lifecycle, TreeNode treeNode) {
        this(context, lifecycle, treeNode, new RequestTracker(), new ConnectivityMonitorFactory());
    }

    RequestManager(Context context, final Engine lifecycle, TreeNode treeNode,
            RequestTracker requestTracker, ConnectivityMonitorFactory factory) {
        this.context = context.getApplicationContext();
        this.lifecycle = lifecycle;
        this.treeNode = treeNode;
        this.requestTracker = requestTracker;
        this.memoryCache = ImageLoader.get(context);
        this.targetFactory = new LoadOptions(this);

        // The monitor relays connectivity changes to the tracker, which can restart requests when
        // the network returns.
        final ConnectivityMonitor connectivityMonitor = factory
                .build(context, new TrackerConnectivityListener(requestTracker));

        // Registration is posted to the main looper in this case instead of being done directly.
        if (!Util.isOnMainThread()) {
            // Off the main thread the listener is added on a later pass of the main looper, not
            // during construction.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    lifecycle.addListener(RequestManager.this);
                }
            });
        } else {
            lifecycle.addListener(this);
        }
        // The connectivity monitor is always registered at once, whatever thread runs the
        // constructor.
        lifecycle.addListener(connectivityMonitor);
    }

    /**
     * Builds a request for a model, using the model's runtime class to pick the loaders.
     *
     * @param model The model to load.
     */
    @SuppressWarnings("unchecked")
    public <T> ModelRequestBuilder<T> buildLoadRequest(T model) {
        // A null model gives a null class, so no type check is done and the builder is still
        // returned.
        return (ModelRequestBuilder<T>) buildRequest(classOf(model)).load(model);
    }

    @SuppressWarnings("unchecked")
    static <T> Class<T> classOf(T model) {
        // Returns null for a null model rather than throwing.
        return (Class<T>) ((model != null) ? model.getClass() : null);
    }

    private <T> ModelRequestBuilder<T> buildRequest(Class<T> resourceClass) {
        ModelLoader<T, InputStream> streamModelLoader = ImageLoader.getStreamLoader(resourceClass, context);
        ModelLoader<T, ParcelFileDescriptor> fileDescriptorModelLoader = ImageLoader
                .getFileDescriptorLoader(resourceClass, context);
        // Fails only when a non-null class has neither a stream nor a file descriptor loader; a
        // null class passes through.
        if (resourceClass != null && streamModelLoader == null && fileDescriptorModelLoader == null) {
            throw new IllegalArgumentException("Unknown type " + resourceClass + ". You must provide a Model of a type"
                    + " for which there is a registered ModelLoader, if you are using a custom model, you must first call"
                    + " Glide#register with a ModelLoaderFactory for your custom model class");
        }

        // Every builder is passed through the options holder before it is returned, so shared
        // defaults apply to it.
        return targetFactory.configure(new ModelRequestBuilder<>(resourceClass,
                streamModelLoader, fileDescriptorModelLoader, context, memoryCache, requestTracker, lifecycle,
                targetFactory));
    }

    /**
     * @param <A> The type of the model the resource loaded using the returned builder will be loaded from.
     * @param <T> The type of resource that will be loaded using the returned builder.
     */
    public <A, T> ModelLoadRequest<A, T> usingModelLoader(ModelLoader<A, T> modelLoader, Class<T> dataClass) {
        return new ModelLoadRequest<>(this, modelLoader, dataClass);
    }

    /**
     * @param <T> The type of resource that will be loaded using the returned builder.
     */
    public <T> RequestBuilder2<T> usingFetcher(DataFetcher<T> fetcher) {
        return new RequestBuilder2<>(this, fetcher);
    }

    /**
     * Returns a request builder to load the given {@link android.net.Uri}.
     *
     * @param uri The uri to load.
     */
    public ModelRequestBuilder<Uri> load(Uri uri) {
        return (ModelRequestBuilder<Uri>) uriRequest().load(uri);
    }

    /**
     * Returns a request builder to load the given {@link String}.
     *
     * @param string The string to load.
     */
    public ModelRequestBuilder<String> load(String string) {
        return (ModelRequestBuilder<String>) stringRequest().load(string);
    }

    /**
     * Returns a request builder to load the given {@link Integer}.
     *
     * @param resourceId The resource to load.
     */
    public ModelRequestBuilder<Integer> load(Integer resourceId) {
        return (ModelRequestBuilder<Integer>) integerRequest().load(resourceId);
    }

    /**
     * Clears the memory held by the image loader.
     */
    public void clearMemory() {
        memoryCache.clearMemory();
    }

    /**
     * Trims the memory held by the image loader to the given level.
     */
    public void trimMemory(int level) {
        memoryCache.trimMemory(level);
    }

    /**
     * Pauses the tracked requests.
     */
    public void pauseRequests() {
        // Pausing and resuming are allowed only on the main thread, and the lifecycle callbacks
        // below rely on that.
        Util.assertMainThread();
        requestTracker.pauseRequests();
    }

    /**
     * Restart any previously paused requests.
     */
    public void resumeRequests() {
        Util.assertMainThread();
        requestTracker.resumeRequests();
    }

    /**
     * Lifecycle callback that resumes the paused requests.
     */
    @Override
    public void onStart() {
        // Runs when the lifecycle starts, so requests paused by an earlier stop pick up again.
        resumeRequests();
    }

    /**
     * Lifecycle callback that pauses the running requests.
     */
    @Override
    public void onStop() {
        pauseRequests();
    }

    /**
     * Lifecycle callback to make sure all resources are cancelled and cleaned up.
     */
    @Override
    public void onDestroy() {
        // Clears every tracked request; after this the manager is not expected to load again.
        requestTracker.clearRequests();
    }

    public ModelRequestBuilder<Uri> uriRequest() {
        return buildRequest(Uri.class);
    }

    public ModelRequestBuilder<String> stringRequest() {
        return buildRequest(String.class);
    }

    public ModelRequestBuilder<Integer> integerRequest() {
        // The builder is preloaded with a placeholder resource, and a later load call replaces
        // that model.
        return (ModelRequestBuilder<Integer>) buildRequest(Integer.class).load(ResourceUtils.getPlaceholder(context));
    }
}
