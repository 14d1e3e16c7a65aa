/*
 * When the name dialog closes, casts it to EditTextDialog to reach its text field and asks the
 * activity to hide the keyboard for that field.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumSearchDismissListener implements DialogInterface.OnDismissListener {
    final AlbumListActivity activity;

    public AlbumSearchDismissListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        EditText input = ((EditTextDialog)dialog).getEditText();
        activity.hideKeyboard(input);
    }
}
