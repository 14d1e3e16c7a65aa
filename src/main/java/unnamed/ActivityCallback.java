/*
 * Callback run when a ClearEditText's clear button empties it.
 */
package unnamed;

/**
 * Told when the clear button of a ClearEditText has emptied its field.
 */
public interface ActivityCallback {
    void onClear();
}
