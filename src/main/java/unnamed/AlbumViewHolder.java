/*
 * Holds the views of one album list row, looked up once from its layout so the adapter can bind
 * and animate the row without repeated lookups. Besides the cover images, name, photo count and
 * toggle box, it keeps a tool row with top, delete and rename buttons, their labels, and two
 * dividers. The constructor leaves that tool row collapsed and hidden.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

class AlbumViewHolder {
    public ImageView albumImage;
    public ImageView albumImageTwo;
    public ImageView albumImageThree;
    public View itemView;
    public TextView albumNameView;
    public TextView photoCountView;
    public RadioButton checkBox;
    public LinearLayout toolLayout;

    public RelativeLayout topButton;
    public RelativeLayout deleteButton;
    public RelativeLayout renameButton;
    public TextView topTextView;
    public TextView deleteTextView;
    public TextView renameTextView;

    public View firstDivider;
    public View secondDivider;

    final AlbumListAdapter adapter ;

    public AlbumViewHolder(AlbumListAdapter adapter,View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
        albumImage = (ImageView)itemView.findViewById(R.id.album_image);
        albumImageTwo = (ImageView)itemView.findViewById(R.id.album_image_two);
        albumImageThree = (ImageView)itemView.findViewById(R.id.album_image_three);
        albumNameView = (TextView)itemView.findViewById(R.id.label_album_name);
        photoCountView = (TextView)itemView.findViewById(R.id.label_photo_count);
        checkBox = (RadioButton) itemView.findViewById(R.id.btn_up_and_down);
        toolLayout = (LinearLayout)itemView.findViewById(R.id.tool_layout);

        firstDivider = itemView.findViewById(R.id.first_divider);
        secondDivider = itemView.findViewById(R.id.second_divider);

        // Measures the tool row to learn its full height before any layout pass has run.
        toolLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)toolLayout.getLayoutParams();
        // A bottom margin of minus that height pulls the following content up over the row so it
        // takes no space; a 120 px tall row gets a margin of -120.
        layoutParams.bottomMargin = -toolLayout.getMeasuredHeight();
        toolLayout.setLayoutParams(layoutParams);
        // Also set to GONE, so the row starts fully collapsed and invisible.
        toolLayout.setVisibility(View.GONE);

        topButton = (RelativeLayout)itemView.findViewById(R.id.btn_top);
        deleteButton = (RelativeLayout)itemView.findViewById(R.id.btn_delete);
        renameButton = (RelativeLayout)itemView.findViewById(R.id.btn_rename);
        topTextView = (TextView)itemView.findViewById(R.id.tv_top);
        deleteTextView = (TextView)itemView.findViewById(R.id.tv_delete);
        renameTextView = (TextView)itemView.findViewById(R.id.tv_renmae);
    }
}
