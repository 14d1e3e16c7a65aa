/*
 * Answers a page's query about which apps are installed. It splits the comma-separated packages
 * parameter, maps each name to 1 or 0 through ApkInstaller, and posts the list back to the page's
 * bridge as a JavaScript callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class CheckInstalledAppsCommand extends BridgeCommand {
    private String buildResultScript(String handlerValue, ArrayList<Integer> apps) {
        // Example: packages a,b with only b installed gives apps:[0, 1], keyed by bridgeName with
        // the handler value.
        return "javascript:WebviewJsBridge.postMessage({" + this.bridgeName + ":" + handlerValue + ",result:{" + "platform" + ":'android',apps:" + Arrays.toString(apps.toArray()) + "}});";
    }

    private ArrayList<Integer> checkInstalled(String[] packages) {
        ArrayList<Integer> apps = new ArrayList<>();
        for (String packageName : packages) {
            apps.add(Integer.valueOf(ApkInstaller.isInstalled(packageName) ? 1 : 0));
        }
        return apps;
    }

    @Override
    public boolean execute() {
        String packages = getQueryParam("packages");
        // Without the parameter no script is posted, so the page callback never fires.
        if (packages != null) {
            String[] appName = packages.split(",");
            if (appName.length > 0) {
                ArrayList<Integer> apps = checkInstalled(appName);
                evaluateScript(buildResultScript(getHandlerValue(), apps));
            }
        }
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
