/*
 * Named item that also carries a subtitle; both are set once in the constructor.
 */
package unnamed;

public class LabeledItem extends NamedItem {
    private String subtitle;

    public LabeledItem(String subtitle, String name) {
        this.subtitle = subtitle;
        this.name = name;
    }

    public String getSubtitle() {
        return this.subtitle;
    }
}
