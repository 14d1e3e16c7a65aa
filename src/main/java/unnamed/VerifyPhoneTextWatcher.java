/*
 * Keeps VerifyPhoneNumActivity's button enabled only while the code input reaches the activity's
 * code length. It also switches the resend view to the click-to-send label once that view has a
 * tag.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.VerifyPhoneNumActivity;

public class VerifyPhoneTextWatcher implements TextWatcher {

    final VerifyPhoneNumActivity activity;

    public VerifyPhoneTextWatcher(VerifyPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: with a code length of 6, five characters disable the button and six or more
        // enable it.
        if (VerifyPhoneNumActivity.getCodeInput(activity).length() >= VerifyPhoneNumActivity.getCodeLength(activity)) {
            VerifyPhoneNumActivity.setButtonEnabled(activity, true);
        } else {
            VerifyPhoneNumActivity.setButtonEnabled(activity, false);
        }

        // CountdownHandler sets this tag when its countdown reaches zero.
        if (VerifyPhoneNumActivity.getResendView(activity).getTag() != null) {
            VerifyPhoneNumActivity.getResendView(activity).setText(R.string.cloudphotos_account_click_to_send);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
