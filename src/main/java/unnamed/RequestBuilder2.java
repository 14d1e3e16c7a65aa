/*
 * newRequest builds a ModelRequestBuilder from the stored loader and fields of the held factory,
 * passing it through factory.f.a before returning it; load starts such a request and sets the
 * model on it.
 */
package unnamed;

import java.io.InputStream;

/**
 * 用给定的加载器为T类型的模型构建请求
 */
public final class RequestBuilder2<T> {
    final ag factory;
    private final fj<T, InputStream> modelLoader;

    RequestBuilder2(ag factory, fj modelLoader) {
        this.factory = factory;
        this.modelLoader = modelLoader;
    }

    public ModelRequestBuilder<T> newRequest(Class<T> clazz) {
        return (ModelRequestBuilder<T>) factory.f.a(new ModelRequestBuilder<T>(clazz, this.modelLoader,
                (Class<?>) null, factory.a, factory.e,
                factory.d, factory.b, factory.f));
    }

    public ModelRequestBuilder<T> load(T model) {
        return (ModelRequestBuilder<T>) this.newRequest(ag.c(model)).load(model);
    }
}
