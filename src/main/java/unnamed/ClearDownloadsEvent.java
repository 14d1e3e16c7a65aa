package unnamed;

/** Asks the download service to drop its queue. */
public class ClearDownloadsEvent {
}
