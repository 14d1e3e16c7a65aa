/*
 * Confirms playback over mobile data by opening the video chosen when the dialog was built, then
 * recording the choice as an event.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.renvozo.cloudphotos.bean.Media;

final class PlayVideoListener implements DialogInterface.OnClickListener{

    /**
     * Captured when the dialog is built and used only when the positive button is pressed.
     */
    final Context context;
    final Media media;

    PlayVideoListener(Context context, Media media) {
        this.context = context;
        this.media = media;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CloudPhotoUtils.openVideoIntent(context, media);
        EventReporter.reportPlayVideoWifiContinue();
    }
}
