/*
 * Carries a request manager, a model loader and a target resource class together; load pairs them
 * with a model in a new RequestBuilder.
 */
package unnamed;

public final class ModelLoadRequest<A, T> {
    final Class<T> resourceClass;
    final ModelLoader<A, T> modelLoader;
    final RequestManager manager;

    ModelLoadRequest(RequestManager manager, ModelLoader<A, T> modelLoader, Class<T> resourceClass) {
        this.manager = manager;
        this.modelLoader = modelLoader;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(this, model);
    }
}
