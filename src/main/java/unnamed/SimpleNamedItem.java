/*
 * Named item whose only state is the name given to the constructor.
 */
package unnamed;

public class SimpleNamedItem extends NamedItem {
    public SimpleNamedItem(String name) {
        this.name = name;
    }

}
