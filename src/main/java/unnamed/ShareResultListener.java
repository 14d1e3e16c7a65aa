package unnamed;

/**
 * Listener a share helper holds for the outcome of a share; the helpers only store it.
 */
public interface ShareResultListener {
}
