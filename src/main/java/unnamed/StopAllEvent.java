package unnamed;

/** Asks the upload service to stop all uploads. */
public class StopAllEvent {
}
