/*
 * Reports the device's connection type to the page. getNetworkType classifies the active network
 * as "0", "wifi", a mobile generation or the raw subtype name, and execute posts the result back
 * keyed by the handler value.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

public class NetworkTypeCommand extends BridgeCommand {
    public String getNetworkType() {
        // Needs an attached activity. Active network info is null when offline, which reads as
        // "0".
        NetworkInfo info = ((ConnectivityManager) getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
        String netType = "0";
        if (info == null || !info.isConnected()) {
            netType = "0";
        } else if (info.getType() == 1) {
            netType = "wifi";
        } else if (info.getType() == 0) {
            String subTypeName = info.getSubtypeName();
            Debug.debug("MTScript", "Network getSubtypeName : " + subTypeName);
            int networkType = info.getSubtype();
            // Listed subtype codes map to fixed generations; for example, subtype 13 yields "4g"
            // and subtype 8 yields "3g".
            switch (networkType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    netType = "2g";
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    netType = "3g";
                    break;
                case 13:
                    netType = "4g";
                    break;
                default:
                    // Unlisted subtypes are matched by name: three names count as 3g, and any
                    // other name is returned as is, so the type can be an arbitrary string.
                    if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA")
                            || subTypeName.equalsIgnoreCase("CDMA2000")) {
                        netType = "3g";
                    } else {
                        netType = subTypeName;
                    }
                    break;
            }
            Debug.debug("MTScript", "Network getSubtype : " + Integer.valueOf(networkType).toString());
        }
        Debug.debug("MTScript", "Network Type : " + netType);
        return netType;
    }

    private String buildNetworkScript(String handlerValue, String networkType) {
        // An empty subtype name becomes "0", so the posted type is never empty.
        if (TextUtils.isEmpty(networkType)) {
            networkType = "0";
        }
        // Example: wifi with handler 5 posts
        // {<bridgeName>:5,result:{platform:'android',type:'wifi'}}.
        return "javascript:WebviewJsBridge.postMessage({" + this.bridgeName + ":" + handlerValue + ",result:" + "{" + "platform" + ":'android',type:'" + networkType + "'" + "}" + "});";
    }

    @Override
    public boolean execute() {
        String script = buildNetworkScript(getHandlerValue(), getNetworkType());
        if (!TextUtils.isEmpty(script)) {
            evaluateScript(script);
        }
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
