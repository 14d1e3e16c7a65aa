/*
 * Dialog button handler that opens the capacity screen and closes the photo select screen. The
 * constructor flag decides whether the click is first reported as an event or first passed to the
 * activity's dialog handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class CapacityDialogListener implements DialogInterface.OnClickListener{

    private boolean finishOnConfirm;
	private PhotoSelectActivity activity;

    public CapacityDialogListener(PhotoSelectActivity paramPhotoSelectActivity, boolean paramBoolean){
        this.activity = paramPhotoSelectActivity;
        this.finishOnConfirm = paramBoolean;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt){
        if (this.finishOnConfirm) {
            EventReporter.reportCapacityFullMore();
    	}
        else {
            PhotoSelectActivity.handleDialogAction(this.activity);
        }
        // Runs on both branches: the capacity screen is opened, then the dialog is dismissed, then
        // the activity finishes.
        this.activity.openActivity(CapacityTaskActivity.class);
        paramDialogInterface.dismiss();
        this.activity.finish();
    }
}
