/*
 * Callbacks SlideMarginAnimation makes when a run ends: onShown at margin 0, onHidden after the
 * view is set GONE.
 */
package unnamed;

public interface VisibilityListener {

    public void onShown();

    public void onHidden();
}
