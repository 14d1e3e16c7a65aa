package unnamed;

/** Asks the download service to cancel all downloads. */
public class CancelAllEvent {
}
