/*
 * Dialog button handler that calls UpdateManager.openMarket with the context given at
 * construction, whichever button was pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class ContextClickListener implements DialogInterface.OnClickListener {
    final Context context;

    ContextClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateManager.openMarket(context);
    }
}
