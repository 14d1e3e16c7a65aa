/*
 * Click handler for a history row that opens UploadImageViewActivity for that upload. When
 * ClickThrottle reports no fast click, it copies the item's image URL, cover picture and local
 * file name into a Media object. It then starts the activity from the adapter's context with that
 * object as the "media" extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.upload.activity.UploadImageViewActivity;
import com.renvozo.cloudphotos.util.greendao.UploadItem;

class OpenUploadImageClickListener implements View.OnClickListener
{
    final UploadListAdapter adapter;
    private UploadItem item;
    public OpenUploadImageClickListener(UploadListAdapter adapter, UploadItem item)
    {
        this.adapter = adapter;
        this.item = null;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        if (!ClickThrottle.isFastClick())
        {
            String filename = this.item.getImageUrl();
            String coverPage = this.item.getCoverPic();
            Media media = new Media();
            media.setCover_pic(coverPage);
            media.setFilename(filename);
            String localFileName = this.item.getLocalFileName();
            media.setLocal_filename(localFileName);
            Intent intent = new Intent(adapter.context, UploadImageViewActivity.class);
            // The cast selects the Parcelable overload of putExtra, so Media has to be Parcelable
            // for this line to run.
            intent.putExtra("media", (Parcelable)media);
            adapter.context.startActivity(intent);
        }
    }
}
