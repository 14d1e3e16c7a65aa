/*
 * Shows the activity's file-size text when the checkbox becomes checked and clears it when it
 * becomes unchecked, sending usage reports along the way.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private PhotoSelectActivity activity;

    public CheckedChangeListener(PhotoSelectActivity paramPhotoSelectActivity){
        this.activity = paramPhotoSelectActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean){
        if (paramBoolean){
            String str = PhotoSelectActivity.getFileSizeText(activity);
            // The size text is rendered as HTML. Null or empty text shows a blank instead of
            // reaching Html.fromHtml.
            if (TextUtils.isEmpty(str))
                PhotoSelectActivity.getFileSizeView(activity).setText("");
            else
                PhotoSelectActivity.getFileSizeView(activity).setText(Html.fromHtml(str));
            StatReporter.reportUploadPageOriginImage();
        }
        else
            PhotoSelectActivity.getFileSizeView(activity).setText("");
        // Reported on every change, while the report in the checked branch fires only when the box
        // is turned on.
        EventReporter.reportUploadPageOriginal();
    }
}
