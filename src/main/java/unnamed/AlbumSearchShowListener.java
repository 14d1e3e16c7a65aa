/*
 * Runs when the name dialog is shown. It casts the dialog to EditTextDialog to reach its text
 * field and hands the field to the activity's showKeyboard.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumSearchShowListener implements DialogInterface.OnShowListener {
    final AlbumListActivity activity;

    public AlbumSearchShowListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        //让对话框弹出时自动弹出键盘
        EditText input = ((EditTextDialog) dialog).getEditText();
        activity.showKeyboard(input);
    }
}
