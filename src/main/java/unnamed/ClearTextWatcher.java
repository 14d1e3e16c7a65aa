/*
 * Updates a ClearEditText's clear button after each edit to its field. Empty text hides the
 * button, and non-empty text shows it only while the field has focus. The two earlier callbacks
 * are left empty, so all the work happens once the Editable holds its final text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.cloudphotos.app.account.widget.ClearEditText;

/**
 * 已输入文本状态
 */
public class ClearTextWatcher implements TextWatcher {

    final ClearEditText editText;

    public ClearTextWatcher(ClearEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            //清空文本时隐藏清空按钮
            ClearEditText.getClearButton(editText).setVisibility(View.INVISIBLE);
        } else {
            //当输入框为编辑状态并且有输入文本时显示清空按钮
            if (ClearEditText.getEditText(editText).hasFocus()) {
                // Text set from code while the field lacks focus leaves the button hidden;
                // ClearFocusChangeListener shows it later, when focus arrives with text present.
                ClearEditText.getClearButton(editText).setVisibility(View.VISIBLE);
            }
        }
    }
}
