/*
 * Single-method callback that TagSearchTask fills; implementers must cope with a null list.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.SearchTagBean;

import java.util.List;

/**
 * Receives the search tags parsed by TagSearchTask; the list is null when the JSON held none.
 */
interface SearchTagsCallback {
    void onTagsLoaded(List<SearchTagBean> searchTagBeen);
}
