package unnamed;

/** Posted when the download list changed, so the views showing it refresh. */
public class RefreshEvent {
}
