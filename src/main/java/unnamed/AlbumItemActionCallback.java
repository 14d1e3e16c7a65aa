/*
 * Int-result callback that ignores the result value and toggles the album screen's select mode on
 * every call.
 */
package unnamed;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumItemActionCallback implements IntResultCallback {

    final AlbumDetailActivity activity;

    public AlbumItemActionCallback(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int res) {
        this.activity.toggleSelectMode();
    }
}
