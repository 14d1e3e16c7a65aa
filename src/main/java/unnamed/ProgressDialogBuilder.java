/*
 * Builds an UpdateDialog that shows a frame-animated progress image and an optional message near
 * the top of the screen. The with… methods set options, and build reads them and returns a new
 * dialog each time it is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

public class ProgressDialogBuilder {
    private String message;
    private Context context;
    /**
     * Cancelable defaults to true, and canceledOnTouchOutside defaults to false.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside;

    public ProgressDialogBuilder(Context context) {
        this.context = context;
    }

    public UpdateDialog build() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        UpdateDialog customDialog = new UpdateDialog(context, R.style.cloudphotos_updateDialog);
        customDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        customDialog.setCancelable(cancelable);
        View layout = inflater.inflate(R.layout.cloudphotos_dialog_progress, null);

        // set the message
        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) layout.findViewById(R.id.title);
            textView.setText(message);
        } else {
            // When there is no message (null or empty), the title view is hidden and only the
            // animation shows.
            layout.findViewById(R.id.title).setVisibility(View.GONE);
        }

        ImageView animationImageView = (ImageView) layout.findViewById(R.id.progeress);
        // The layout's progress image must hold an AnimationDrawable or this cast throws. Frame
        // animations don't start by themselves, which is why start is called.
        AnimationDrawable progressAnimation = (AnimationDrawable) animationImageView.getDrawable();
        progressAnimation.start();

        customDialog.setContentView(layout);

        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        lp.dimAmount = 0.0f; //设置背景不变
        // With TOP gravity, y is an offset from the top edge, 7/20 of the screen height. A 1920 px
        // screen gives 1920*7/20 = 672.
        lp.y = DensityUtil.getScreenHeight() * 7 / 20;
        customDialog.getWindow().setAttributes(lp);
        customDialog.getWindow().setGravity(Gravity.TOP);
        // FLAG_DIM_BEHIND is set, but the 0 dim amount leaves what is behind the dialog visibly
        // unchanged.
        customDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return customDialog;
    }

    public ProgressDialogBuilder withCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public ProgressDialogBuilder withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

}
