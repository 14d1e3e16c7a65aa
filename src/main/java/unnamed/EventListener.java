package unnamed;

/**
 * Observer of page events, registered with PageNotifier.addObserver.
 */
public interface EventListener {
}
