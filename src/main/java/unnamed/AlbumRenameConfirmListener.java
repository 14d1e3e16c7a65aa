/*
 * Confirm-button handler for the album rename dialog. After a 400 ms repeat-tap guard, it reads
 * the dialog's text field and checks the network. With no network it shows the error toast. A name
 * over 20 code points is rejected with a toast. A non-empty changed name goes to renameAlbum with
 * the request code and the dialog. An unchanged name just closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.myself.AlbumListActivity;

import java.nio.charset.Charset;

public class AlbumRenameConfirmListener implements DialogInterface.OnClickListener {
    final AlbumListActivity activity;
    final int requestCode;
    final String originalName;

    public AlbumRenameConfirmListener(AlbumListActivity activity, String originalName, int requestCode) {
        this.activity = activity;
        this.originalName = originalName;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if(CpBaseActivity.isFastClick(400L)){
            return;
        }
        EditText input = ((EditTextDialog)dialog).getEditText();
        if(NetworkUtil.isNetworkAvailable(activity)){
            // UTF-32BE uses 4 bytes per code point and writes no byte order mark, so this counts
            // code points. "abc" gives 12/4 = 3.
            int stringLength = input.getText().toString().getBytes(Charset.forName("UTF-32BE")).length/4;
            // Exactly 20 code points is accepted. An empty field that differs from the original
            // name matches no branch and leaves the dialog open.
            if(stringLength > 20){
                ToastUtils.showShortToast(R.string.cloudphotos_world_too_many);
            } else if ((input.getText().toString().length() > 0 && !input.getText().toString().equals(originalName))){
                activity.renameAlbum(requestCode, input.getText().toString(), (Dialog)dialog);
            } else if(input.getText().toString().equals(originalName)){
                dialog.dismiss();
            }
        } else {
            ToastUtils.showNetworkError();
        }
    }
}
