package unnamed;

/** Posted when the device leaves Wi-Fi, so Wi-Fi-only transfers pause. */
public class TransferPauseEvent {
}
