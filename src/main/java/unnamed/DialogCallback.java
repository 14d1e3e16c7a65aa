/*
 * One-method callback; because it runs off the main thread, implementations must post any view
 * work to the UI thread.
 */
package unnamed;

/**
 * Called once the timed loading dialog has been dismissed. It runs on the Timer thread.
 */
public interface DialogCallback {
    void onDialogDismissed();
}
