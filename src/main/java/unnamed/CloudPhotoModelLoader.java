/*
 * Glide model loader for a list of path strings: each request gets a new BeautyIconDataFetcher
 * holding this context, the list and the target size.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;
import java.util.List;

public class CloudPhotoModelLoader implements ModelLoader<List<String>, InputStream> {
    private final Context context;

    public CloudPhotoModelLoader(Context context) {
        this.context = context;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(List<String> paths, int w, int h) {
        return new BeautyIconDataFetcher(context, paths, w, h);
    }
}
