package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

/**
 * Factory for the loader; it keeps no state, so the teardown hook does nothing.
 */
public class CloudPhotoModelLoaderFactory implements fk<List<String>, InputStream> {
    @Override
    public fj<List<String>, InputStream> a(Context context, et factories) {
        return new CloudPhotoModelLoader(context);
    }

    @Override
    public void a() {
    }
}
