/*
 * Callback that receives three selection counts whenever the grid's selection changes.
 */
package unnamed;

public abstract interface SelectionListener
{
  public abstract void onSelectionChanged(int selected, int refreshNumber, int total);
}
