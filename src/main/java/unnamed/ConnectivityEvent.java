package unnamed;

/** Tells the upload service that the network changed. */
public class ConnectivityEvent {
}
