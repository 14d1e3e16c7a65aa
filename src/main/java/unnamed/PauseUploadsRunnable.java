/*
 * Delayed task that UploadListAdapter.pauseUploads posts to run 1800 ms after a pause starts. It
 * replaces the adapter's pending list with a fresh database copy and sets any item with status 1
 * or 2 to status 4. It then passes the list and the value 2 to UploadDispatcher.updateUploadStatus
 * and redraws; an empty list skips all of this.
 */
package unnamed;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;

class PauseUploadsRunnable implements Runnable
{
    final UploadListAdapter adapter;
    PauseUploadsRunnable(UploadListAdapter adapter)
    {
        this.adapter = adapter;
    }
    @Override
    public void run()
    {
        adapter.readyUploadItems = DBHelperUpload.getAllReadyUploadItem();
        if (!adapter.readyUploadItems.isEmpty())
        {
            for (ReadyUploadItem item:adapter.readyUploadItems)
            {
                if (item.getStatus().intValue() == 1 || item.getStatus().intValue() == 2)
                {
                    item.setStatus(4);
                }
            }


            UploadDispatcher.updateUploadStatus(adapter.context, adapter.readyUploadItems, 2);
            adapter.notifyDataSetChanged();
        }

    }
}
