package unnamed;

/** Tells the download service that the network changed. */
public class NetworkChangedEvent {
}
