/*
 * Finishes the hosting activity when the page asks; a missing activity is ignored, and the command
 * still reports success.
 */
package unnamed;

import android.app.Activity;

public class CloseActivityCommand extends BridgeCommand {
    @Override
    public boolean execute() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
