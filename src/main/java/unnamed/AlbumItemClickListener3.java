/*
 * Row click handler that opens one album's detail screen through the hosting activity, using the
 * position and album captured when the listener was made.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.Album;
import com.renvozo.cloudphotos.myself.AlbumListActivity;

class AlbumItemClickListener3 implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final int position;
    final Album album;

    AlbumItemClickListener3(AlbumListAdapter adapter, int position, Album album) {
        this.adapter = adapter;
        this.position = position;
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        // A click within 500 ms of the previous one is dropped, so a double tap opens the detail
        // screen only once.
        if (!CpBaseActivity.isFastClick(500L)) {
            ((AlbumListActivity) adapter.context).openAlbumDetail(position, album);
        }
    }
}
