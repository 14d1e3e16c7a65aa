/*
 * On a click, shows the ClearEditText's clear button when its field holds text. With empty text
 * nothing changes, and it never hides the button; hiding is done by ClearFocusChangeListener and
 * ClearTextWatcher.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.cloudphotos.app.account.widget.ClearEditText;

/**
 * 点击时有输入文本则显示清空按钮
 */
public class ClearFocusClickListener implements View.OnClickListener {

    final ClearEditText editText;

    public ClearFocusClickListener(ClearEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(ClearEditText.getEditText(editText).getText().toString())) {
            ClearEditText.getClearButton(editText).setVisibility(View.VISIBLE);
        }
    }
}
