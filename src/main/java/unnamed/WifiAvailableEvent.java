package unnamed;

/** Posted when Wi-Fi comes back, so transfers waiting for it can go on. */
public class WifiAvailableEvent {
}
