/*
 * Binds one model to a parent load request and produces request builders for a chosen resource
 * class, each already loaded with that model.
 */
package unnamed;

/**
 * Creates typed requests for a model given at construction.
 */
public final class RequestBuilder {
    final ModelLoadRequest parent;
    private final Object model;
    private final boolean autoApply;

    /**
     * Computed once from the model by ModelRequestManager.classOf and passed to every builder.
     */
    private final Class modelClass;

    RequestBuilder(ModelLoadRequest parent, Object model) {
        this.parent = parent;
        this.autoApply = true;
        this.model = model;
        modelClass = ModelRequestManager.classOf(model);
    }


    public GenericRequestBuilder2 createRequest(Class _resourceClass) {
        // Assembles the builder from the parent's manager state and loader; the object returned by
        // targetFactory.build is the one that gets loaded and returned.
        GenericRequestBuilder2 result = parent.manager.targetFactory.build(new GenericRequestBuilder2<>(parent.manager.context, parent.manager.memoryCache, modelClass, parent.modelLoader,
                parent.resourceClass, _resourceClass, parent.manager.requestTracker,
                parent.manager.lifecycle, parent.manager.targetFactory));
        // The only constructor sets autoApply to true, so load(model) always runs.
        if (autoApply) {
            result.load(model);
        }
        return result;
    }

}
