/*
 * After applying cached tags, starts a network load so fresh tags replace them.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.SearchTagBean;

import java.util.List;

class TagsLoadedCallback implements SearchTagsCallback {
    final CategoryFragment fragment;

    TagsLoadedCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagsLoaded(List<SearchTagBean> searchTagBeen) {
        fragment.applyTags(searchTagBeen);
        fragment.loadTags();
    }
}
