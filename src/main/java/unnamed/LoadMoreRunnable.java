/*
 * Runnable that calls loadMore on the host; onResume posts it.
 */
package unnamed;

class LoadMoreRunnable implements Runnable
{
    final BaseHomeFragment host;

    LoadMoreRunnable(BaseHomeFragment host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        host.loadMore();
    }
}
