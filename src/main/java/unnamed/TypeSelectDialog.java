/*
 * Top-anchored dialog for choosing how the home screen lists content. Four text options map to
 * type codes 0, 1, 12 and 2, and the option for the code passed to newInstance is highlighted. A
 * tap reports the chosen code to the TypeSelectListener and closes the dialog. The initial code
 * travels through the fragment arguments and is read back in onCreate. The caller must set the
 * listener before a tap, or no notification or event happens.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

public class TypeSelectDialog extends DialogFragment implements View.OnClickListener {
    private TextView videoView;
    private TextView categoryView;
    /**
     * Type code the dialog opened with, read from the arguments in onCreate; each tap is compared
     * with it, so choosing the same option again fires no callback.
     */
    private int currentType;
    /**
     * Set through setTypeSelectListener; while it is null, a tap only closes the dialog and
     * reports no event.
     */
    private TypeSelectListener typeSelectListener;
    private TextView locationView;
    private TextView timeView;

    /**
     * Fragment arguments survive recreation, so the type is passed as a bundle entry rather than
     * through a constructor.
     */
    public static TypeSelectDialog newInstance(int type) {
        TypeSelectDialog dialog = new TypeSelectDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        dialog.setArguments(arguments);
        return dialog;
    }

    // The listener is only notified when the type actually changes.
    private void onTypeChosen(int type) {
        if (this.typeSelectListener != null) {
            if (this.currentType != type) {
                this.typeSelectListener.onTypeSelected(type);
            }

            // The filter event is reported for every choice, including one equal to the current
            // type, but only when a listener is set.
            this.trackType(type);
        }

    }

    /**
     * Event per type code: 0 time, 1 location, 12 image content, 2 all videos; any other code
     * reports nothing.
     */
    private void trackType(int type) {
        if (type == 0) {
            EventReporter.reportFilterByTime();
        } else if (type == 1) {
            EventReporter.reportFilterByLocation();
        } else if (type == 12) {
            EventReporter.reportFilterByImageContent();
        } else if (type == 2) {
            EventReporter.reportFilterAllVideo();
        }

    }

    public void setTypeSelectListener(TypeSelectListener listener) {
        this.typeSelectListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 49 is Gravity.TOP (48) combined with Gravity.CENTER_HORIZONTAL (1), which places the
        // dialog at the top centre.
        this.getDialog().getWindow().setGravity(49);
        WindowManager.LayoutParams attributes = this.getDialog().getWindow().getAttributes();
        // Converts a 35 dp offset to pixels; at density 2.0 the dialog sits 70 px below the top.
        attributes.y = (int) (this.getResources().getDisplayMetrics().density * 35.0F);
        this.getDialog().getWindow().setAttributes(attributes);
        this.getDialog().getWindow().setWindowAnimations(R.style.MtdiayHomeDialogAnimation);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored entirely, including the dismiss.
        if (!ClickThrottle.isFastClick()) {
            int viewId = view.getId();
            if (viewId == R.id.typeTime) {
                this.onTypeChosen(0);
            } else if (viewId == R.id.typeLocation) {
                this.onTypeChosen(1);
            } else if (viewId == R.id.typeCategory) {
                this.onTypeChosen(12);
            } else if (viewId == R.id.typeVideo) {
                this.onTypeChosen(2);
            }

            // Dismisses after any click that passes the throttle, even one from a view with no
            // matching id.
            this.dismiss();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it is called in onCreate; it removes
        // the title bar and applies the Holo Light dialog theme.
        this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        // Relies on the instance having been built through newInstance; without arguments,
        // getArguments() returns null.
        this.currentType = this.getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        return inflater.inflate(R.layout.mtdiay_home_select_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Colour for the text of the option that matches the current type.
        int selectedColor = this.getContext().getResources().getColor(R.color.main_purple);
        this.timeView = (TextView) view.findViewById(R.id.typeTime);
        this.locationView = (TextView) view.findViewById(R.id.typeLocation);
        this.categoryView = (TextView) view.findViewById(R.id.typeCategory);
        this.videoView = (TextView) view.findViewById(R.id.typeVideo);
        this.timeView.setOnClickListener(this);
        this.locationView.setOnClickListener(this);
        this.categoryView.setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        // Only the option for the current type gets its check icon, selected drawable and colour;
        // an unknown type highlights none.
        if (this.currentType == 0) {
            view.findViewById(R.id.ivTime).setVisibility(View.VISIBLE);
            this.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mtdiary_home_time_selected, 0, 0, 0);
            this.timeView.setTextColor(selectedColor);
        } else if (this.currentType == 1) {
            view.findViewById(R.id.ivLocation).setVisibility(View.VISIBLE);
            this.locationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mtdiary_home_location_selected, 0, 0, 0);
            this.locationView.setTextColor(selectedColor);
        } else if (this.currentType == 2) {
            view.findViewById(R.id.ivVideo).setVisibility(View.VISIBLE);
            this.videoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mtdiary_home_video_selected, 0, 0, 0);
            this.videoView.setTextColor(selectedColor);
        } else if (this.currentType == 12) {
            view.findViewById(R.id.ivCategory).setVisibility(View.VISIBLE);
            this.categoryView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mtdiary_home_category_selected, 0, 0, 0);
            this.categoryView.setTextColor(selectedColor);
        }

    }
}
