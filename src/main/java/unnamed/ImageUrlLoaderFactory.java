/*
 * Supplies Glide with a stream loader for String URLs, and hands each request a UrlStreamFetcher
 * that keeps a link back to the fragment.
 */
package unnamed;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

class ImageUrlLoaderFactory implements StreamModelLoader<String> {

  final MediaPreviewFragment fragment;

  ImageUrlLoaderFactory(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public DataFetcher<InputStream> getResourceFetcher(String model,
      int width, int height) {
    // The width and height are ignored; the fetcher gets only the URL and this factory.
    return new UrlStreamFetcher(this, model);
  }
}
