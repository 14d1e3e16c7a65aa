package unnamed;

import java.io.InputStream;

/**
 * Each fetcher keeps this factory, and through it the fragment, so its cleanup can reach the
 * fragment.
 */
class ImageUrlLoaderFactory implements FetcherFactory<String> {

  final MediaPreviewFragment fragment;

  ImageUrlLoaderFactory(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public DataFetcher<InputStream> getFetcher(String model,
      int width, int height) {
    return new UrlStreamFetcher(this, model);
  }
}
