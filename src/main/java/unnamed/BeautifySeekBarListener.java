/*
 * Seek bar listener for the beautify screen. While the bar is being dragged it only checks whether
 * the activity is finishing. On release it stores the bar's progress as the intensity of the
 * activity's selected item and then has the activity save.
 */
package unnamed;

import android.widget.SeekBar;

import com.renvozo.cloudphotos.cloudBeauty.CloudBeautifyActivity;

public class BeautifySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final CloudBeautifyActivity activity;

    public BeautifySeekBarListener(CloudBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.isFinishing()) {
            return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is read only on release, so one drag leads to one intensity update and one
        // save.
        CloudBeautifyActivity.getSelectedItemOf(activity).setIntensity(seekBar.getProgress());
        CloudBeautifyActivity.performSave(activity);
    }
}
