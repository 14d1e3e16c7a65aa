/*
 * First guide page: a single ImageView built in code, with no inflated layout, that shows the
 * step-one drawable.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.cloudphotos.R;

/**
 * Page one of the first-run guide: one full-screen guide image.
 */
public class GuideStepOneFragment extends BaseFragment {

    public static GuideStepOneFragment newInstance() {
        return new GuideStepOneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView guideView = new ImageView(getContext());
        guideView.setId(R.id.ivGuide);
        // CENTER_CROP fills the page and crops the image where its aspect ratio differs from the
        // screen's.
        guideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        guideView.setImageResource(R.drawable.mtdiay_start_guide_one);
        // Returned as the page root, with no wrapping layout.
        return guideView;
    }
}
