/*
 * Gson TypeToken that captures ArrayList<SearchTagBean> for CategoryFragment's tagListType.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.cloudphotos.bean.SearchTagBean;

import java.util.ArrayList;

class SearchTagListType extends TypeToken<ArrayList<SearchTagBean>> {
    final CategoryFragment fragment;

    SearchTagListType(CategoryFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
