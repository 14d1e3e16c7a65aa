/*
 * Click handler that only calls RegisterActivity.dismissSoftInput for its activity, whatever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;

public class SubmitClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    public SubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterActivity.dismissSoftInput(activity);
    }

}
