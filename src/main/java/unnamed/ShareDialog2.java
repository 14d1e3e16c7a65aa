/*
 * Full-screen popup that lists share targets in a grid and passes the chosen one to a ShareHelper.
 * The constructor builds the helper, inflates the layout and only then attaches listeners, because
 * the listeners need the views that initViews finds. Picking a grid item shares through the helper
 * and closes the popup; the cancel button and the surrounding area only close it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;

import java.util.List;

public class ShareDialog2 extends PopupWindow {

    private RelativeLayout shareLayout;
    private GridView gridView;
    private Button cancelButton;
    private CpBaseActivity activity;
    private ShareHelper shareHelper;
    private ShareItemAdapter adapter;
    private List<ShareTarget> items;

    public ShareDialog2(CpBaseActivity context, PlatformActionListener listener) {
        super(context);
        this.activity = context;
        // The helper is created here, so its share icon file is written while the popup is being
        // built.
        shareHelper = new ShareHelper(activity, listener);
        initViews(context);
        bindListeners(context);
    }

    void onShareItemSelected(int position) {
        // With no network, the tap does nothing beyond the dismiss that ShareItemClickListener
        // performs.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        // Grid positions index into the same list given to the adapter, so both must come from
        // this one list.
        ShareTarget target = items.get(position);
        shareHelper.share(target.getKey());

    }

    private void bindListeners(Context context) {
        adapter = new ShareItemAdapter(context);
        items = ShareUtils.getDefaultTargets();
        adapter.setItems(items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        shareLayout.setOnClickListener(new OutsideClickListener(this));

    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.cloudphotos_dialog_show_share, null);

        shareLayout = (RelativeLayout) root.findViewById(R.id.cloudphotos_share_ll);
        gridView = (GridView) root.findViewById(R.id.cloudphotos_dialog_share_gv);
        cancelButton = (Button) root.findViewById(R.id.cloudphotos_dialog_share_btn_cancel);

        setContentView(root);

        // Being focusable lets the popup receive key events, so the back key closes it.
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask_transperant)));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The animation style must be set before super.showAtLocation for it to take effect on
        // this show.
        setAnimationStyle(R.style.MtdiayBottomDialogAnimation);
        super.showAtLocation(parent, gravity, x, y);
        // The content starts 500 pixels lower and slides up into place.
        ViewCompat.setTranslationY(shareLayout, 500);
        ViewCompat.animate(shareLayout).translationY(0).start();
    }
}
