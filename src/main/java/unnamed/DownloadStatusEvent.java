package unnamed;

/** Posted when downloads were queued, so the transfer lists refresh. */
public class DownloadStatusEvent {
}
