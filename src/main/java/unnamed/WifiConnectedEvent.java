package unnamed;

/** Posted when the user allows transfers again on the Wi-Fi switch. */
public class WifiConnectedEvent {
}
