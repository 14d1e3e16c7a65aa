/*
 * Gson TypeToken subclass that captures ArrayList<CategoryMedia> with its element type, so the
 * media JSON list can be deserialized.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.cloudphotos.bean.CategoryMedia;
import com.renvozo.cloudphotos.home.category.CategoryDetailActivity;

import java.util.ArrayList;

public class CategoryMediaTypeToken extends TypeToken<ArrayList<CategoryMedia>> {
    final CategoryDetailActivity activity;

    public CategoryMediaTypeToken(CategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
