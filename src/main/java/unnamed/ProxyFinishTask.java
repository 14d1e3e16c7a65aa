/*
 * Runs on the UI thread to hide the loading indicator through the proxy's listener, if one is set.
 */
package unnamed;

final class ProxyFinishTask implements Runnable {
    final ProxyCommand proxy;

    ProxyFinishTask(ProxyCommand proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        if (this.proxy.listener != null) {
            this.proxy.listener.setLoadingVisible(this.proxy.getActivity(), false);
        }
    }
}
