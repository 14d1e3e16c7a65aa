/*
 * Captures ArrayList<DaySection> as a Gson TypeToken subclass, giving the timeline fragment a
 * reflectable list type for JSON parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.cloudphotos.bean.DaySection;

import java.util.ArrayList;

class DaySectionListType extends TypeToken<ArrayList<DaySection>> {
    final PhotoTimelineFragment fragment;

    DaySectionListType(PhotoTimelineFragment fragment) {
        this.fragment = fragment;
    }
}
