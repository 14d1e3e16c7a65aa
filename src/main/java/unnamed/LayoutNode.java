/*
 * Mutable node of a layout tree with package-private fields. parent and children link nodes in
 * both directions, and only count and index have public getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点类
 */
public class LayoutNode {

    /* 尺寸数组 */
    int[] sizes = null;

    int index = 0;

    int count = 0;

    int weight;

    int spanX;
    int spanY;

    /* 是否是可视的 */
    boolean visible;

    int rowIndex;
    int colIndex;

    int offsetX;
    int offsetY;

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    LayoutNode parent;
    List<LayoutNode> children = new ArrayList<LayoutNode>();


}
