/*
 * After each edit, enables the album name submit button only while the name input holds text.
 * While the activity reports a submission in progress, the button is left as it is. The
 * before-change and on-change callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumSearchTextWatcher implements TextWatcher {

    final AlbumListActivity activity;

    public AlbumSearchTextWatcher(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable){
        if(!AlbumListActivity.isSubmitting(activity)){
            if(AlbumListActivity.getAlbumNameInput(activity).getText().length() > 0){
                AlbumListActivity.getSubmitButton(activity).setEnabled(true);
            } else {
                AlbumListActivity.getSubmitButton(activity).setEnabled(false);
            }
        }
    }
}
