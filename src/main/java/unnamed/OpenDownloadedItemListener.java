/*
 * Click handler for a completed row: after a fast-click check it opens the downloaded file in the
 * image viewer activity, or shows a toast if the file no longer exists.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.upload.activity.UploadImageViewActivity;
import com.renvozo.cloudphotos.util.greendao.DownloadItem;

import java.io.File;

class OpenDownloadedItemListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private DownloadItem item = null;

    public OpenDownloadedItemListener(DownloadListAdapter a, DownloadItem d) {
        adapter = a;
        item = d;
    }

    @Override
    public void onClick(View v) {
        // Uses ClickThrottle rather than the adapter's isDoubleClick, so taps here leave the timer
        // of the delete and toggle buttons untouched.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        String path = item.getFile();
        File tempFile = new File(path);
        if (!tempFile.exists()) {
            // 显示不存在
            ToastUtils.showShortToast(R.string.cloudphotos_upload_file_not_exist);
        } else {
            // 打开文件详情
            Media mMega = new Media();
            // The local path fills the cover and file name fields, and getFileName gives the local
            // file name; the Media goes to the viewer as the "media" extra.
            mMega.setCover_pic(path);
            mMega.setFilename(path);
            mMega.setLocal_filename(DownloadUtils.getFileName(item.getFile()));
            Intent in = new Intent(adapter.context, UploadImageViewActivity.class);
            in.putExtra("media", (Parcelable) mMega);
            adapter.context.startActivity(in);
        }
    }
}
