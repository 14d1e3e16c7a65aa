/*
 * Keeps the clear button of a ClearEditText in step with focus. On gaining focus it shows the
 * button only if the field already holds text; on losing focus it hides the button whatever the
 * text.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.cloudphotos.app.account.widget.ClearEditText;

/**
 * 输入框焦点状态
 */
public class ClearFocusChangeListener implements View.OnFocusChangeListener {

    final ClearEditText editText;

    public ClearFocusChangeListener(ClearEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // b is true when the view gains focus; gaining focus with empty text leaves the visibility
        // as it was.
        if (b) {
            if (!TextUtils.isEmpty(ClearEditText.getEditText(editText).getText().toString())) {
                ClearEditText.getClearButton(editText).setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE keeps the button's space reserved in the layout.
            ClearEditText.getClearButton(editText).setVisibility(View.INVISIBLE);
        }
    }
}
