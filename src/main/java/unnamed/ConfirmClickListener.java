/*
 * Dialog button handler that passes the confirm action to the photo select activity and then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class ConfirmClickListener implements DialogInterface.OnClickListener{

    private PhotoSelectActivity activity;

    public ConfirmClickListener(PhotoSelectActivity paramPhotoSelectActivity){
        this.activity = paramPhotoSelectActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt){
        // The activity's handler runs before the dismiss, so it still runs while the dialog is
        // showing.
        PhotoSelectActivity.onConfirm(activity);
        paramDialogInterface.dismiss();
    }
}
