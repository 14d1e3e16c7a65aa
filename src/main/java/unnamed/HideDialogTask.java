/*
 * Timer task that only hides the adapter's progress dialog, leaving its showing flag and any
 * callback untouched.
 */
package unnamed;

import java.util.TimerTask;

class HideDialogTask extends TimerTask {
    final DialogAdapterBase adapter;

    HideDialogTask(DialogAdapterBase d) {
        super();
        adapter = d;
    }

    @Override
    public void run() {
        adapter.hideDialog();
    }
}
