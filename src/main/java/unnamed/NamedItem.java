/*
 * Base for items with a name; getName and getTag both return it.
 */
package unnamed;

public class NamedItem {
    protected String name = null;

    public String getName() {
        return this.name;
    }

    public String getTag() {
        return this.name;
    }
}
