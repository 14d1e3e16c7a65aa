/*
 * Routes month responses to the fragment: data goes to loadPage with its data listener, while an
 * error stops the refresh, shows a load-failure toast and updates the empty view.
 */
package unnamed;

class MonthRequestCallback extends TokenAwareHandler {
    final MonthFragment owner;

    MonthRequestCallback(MonthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode, String responseString) {
        owner.stopRefresh();
        ToastUtils.showLoadFail();
        owner.updateEmptyView();
    }

    @Override
    public void onData(int errorCode, String responseString) {
        owner.loadPage(responseString, owner.dataListener);
    }
}
