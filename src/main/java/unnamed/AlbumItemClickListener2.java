/*
 * Handles a tap on an album row's rename button. It drops taps that come within 500 ms of the last
 * accepted one and shows a toast when there is no network. Otherwise it has the album list
 * activity open its rename dialog with the row and current name.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.Album;
import com.renvozo.cloudphotos.myself.AlbumListActivity;

/**
 * 相册重命名按钮的点击监听-2
 */
class AlbumItemClickListener2 implements View.OnClickListener {

    final AlbumListAdapter adapter;
    final int position;
    final Album album;

    AlbumItemClickListener2(AlbumListAdapter adapter, int position, Album album) {
        this.adapter = adapter;
        this.position = position;
        this.album = album;
    }

    @Override
    public void onClick(View view) {
        if (CpBaseActivity.isFastClick(500L)) {
            return;
        }
        // The else branch casts the adapter's context to AlbumListActivity, so the adapter must be
        // built with that activity.
        if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
            ToastUtils.showNetworkError();
        } else {
            ((AlbumListActivity) adapter.context).showRenameDialog(position, album.getName());
        }
    }
}
