package unnamed;

/** Posted after all upload rows were stopped. */
public class TransmitStopEvent {
}
