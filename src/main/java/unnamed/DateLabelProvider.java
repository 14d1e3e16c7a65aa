/*
 * Gives the text label to show for a given list position.
 */
package unnamed;

public interface DateLabelProvider {
    public String getSectionLabel(int position);
}
