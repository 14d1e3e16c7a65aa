package unnamed;

/**
 * Helper slot of the upload and download manager fragments. The fragments keep a field of this
 * type set to null and call nothing on it.
 */
public class ManagerHelper {
}
