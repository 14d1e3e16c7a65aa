/*
 * Declines playback over mobile data: records the choice as an event, then cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class PlayVideoCancelListener implements DialogInterface.OnClickListener{

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventReporter.reportPlayVideoWifiPause();
        dialog.cancel();
    }
}
