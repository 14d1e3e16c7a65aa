/*
 * Maps a clicked card back to its adapter position and reads that entry from the fragment's
 * searchTags list. It then starts CategoryDetailActivity with the tag id as text and the tag name.
 * It relies on adapter positions matching the indexes of searchTags.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.cloudphotos.bean.SearchTagBean;
import com.renvozo.cloudphotos.home.category.CategoryDetailActivity;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

import java.util.List;

/**
 * A click on a tag card opens that category. The people tag ("1") also passes the ids of its
 * first two sub tags.
 */
class CategoryTitleClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    CategoryTitleClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int position = fragment.recyclerView.getChildAdapterPosition(v);
        // RecyclerView gives NO_POSITION (-1) for a view that is not bound at the moment, such as
        // during a layout change, and such clicks are ignored.
        if (position < 0) {
            return;
        }
        SearchTagBean bean = fragment.searchTags.get(position);
        Intent intent = new Intent(fragment.getContext(), CategoryDetailActivity.class);
        intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_ID, String.valueOf(bean.getTag_id()));
        intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_NAME, bean.getTag_name());
        List<SearchTagBean.sub_tag> subTags = bean.getSub_tags();
        // The id is compared as text. Each sub tag extra is added only if that many sub tags
        // exist, so a people tag with one sub tag sends only subTagOne.
        if ("1".equals(String.valueOf(bean.getTag_id())) && subTags != null) {
            if (subTags.size() > 0) {
                intent.putExtra("subTagOne", subTags.get(0).getId());
            }
            if (subTags.size() > 1) {
                intent.putExtra("subTagTwo", subTags.get(1).getId());
            }
        }
        fragment.startActivity(intent);
    }
}
