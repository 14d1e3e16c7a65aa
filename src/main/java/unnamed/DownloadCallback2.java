package unnamed;

/**
 * Handed to BridgeListener with a download; the implementation keeps what the download was for.
 */
public interface DownloadCallback2 {
}
