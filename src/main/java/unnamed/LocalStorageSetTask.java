/*
 * Writes the key/value pair through WebH5Utils.installModule on a background thread. After that
 * call returns, it sends the plain callback carrying only the handler id.
 */
package unnamed;

final class LocalStorageSetTask extends Thread {
    final String key;
    final String value;
    final LocalStorageCommand bridge;

    LocalStorageSetTask(LocalStorageCommand bridge, String key, String value) {
        this.bridge = bridge;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        WebH5Utils.installModule(key, value);
        String callbackScript = bridge.buildCallbackScript();
        bridge.evaluateScript(callbackScript);
    }
}
