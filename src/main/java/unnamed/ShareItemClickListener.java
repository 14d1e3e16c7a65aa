/*
 * Passes the tapped grid position to the share dialog, then closes the dialog whether or not a
 * share started.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final ShareDialog2 dialog;

    ShareItemClickListener(ShareDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.onShareItemSelected(position);
        dialog.dismiss();
    }
}
