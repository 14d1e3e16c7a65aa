/*
 * Reads a stored value by key on a background thread and replies to the page with it as the data
 * field. An empty result is replaced with a fixed code object.
 */
package unnamed;

import android.text.TextUtils;

final class LocalStorageGetTask extends Thread {

    final String key;
    final LocalStorageCommand bridge;

    LocalStorageGetTask(LocalStorageCommand bridge, String key) {
        this.bridge = bridge;
        this.key = key;
    }

    @Override
    public void run() {
        String value = WebH5Utils.readModuleContent(key);
        if (TextUtils.isEmpty(value)) {
            value = " {'code':110} ";
        }
        // value is inserted raw into the script, so it must already be a JavaScript literal.
        String script = "javascript:WebviewJsBridge.postMessage" + "({" + BridgeCommand.bridgeName
                + ": " + bridge.getHandlerValue() + ", data: " + value + "});";
        bridge.evaluateScript(script);
    }
}
