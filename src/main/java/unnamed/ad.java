/*
 * Generic subclass of aa whose last two type parameters are both ResourceType; it builds its ki
 * from the given loader parts and keeps the model loader, data class, resource class and load
 * options.
 */
package unnamed;

import android.content.Context;

public class ad<ModelType, DataType, ResourceType>
        extends aa<ModelType, DataType, ResourceType, ResourceType> {
    private final Class<DataType> h;
    private final Class<ResourceType> i;
    private final fj<ModelType, DataType> g;
    private final am j;

    ad(Context context, ae imageLoader, Class<ModelType> modelClass,
                          fj<ModelType, DataType> modelLoader, Class<DataType> dataClass,
                          Class<ResourceType> resourceClass, jx requestTracker,
                          jp engine, am loadOptions) {
        // The ki is built before super runs, with jg.b() passed as the transcoder argument.
        super(context, modelClass,
                a(imageLoader, modelLoader, dataClass, resourceClass, jg.b()),
                resourceClass, imageLoader, requestTracker, engine);
        this.g = modelLoader;
        this.h = dataClass;
        this.i = resourceClass;
        this.j = loadOptions;
    }

    /**
     * Asks imageLoader.b for a ke keyed by the data and resource classes, then wraps the model
     * loader, the transcoder and that ke in a kh.
     */
    private static <A, T, Z, R> ki<A, T, Z, R> a(ae imageLoader,
                                                                       fj<A, T> modelLoader,
                                                                       Class<T> dataClass,
                                                                       Class<Z> resourceClass, je<Z, R> transcoder) {
        ke imageDecoder = imageLoader.b(dataClass, resourceClass);
        return new kh<>(modelLoader, transcoder, imageDecoder);
    }

}
