/*
 * Describes one filter choice: a display name, the id passed to FilterProcessor, a selected flag,
 * and a strength that FilterRenderTask divides by 100. createFilterList builds the fixed strip.
 * Its first entry is the original image, with id -1, no name and starting selected, which the
 * click listener and the grid treat as "no filter".
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜列表，第一个Item是“原图”
 */
public class FilterItem {
    private String name;
    private int filterId;

    private boolean selected = false;
    private int intensity = 80;//滤镜效果的强度默认值为 80

    public FilterItem(String name, int filterId) {
        this.name = name;
        this.filterId = filterId;
    }

    /**
     * The argument is never read, so either value builds the original entry with id -1, selected
     * and a null name.
     */
    public FilterItem(boolean isOrigin) {
        selected = true;
        filterId = -1;
    }

    /**
     * List order equals adapter positions in FilterAdapter and its bitmap cache, so index 0 has to
     * stay the original entry.
     */
    public static List<FilterItem> createFilterList() {
        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem(true));
        items.add(new FilterItem("M1", 171));
        items.add(new FilterItem("M2", 118));
        items.add(new FilterItem("M3", 285));
        items.add(new FilterItem("M4", 112));
        items.add(new FilterItem("M5", 434));
        items.add(new FilterItem("M6", 194));
        items.add(new FilterItem("M7", 436));
        items.add(new FilterItem("M8", 102));
        items.add(new FilterItem("M9", 169));
        items.add(new FilterItem("M10", 538));
        return items;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getFilterId() {
        return filterId;
    }

    public String getName() {
        return name;
    }

    public int getIntensity() {
        return intensity;
    }
}
