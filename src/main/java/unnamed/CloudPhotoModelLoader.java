package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

/**
 * Creates a fetcher that renders the beauty icon for each requested path list and size.
 */
public class CloudPhotoModelLoader implements fj<List<String>, InputStream> {
    private final Context context;

    public CloudPhotoModelLoader(Context context) {
        this.context = context;
    }

    @Override
    public bm<InputStream> a(List<String> paths, int w, int h) {
        return new BeautyIconDataFetcher(context, paths, w, h);
    }
}
