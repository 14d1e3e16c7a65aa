/*
 * DataFetcher used by the large-image path. Its cleanup hands control back to the fragment by
 * posting a thumbnail reload to the main thread.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

class UrlStreamFetcher implements DataFetcher<InputStream> {

  final ImageUrlLoaderFactory factory;

  final String url;

  UrlStreamFetcher(ImageUrlLoaderFactory f, String u) {
    factory = f;
    url = u;
  }

  @Override
  public String getId() {
    // Glide uses the id as the cache key, so each URL caches on its own.
    return url;
  }

  @Override
  public InputStream loadData(Priority priority) throws IOException {
    return loadFromNetwork(priority);
  }

  public InputStream loadFromNetwork(Priority priority) throws IOException {
    throw new IOException();
  }


  @Override
  public void cancel() {
  }

  @Override
  public void cleanup() {
    // Glide calls cleanup after a load attempt. The follow-up load must run on the main thread, so
    // it is posted there.
    ThreadUtils.runOnMainThread(new ThumbnailRefreshTask(this));
  }
}
