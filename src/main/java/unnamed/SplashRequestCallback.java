/*
 * Response handler for a splash screen request that ignores errors. A response that passes
 * ResponseUtils.checkResponse, with its flag set to false, is handed to
 * UpdateManager.parseUpdateResponse.
 */
package unnamed;

import com.renvozo.cloudphotos.launcher.CloudphotosSplashActivity;

@SuppressWarnings("all")
public class SplashRequestCallback extends TokenAwareHandler {

    final CloudphotosSplashActivity activity;

    public SplashRequestCallback(CloudphotosSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String x2Error) {
    }

    @Override
    public void onData(int code, String data) {
        if (ResponseUtils.checkResponse(data, false)) {
            UpdateManager.parseUpdateResponse(data);
        }
    }
}
