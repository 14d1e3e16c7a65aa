/*
 * Ends a media list request on the preview fragment. A good reply goes to onMediaListLoaded; on
 * every outcome the loading flag is cleared and the loading indicator is closed.
 */
package unnamed;

class SyncCallback extends TokenAwareHandler {
    final MediaPreviewFragment owner;

    SyncCallback(MediaPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int token, String errorMsg) {
        ToastUtils.showLoadFail();
        owner.dismissActivityLoading();
        owner.loading = false;
    }

    @Override
    public void onData(int token, String responseJson) {
        if (ResponseUtils.isResponseOk(responseJson)) {
            owner.onMediaListLoaded(responseJson);
        }
        owner.loading = false;
        owner.dismissActivityLoading();

    }
}
