/*
 * Callback that receives the type code chosen in TypeSelectDialog, called only when it differs
 * from the dialog's initial type.
 */
package unnamed;

public interface TypeSelectListener {
    void onTypeSelected(int type);
}
