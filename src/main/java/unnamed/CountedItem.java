/*
 * Holds a named entry with a caption and a count; the two-argument constructor leaves count at
 * zero, the three-argument one sets it.
 */
package unnamed;

public class CountedItem extends NamedItem {
    private String caption;
    private int count;

    public CountedItem(String caption, String name) {
        this.caption = caption;
        this.name = name;
    }

    public CountedItem(String caption, String name, int count) {
        this.caption = caption;
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
