/*
 * Backs the album ListView. Each row shows up to three cover thumbnails, a media count and a
 * shortened name. The row at selectedPosition shows an expanded tool bar with top, rename and
 * delete buttons. getView binds a row, reusing an AlbumViewHolder kept in the view's tag, and
 * attaches listeners that hold this adapter and the row index. Those listeners share
 * selectedPosition, lastSelectedPosition and checkDisabled with the adapter. resetExpanded
 * collapses the selection and redraws. Binding a row near the end of a long list triggers the
 * load-more callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Album;
import com.renvozo.cloudphotos.bean.Preview_pics;

import java.util.ArrayList;

/**
 * 我的-相册列表的adapter
 */
public class AlbumListAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;

    /**
     * Index of the row whose tool bar is expanded; -1 means none.
     */
    int selectedPosition = -1;
    /**
     * Row that was expanded before the latest reset. getView uses it to animate that row's tool
     * bar shut when the row is redrawn, then sets it to -1.
     */
    int lastSelectedPosition = selectedPosition;
    /**
     * Compared, ignoring case, against each album id in getView to choose the pressed gray
     * background.
     */
    private String selectedAlbumId = "0";//选中的相册id

    ListView listView = null;
    boolean editMode = false;  //是否处于编辑模式
    /**
     * When true, row checkboxes are drawn disabled and delete taps are ignored; resetExpanded
     * clears it.
     */
    boolean checkDisabled = false;

    AbsListView.OnScrollListener scrollListener = null;
    private ArrayList<Album> albums;

    private AlbumLoadMoreListener2 loadMoreListener;

    public AlbumListAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    /**
     * Returns the holder cached in the row view's tag. On first use it creates one and stores it
     * there, so a recycled view reuses its holder.
     */
    private AlbumViewHolder getHolder(View item){
        AlbumViewHolder holder = (AlbumViewHolder)item.getTag();
        if(holder == null) {
            holder = new AlbumViewHolder(this, item);
            item.setTag(holder);
        }
        return holder;
    }

    /**
     * 检查是否还有更多
     */
    private void checkLoadMore(int i) {
        // Fires only for lists of at least 100 albums, when the bound row is within the last
        // three. With 100 albums, rows 97 to 99 leave 3, 2 and 1 and fire, while row 96 leaves 4
        // and does not. It can fire again on each such bind.
        if (getCount() >=  100 && getCount() - i < 4 && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Applies the row's enabled states first. Row 0 gets top disabled; album types 1 and 3 get
     * rename, delete and the tool layout disabled. Then it rotates the checkbox 180 degrees about
     * its center over 300 ms, keeping the end state, and starts the tool bar slide. The rotation
     * listener gets this adapter and the holder.
     */
    final void animateItem(final AlbumViewHolder holder, boolean animating, final int i) {
        if(i == 0) {
            holder.topButton.setEnabled(false);
            holder.topTextView.setEnabled(false);
        } else {
            holder.topButton.setEnabled(true);
            holder.topTextView.setEnabled(true);
        }
        if(albums.get(i).getType() == 1 || albums.get(i).getType() == 3) {
            holder.renameButton.setEnabled(false);
            holder.deleteButton.setEnabled(false);
            holder.renameTextView.setEnabled(false);
            holder.deleteTextView.setEnabled(false);
            holder.toolLayout.setEnabled(false);
        } else {
            holder.renameButton.setEnabled(true);
            holder.deleteButton.setEnabled(true);
            holder.renameTextView.setEnabled(true);
            holder.deleteTextView.setEnabled(true);
            holder.toolLayout.setEnabled(true);
        }

        RotateAnimation rotation;
        SlideMarginAnimation slideMarginAnimation;
        rotation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 0.5f);
        slideMarginAnimation = new SlideMarginAnimation(holder.toolLayout);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setAnimationListener(new AlbumToolAnimationListener(this, holder));
        holder.checkBox.startAnimation(rotation);
        holder.toolLayout.startAnimation(slideMarginAnimation);
    }

    /**
     * Loads the URL into the view through Glide, center-cropped, with the list placeholder.
     * Callers pass null for slots that have no cover.
     */
    private void loadCover(String url, ImageView image) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.cloudphotos_load_pic_for_list)
                .centerCrop()
                .into(image);
    }

    /**
     * Saves the current selection as lastSelectedPosition so getView can animate it shut. Then it
     * clears the selection and the checkbox lock and redraws every row.
     */
    public void resetExpanded() {
        lastSelectedPosition = selectedPosition;
        selectedPosition = -1;
        checkDisabled = false;
        notifyDataSetChanged();
    }

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setLoadMoreListener(AlbumLoadMoreListener2 loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setListView(ListView listView){
        this.listView = listView;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        // A null album list counts as empty.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int i) {
        return albums == null ? null : albums.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change when albums move.
        return i;
    }

    @Override
    public View getView(final int i, View item, final ViewGroup viewGroup) {
        // Runs on every bind, before the row is filled.
        checkLoadMore(i);
        if (item == null) {
            // Only new rows are inflated, and without a parent; recycled rows keep their holder in
            // the tag.
            item = inflater.inflate(R.layout.cloudphotos_item_album_list, null);
        }
        // 在viewHolder中获得所有小控件
        final AlbumViewHolder holder = getHolder(item);
        final Album album = albums.get(i);

        if(album.getCovers().length > 0) {
            Preview_pics[] covers = album.getCovers();
            int coverCount = covers.length;
            if (coverCount > 0) {
                loadCover(covers[0].getThumb().getS(), holder.albumImage);
                // Only the first cover decides the video badge; the type string "2" shows it.
                if(covers[0].getType().equals("2")) {
                    holder.itemView.findViewById(R.id.video_icon).setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.video_icon).setVisibility(View.GONE);
                }
            }
            // Slots beyond the cover count get null, so a recycled row does not keep another
            // album's second or third image.
            if (coverCount > 1) {
                loadCover(covers[1].getThumb().getS(), holder.albumImageTwo);
            } else {
                loadCover(null, holder.albumImageTwo);
            }
            if (coverCount > 2) {
                loadCover(covers[2].getThumb().getS(), holder.albumImageThree);
            } else {
                loadCover(null, holder.albumImageThree);
            }
        } else {
            // With no covers, all three slots load null and the badge is hidden.
            loadCover(null, holder.albumImage);
            loadCover(null, holder.albumImageTwo);
            loadCover(null, holder.albumImageThree);
            holder.itemView.findViewById(R.id.video_icon).setVisibility(View.GONE);
        }

        // The count text is the number followed directly by the localized classifier string.
        holder.photoCountView.setText(
                String.valueOf(album.getMedia_count()) + context
                        .getString(R.string.cloudphotos_number_classifier));
        // The checkbox follows checkDisabled on every bind, so changing the flag takes effect at
        // the next redraw.
        if (!checkDisabled) {
            holder.checkBox.setEnabled(true);
        } else {
            holder.checkBox.setEnabled(false);
        }
        // Rows other than the selected one are drawn collapsed: the name is shown, the checkbox is
        // unchecked with its rotation reset, and the tool bar is hidden or closed.
        if (i != selectedPosition) {
            holder.albumNameView.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(album.getName())) {
                DisplayMetrics metric = context.getResources().getDisplayMetrics();
                // The name is cut with an end ellipsis to the screen width minus dpToPx(135). An
                // empty name leaves the view's earlier text in place.
                int width = metric.widthPixels - DensityUtil.dpToPx(135.0F);
                String name = (String) TextUtils
                        .ellipsize(album.getName(), holder.albumNameView.getPaint(), width,
                                TextUtils.TruncateAt.END);
                holder.albumNameView.setText(name);
            }
            holder.checkBox.setChecked(false);
            holder.checkBox.clearAnimation();
            holder.checkBox.setRotation(0);// 将逆时针转过的角度重置回0
            SlideMarginAnimation slideMarginAnimation = new SlideMarginAnimation(holder.toolLayout);
            if (slideMarginAnimation.expanded) {
                // 现在不在我们点击选中的项目,但是之前动画过后没有将该工具框缩起


                if (lastSelectedPosition == i) {
                    // 我们滑动到了上一次被选中的项目,挤回去
                    holder.toolLayout.startAnimation(slideMarginAnimation);
                    // Cleared so the closing animation plays only once for that row.
                    lastSelectedPosition = -1;
                } else {
                    // 该项目不在我们上次选中的范围
                    // 直接将之缩回
                    LinearLayout.LayoutParams paramsTmp = (LinearLayout.LayoutParams) holder.toolLayout
                            .getLayoutParams();
                    // A negative bottom margin equal to the bar's measured height pushes the bar
                    // out of view at once, without animating.
                    paramsTmp.bottomMargin = -holder.toolLayout.getMeasuredHeight();
                    holder.toolLayout.setLayoutParams(paramsTmp);
                    holder.toolLayout.requestLayout();
                }
            } else {
                // 未被展开,修改成没有
                holder.toolLayout.setVisibility(View.GONE);
            }
        } else {
            // 我们选中了该项
            if(!TextUtils.isEmpty(album.getName())) {
                DisplayMetrics metric = context.getResources().getDisplayMetrics();
                int width = metric.widthPixels - DensityUtil.dpToPx(135.0F);
                String name = (String) TextUtils
                        .ellipsize(album.getName(), holder.albumNameView.getPaint(), width,
                                TextUtils.TruncateAt.END);
                holder.albumNameView.setText(name);
            }
            SlideMarginAnimation slideMarginAnimation = new SlideMarginAnimation(holder.toolLayout);
            // A new SlideMarginAnimation's expanded flag picks the branch. When the flag is false,
            // the margin is set to 0 so the bar shows at once. When it is true, the bar is only
            // made visible.
            if (!slideMarginAnimation.expanded) {
                LinearLayout.LayoutParams paramsTmp = (LinearLayout.LayoutParams) holder.toolLayout
                        .getLayoutParams();
                paramsTmp.bottomMargin = 0;
                holder.toolLayout.setLayoutParams(paramsTmp);
                holder.toolLayout.requestLayout();
            } else {
                holder.toolLayout.setVisibility(View.VISIBLE);
            }
            holder.checkBox.clearAnimation();
            // Set directly to 180, matching where animateItem's rotation ends, since
            // clearAnimation drops any held animation state.
            holder.checkBox.setRotation(180);

            // Rename, delete and top listeners are attached only while the row is the selected
            // one, capturing its index and album.
            holder.renameButton.setOnClickListener(new AlbumItemClickListener2(this, i, album));
            holder.deleteButton.setOnClickListener(new AlbumDeleteClickListener(this, i));
            holder.topButton.setOnClickListener(new AlbumOptionClickListener(this, i, holder));
            // Same enabling rules as animateItem: row 0 disables top, and types 1 and 3 disable
            // rename, delete and the tool layout.
            if(i == 0) {
                holder.topButton.setEnabled(false);
                holder.topTextView.setEnabled(false);
            } else {
                holder.topButton.setEnabled(true);
                holder.topTextView.setEnabled(true);
            }
            if(albums.get(i).getType() == 1 || albums.get(i).getType() == 3) {
                holder.renameButton.setEnabled(false);
                holder.deleteButton.setEnabled(false);
                holder.renameTextView.setEnabled(false);
                holder.deleteTextView.setEnabled(false);
                holder.toolLayout.setEnabled(false);
            } else {
                holder.renameButton.setEnabled(true);
                holder.deleteButton.setEnabled(true);
                holder.renameTextView.setEnabled(true);
                holder.deleteTextView.setEnabled(true);
                holder.toolLayout.setEnabled(true);
            }
        }
        // Every bind attaches a fresh row click listener and checkbox listener for the current
        // index, replacing those from the view's earlier use.
        holder.itemView.setOnClickListener(new AlbumItemClickListener3(this, i, album));
        if (album.getId().equalsIgnoreCase(selectedAlbumId)) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.press_gray));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.cloudphotos_bg_item_album_list);
        }

        AlbumItemToggleListener listener = new AlbumItemToggleListener(this, holder, i);
        holder.checkBox.setOnClickListener(listener);
        return item;
    }
}
