/*
 * Builds the last guide page in code: a FrameLayout with a full-size, center-cropped image and a
 * start button laid over its bottom center. A click on the button goes to
 * GuideFinishClickListener, which is given this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

/**
 * Last page of the first-run guide: the guide image with a start button that closes the guide.
 */
public class GuideStepFourFragment extends BaseFragment {

    /**
     * Takes no arguments, because the page has no state to pass in a Bundle.
     */
    public static GuideStepFourFragment newInstance() {
        return new GuideStepFourFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        ImageView guideView = new ImageView(getContext());
        guideView.setId(R.id.ivGuide);
        // CENTER_CROP fills the page and crops the edges when the aspect ratios differ.
        guideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        guideView.setImageResource(R.drawable.mtdiay_start_guide_four);
        // Added first, so the button added later draws on top of it.
        root.addView(guideView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The button is 160x44 dp and sits 60 dp above the bottom: at density 2 that is 320x88 px
        // with a 120 px margin.
        float density = getResources().getDisplayMetrics().density;
        TextView startView = new TextView(getContext());
        startView.setId(R.id.tvStartApp);
        startView.setText(R.string.mtdiay_guide_start);
        startView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        startView.setGravity(Gravity.CENTER);
        startView.setBackgroundResource(R.drawable.mtdiay_guide_start_btn_bg);
        startView.setOnClickListener(new GuideFinishClickListener(this));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (160 * density), (int) (44 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (60 * density);
        root.addView(startView, params);
        return root;
    }
}
