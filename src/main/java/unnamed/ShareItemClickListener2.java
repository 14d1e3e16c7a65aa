/*
 * Routes a tap on the share grid to the dialog and then closes the sheet.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener2 implements AdapterView.OnItemClickListener {

    final ShareDialog3 dialog;

    ShareItemClickListener2(ShareDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // The share is started and tracked before dismissing; the async callbacks still read the
        // dialog's fields afterwards.
        dialog.shareItem(i);
        dialog.trackShareClick(i);
        dialog.dismiss();
        // The link entry reports its result through the link dialog instead.
        if (dialog.callback != null && !dialog.shareTargets.get(i).getKey().equals("link")) {
            dialog.callback.onResult(i);
        }
    }
}
