package unnamed;

/**
 * 滚轮视图数据适配器基类
 * Wheel items adapter interface.
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * 获取数据总数
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取滚轮内容
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);

    /**
     * Gets max items length.
     *
     * @return the max items length
     */
    int getMaxLength();
}
