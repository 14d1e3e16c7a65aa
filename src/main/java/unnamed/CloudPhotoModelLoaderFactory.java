/*
 * Factory Glide calls to build a CloudPhotoModelLoader for List<String> models with the given
 * context; the loader holds no resources, so teardown does nothing.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;
import java.util.List;

public class CloudPhotoModelLoaderFactory implements ModelLoaderFactory<List<String>, InputStream> {
    @Override
    public ModelLoader<List<String>, InputStream> build(Context context, GenericLoaderFactory factories) {
        return new CloudPhotoModelLoader(context);
    }

    @Override
    public void teardown() {
    }
}
