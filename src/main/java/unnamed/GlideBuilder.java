/*
 * Assembles an ImageLoader from thread pools, a bitmap pool, a memory-size object, a disk cache
 * factory, a memory cache and a decode format, filling in a default for each part left null. Parts
 * built earlier in build() feed later ones: the executors and the disk cache factory go into the
 * memory cache, and one calculator sizes both the bitmap pool and the memory-size object.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;

import java.util.concurrent.ExecutorService;

public class GlideBuilder {



    private final Context context;
    private ExecutorService sourceExecutor;
    private ExecutorService diskCacheExecutor;
    private ca memoryCache;
    private ed memorySizeCalculator;
    private db bitmapPool;
    private dq diskCacheFactory;
    private DecodeFormat decodeFormat;

    public GlideBuilder(Context context) {
        // Keeps the application context so the builder and the loader it creates do not hold on to
        // an Activity.
        this.context = context.getApplicationContext();
    }


    ImageLoader build() {
        if (sourceExecutor == null) {
            // One thread per CPU core, with a minimum of one; for example, a 4-core device gets a
            // 4-thread source pool.
            sourceExecutor = new FifoPriorityThreadPoolExecutor(Math.max(1, Runtime.getRuntime().availableProcessors()));
        }
        if (diskCacheExecutor == null) {
            // Disk cache work runs on a single thread.
            diskCacheExecutor = new FifoPriorityThreadPoolExecutor(1);
        }

        ef calculator = new ef(context);
        if (bitmapPool == null) {
            // The pool sized from the calculator is used only from Honeycomb on; older devices get
            // the other pool type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                int size = calculator.b();
                bitmapPool = new df(size);
            } else {
                bitmapPool = new dc();
            }
        }

        if (memorySizeCalculator == null) {
            memorySizeCalculator = new ec(calculator.a());
        }

        if (diskCacheFactory == null) {
            diskCacheFactory = new ea(context);
        }

        if (memoryCache == null) {
            memoryCache = new ca(memorySizeCalculator, diskCacheFactory, diskCacheExecutor, sourceExecutor);
        }

        if (decodeFormat == null) {
            decodeFormat = DecodeFormat.DEFAULT;
        }

        ImageLoader imageLoader = new ImageLoader(memoryCache, memorySizeCalculator, bitmapPool, context,
                decodeFormat
        );
        return imageLoader;
    }

    public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
        this.decodeFormat = decodeFormat;
        return this;
    }
}
