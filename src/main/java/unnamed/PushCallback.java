/*
 * Receives each request's outcome together with the url it was sent to.
 */
package unnamed;

public interface PushCallback {

	void onResult(String url, PushResult result);
}
