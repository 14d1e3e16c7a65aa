/*
 * Click handler for the clear button of a ClearEditText: it empties the wrapped text field, then
 * notifies the widget's clear listener if one is registered.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.app.account.widget.ClearEditText;

/**
 * 清空输入框文本
 */
public class ClearButtonClickListener implements View.OnClickListener {

    final ClearEditText editText;

    public ClearButtonClickListener(ClearEditText editText){
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        ClearEditText.getEditText(editText).setText("");
        // The null check covers a widget with no clear listener set.
        if(ClearEditText.getOnClearListener(editText) != null)  ClearEditText.getOnClearListener(editText).onClear();
    }
}
