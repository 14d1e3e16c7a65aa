/*
 * Dialog button handler that closes the dialog. The tap is ignored if
 * CpBaseActivity.isFastClick(400L) reports it too soon after the previous one.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    final AlbumListActivity activity;

    public DialogDismissListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if(CpBaseActivity.isFastClick(400L)){
            return;
        }
        dialog.dismiss();
    }
}
