/*
 * PeopleSelectDialog calls this with the clicked row's mode just before it dismisses.
 */
package unnamed;

/**
 * Told which people mode was picked: 1 all people, 2 one person, 3 several people.
 */
public interface OnModeChangedListener {
    void onModeChanged(int mode);
}
