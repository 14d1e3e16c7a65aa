/*
 * Passes tags parsed from a fresh network reply into the owning fragment's applyTags, with no
 * further request.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.SearchTagBean;

import java.util.List;

class NestedTagsCallback implements SearchTagsCallback {
    final SearchTagsRequestCallback parent;

    NestedTagsCallback(SearchTagsRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onTagsLoaded(List<SearchTagBean> searchTagBeen) {
        parent.fragment.applyTags(searchTagBeen);
    }
}
