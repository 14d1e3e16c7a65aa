/*
 * Opens a URL requested by the page, either through the bridge listener's openWebPage for type 1
 * or as a VIEW intent for another app for type 2.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

public class OpenWebPageCommand extends BridgeCommand {
    public void openPage(boolean isLocal, String url, String json, boolean showShareButton) {
        if (this.listener != null) {
            this.listener.openWebPage(getActivity(), isLocal, url, json, showShareButton);
        }
    }

    @Override
    public boolean execute() {
        // Type defaults to 1 when missing or any number other than 1 or 2. A non-numeric value
        // also keeps 1, since the catch leaves it untouched.
        int type = 1;
        String url = getQueryParam("url");
        String typeString = getQueryParam("type");
        if (TextUtils.isEmpty(typeString)) {
            type = 1;
        } else {
            try {
                type = Integer.valueOf(typeString).intValue();
                if (type != 1 && type != 2) {
                    type = 1;
                }
            } catch (NumberFormatException e) {
                Debug.debug("MTScript", "error webview type");
            }
        }
        switch (type) {
            case 1:
                String showShareButtonParam = getQueryParam("show_shareButton");
                // Boolean.valueOf accepts only "true", ignoring case, so any other text gives
                // false.
                boolean showShareButton = !TextUtils.isEmpty(showShareButtonParam) ? Boolean.valueOf(showShareButtonParam).booleanValue() : false;
                boolean isLocal = false;
                String isLocalParam = getQueryParam("islocal");
                if (!TextUtils.isEmpty(isLocalParam)) {
                    isLocal = Boolean.valueOf(isLocalParam).booleanValue();
                }
                // url and data are passed on unchecked, and data may be null.
                openPage(isLocal, url, getQueryParam("data"), showShareButton);
                break;
            case 2:
                Activity activity = getActivity();
                // Without an activity or URL the intent is skipped and nothing opens.
                if (!(activity == null || TextUtils.isEmpty(url))) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    activity.startActivity(intent);
                    break;
                }
        }
        // Always reports success, even when nothing was opened.
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
