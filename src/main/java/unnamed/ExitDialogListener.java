/*
 * Dialog button handler for leaving the photo select screen. With the flag set, it reports the
 * event, marks the result as cancelled and finishes the activity. Otherwise it passes the click to
 * the activity's dialog handler. The dialog is dismissed in both cases.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener{

    private boolean finishOnConfirm;
    private PhotoSelectActivity activity;
    public ExitDialogListener(PhotoSelectActivity paramPhotoSelectActivity, boolean paramBoolean){
        this.activity = paramPhotoSelectActivity;
        this.finishOnConfirm = paramBoolean;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt){
        if (this.finishOnConfirm){
            EventReporter.reportCapacityFullLater();
            // The result must be set before finish for the caller to receive it.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
        else
            PhotoSelectActivity.handleDialogAction(activity);
        paramDialogInterface.dismiss();
    }
}
