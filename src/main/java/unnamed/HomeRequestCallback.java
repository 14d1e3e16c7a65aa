/*
 * Handles the home feed request. Errors stop the spinner, show a load-failure toast and update the
 * empty view. Data is parsed through loadPage and, while a refresh runs, saved with
 * persistSortKey.
 */
package unnamed;

class HomeRequestCallback extends TokenAwareHandler
{
    final BaseHomeFragment owner;

    HomeRequestCallback(BaseHomeFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onError(int statusCode, String message)
    {
        this.owner.stopRefresh();
        ToastUtils.showLoadFail();

        this.owner.updateEmptyView();
    }

    @Override
    public void onData(int pageType, String data)
    {
        ResponseUtils.isResponseOk(data);
        this.owner.loadPage(data, this.owner.photosLoadedListener);
        if (this.owner.isTimelineMode())
        {
            this.owner.persistSortKey(data);
        }
    }
}
