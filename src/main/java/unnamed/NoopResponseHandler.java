/*
 * Discards both success and error replies; StatReporter.send posts every report with it.
 */
package unnamed;

final class NoopResponseHandler extends TokenAwareHandler {
    @Override
    public void onError(int statusCode, String responseString) {
    }

    @Override
    public void onData(int statusCode, String content) {
    }
}
