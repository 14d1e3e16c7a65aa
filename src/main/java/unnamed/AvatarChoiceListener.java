/*
 * Callback that receives the index of a selected item.
 */
package unnamed;

public interface AvatarChoiceListener {

    void onItemSelected(int which);

}
