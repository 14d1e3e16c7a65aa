/*
 * Click handler for a pending row's progress wheel, which acts as the start/stop button. It
 * forwards the captured item and row holder to UploadListAdapter.toggleUpload, which applies its
 * own double-click guard.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;

class ToggleUploadClickListener implements View.OnClickListener
{
    final UploadListAdapter adapter;
    final UploadViewHolder holder;
    final ReadyUploadItem item;
    ToggleUploadClickListener(UploadListAdapter adapter, ReadyUploadItem item, UploadViewHolder holder)
    {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
    @Override
    public void onClick(View v)
    {
        adapter.toggleUpload(item, holder);
    }
}
