/*
 * Builds a horizontal row in code: an inner EditText that takes all spare width, followed by the
 * clear ImageButton. The listener helpers are created with this view and reach its fields through
 * the static accessors at the end. Callers work with the text through getInputView and register
 * the clear listener with setClearButtonListener.
 */
package com.renvozo.cloudphotos.app.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.renvozo.cloudphotos.R;

import unnamed.ActivityCallback;
import unnamed.ClearButtonClickListener;
import unnamed.ClearFocusChangeListener;
import unnamed.ClearFocusClickListener;
import unnamed.ClearTextWatcher;

/**
 * 带清空按钮的输入框: an EditText with a clear button at its right. The button shows only while
 * the field has focus and holds text; a click empties the field and tells the clear listener.
 * Reads android:hint and android:inputType from its layout tag.
 */
public class ClearEditText extends LinearLayout {
    /**
     * Index 0 is the hint and index 1 the input type; the reads after obtainStyledAttributes
     * depend on this order.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private EditText editText;
    private ImageButton clearButton;
    private ActivityCallback onClearListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setId(R.id.edit_input);
        // The inner ids are the same in every ClearEditText, so their state is not saved by id.
        editText.setSaveEnabled(false);
        // Drops the EditText's default background, leaving the row's own look.
        editText.setBackgroundDrawable(null);
        editText.setSingleLine(true);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        // Without android:inputType in the tag, plain text input is used.
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();
        // Width 0 with weight 1 gives the field all the width left after the button.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clearButton = new ImageButton(context);
        clearButton.setId(R.id.imgBtn_clear_input);
        clearButton.setImageResource(R.drawable.cloudphotos_btn_clear_edit_text_selector);
        clearButton.setBackgroundDrawable(null);
        // INVISIBLE rather than GONE keeps the button's space, so the field does not change width
        // when the button appears.
        clearButton.setVisibility(View.INVISIBLE);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new ClearTextWatcher(this));
        editText.setOnFocusChangeListener(new ClearFocusChangeListener(this));
        editText.setOnClickListener(new ClearFocusClickListener(this));
        clearButton.setOnClickListener(new ClearButtonClickListener(this));
    }

    public EditText getInputView() {
        return editText;
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setClearButtonListener(ActivityCallback listener) {
        onClearListener = listener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or INVISIBLE and applies it directly.
     */
    public void setClearButtonVisiable(int visibility) {
        clearButton.setVisibility(visibility);
    }

    /**
     * These static accessors let the listener helpers reach the inner views and the clear
     * listener. The clear listener is null until setClearButtonListener is called.
     */
    public static EditText getEditText(ClearEditText view) {
        return view.editText;
    }

    public static View getClearButton(ClearEditText view) {
        return view.clearButton;
    }

    public static ActivityCallback getOnClearListener(ClearEditText view) {
        return view.onClearListener;
    }
}
