/*
 * Main-thread task that loads the current media's large thumbnail and then allows the
 * download-size prompt again.
 */
package unnamed;

class ThumbnailRefreshTask implements Runnable {

  final UrlStreamFetcher fetcher;

  ThumbnailRefreshTask(UrlStreamFetcher f) {
    fetcher = f;
  }

  @Override
  public void run() {
    fetcher.factory.fragment.loadImage(
        fetcher.factory.fragment.currentMedia.getThumb().getL());
    fetcher.factory.fragment.thumbnailPending = false;
  }
}
