package unnamed;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.cloudphotos.R;

/**
 * Press-and-hold compare on the contrast button. While a finger is down it shows the original
 * bitmap with the selected background. Any action other than down or move restores the filtered
 * bitmap and the normal background. The pointer index is kept in the fragment's activePointer.
 */
class ContrastTouchListener implements View.OnTouchListener {

    final PhotoPreviewFragment fragment;

    ContrastTouchListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        // The first event records its action index. Later events with a different index are
        // ignored and return false.
        if (fragment.activePointer == -1) {
            fragment.activePointer = pointerIndex;
        } else if (fragment.activePointer != pointerIndex) {
            return false;
        }

        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Before any image has loaded there is nothing to compare, so the touch changes
                // nothing.
                if (fragment.originalBitmap != null) {
                    fragment.photoView.setImageBitmap(fragment.originalBitmap);
                    fragment.contrastView.setBackgroundResource(R.drawable
                            .mtdiay_beauty_preview_contract_bg_select);

                    // A compare event is reported on each press that finds an original bitmap.
                    EventReporter.reportCompare();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Covers up, cancel and pointer-up actions, so any end of the touch swaps the filtered
            // image back.
            default:
                if (fragment.filteredBitmap != null) {
                    fragment.photoView.setImageBitmap(fragment.filteredBitmap);
                    fragment.contrastView.setBackgroundResource(R.drawable
                            .mtdiay_beauty_preview_contract_bg_normal);
                }
        }

        // Returning true consumes the touch, so the view's own touch handling, including its
        // OnClickListener, does not run.
        return true;
    }
}
