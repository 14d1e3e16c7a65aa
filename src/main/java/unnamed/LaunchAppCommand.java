/*
 * Launches an installed app named by the package parameter through the bridge listener. An absent
 * or uninstalled package, or a missing listener, does nothing, and the command still returns true.
 */
package unnamed;

import android.content.Context;

public class LaunchAppCommand extends BridgeCommand {
    private void launchApp(Context context, String packageName) {
        if (this.listener != null) {
            this.listener.launchApp(context, packageName);
        }
    }

    @Override
    public boolean execute() {
        String packageName = getQueryParam("package");
        if (packageName != null && ApkInstaller.isInstalled(packageName)) {
            launchApp(getActivity(), packageName);
        }
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
