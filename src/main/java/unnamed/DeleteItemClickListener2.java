/*
 * Click handler for a pending row's delete button, bound to that row's adapter position and item.
 * It acts only when the adapter's shared 1.2 s click guard lets the click through. It then updates
 * the row's selection and removes the item from the database and the adapter's list. It also posts
 * the item's id and deletes the compressed copy, diary file and upload record before lowering the
 * dispatcher's active count.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;

class DeleteItemClickListener2 implements View.OnClickListener
{
    final UploadListAdapter adapter;
    final int position;
    final ReadyUploadItem item;
    DeleteItemClickListener2(UploadListAdapter adapter, int position, ReadyUploadItem item)
    {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }
    @Override
    public void onClick(View v)
    {
        if (!adapter.isDoubleClick())
        {
            adapter.updateSelection(this.position);
            DBHelperUpload.deleteReadyUploadItem(this.item);
            adapter.notifyItemUpdated(this.item);
            adapter.readyUploadItems.remove(this.item);
            adapter.notifyDataSetChanged();
            FileUtils.deleteFileByPath(this.item.getCompressPath());
            UploadDispatcher.deleteDiaryFile(this.item.getPath());
            QiniuUploader.deleteRecord(this.item.getPath());
            UploadDispatcher.decrementActive();
        }
    }
}
