/*
 * On a load-more request, fetches the preview's next page only when the network is available;
 * otherwise the request is dropped.
 */
package unnamed;

class NetworkRetryTask implements OnLoadMoreListener {
    final MediaPreviewFragment host;

    NetworkRetryTask(MediaPreviewFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkAvailable(host.getContext(), false)) {
            return;
        }
        host.loadNextPage();
    }
}
