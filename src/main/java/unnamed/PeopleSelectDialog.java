/*
 * A DialogFragment built entirely in code. newInstance stores the mode in the arguments, and
 * onCreate reads it back and picks a theme without a title. onCreateView makes one text row per
 * mode and keeps that mode in the row's tag, and onActivityCreated positions the window. A click
 * is throttled, then the tag's mode goes to the listener and the fragment dismisses itself.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

/**
 * Menu under the title of the people category: all people (1), one person (2) or several people
 * (3). The current mode is marked; a click reports the picked mode and closes the menu.
 */
public class PeopleSelectDialog extends DialogFragment implements View.OnClickListener {
    private int currentMode;
    /**
     * Set from code and not saved with the fragment, so after recreation it stays null until it is
     * set again.
     */
    private OnModeChangedListener onModeChangedListener;

    /**
     * The current mode is stored in the arguments so it survives recreation of the fragment.
     */
    public static PeopleSelectDialog newInstance(int mode) {
        PeopleSelectDialog dialog = new PeopleSelectDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setOnModeChangedListener(OnModeChangedListener listener) {
        this.onModeChangedListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, or it has no effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        // Relies on arguments from newInstance; without them getArguments() returns null.
        currentMode = getArguments().getInt("mode");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sits at the top, centred, 35dp below the top edge, like the home type menu.
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // 35dp converted to pixels, e.g. 105 at density 3, measured down from the top edge as the
        // gravity sets.
        attributes.y = (int) (getResources().getDisplayMetrics().density * 35.0F);
        getDialog().getWindow().setAttributes(attributes);
        getDialog().getWindow().setWindowAnimations(R.style.MtdiayHomeDialogAnimation);
        // Clears the default dialog background so that only the white rows show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        addRow(rows, R.id.typeAll, R.string.mtdiay_cetegory_all_people, 1);
        addRow(rows, R.id.typeSingle, R.string.mtdiay_category_single_people, 2);
        addRow(rows, R.id.typeMultiple, R.string.mtdiay_category_multiple_people, 3);
        return rows;
    }

    private void addRow(LinearLayout rows, int id, int textId, int mode) {
        float density = getResources().getDisplayMetrics().density;
        TextView row = new TextView(getContext());
        row.setId(id);
        row.setText(textId);
        // The tag carries the row's mode, and onClick reads it back as an Integer.
        row.setTag(mode);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setMinWidth((int) (180 * density));
        // Only the row that matches the current mode is drawn in purple.
        row.setTextColor(mode == currentMode ? getResources().getColor(R.color.main_purple) : Color.DKGRAY);
        row.setOnClickListener(this);
        // Each row is 48dp high and at least 180dp wide, e.g. 144 by 540 px at density 3.
        rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
    }

    @Override
    public void onClick(View view) {
        // A throttled click is dropped entirely, so a double tap cannot report the mode twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (onModeChangedListener != null) {
            onModeChangedListener.onModeChanged((Integer) view.getTag());
        }
        // Dismisses even when no listener was set.
        dismiss();
    }
}
