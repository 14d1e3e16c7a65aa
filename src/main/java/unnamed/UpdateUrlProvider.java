/*
 * Picks the update manifest URL: the configured push URL if one is set, otherwise a built-in URL
 * chosen by app language and by whether a test config was found.
 */
package unnamed;

import android.text.TextUtils;

public class UpdateUrlProvider {

    public static String getUpdateUrl() {
        // A config file that names the manifest URL (Push_url) wins over the built-in ones.
        if (!TextUtils.isEmpty(ServerConfig.pushUrl)) {
            return ServerConfig.pushUrl;
        }
        boolean isTestConfig = ServerConfig.testConfigFound;

        String str;

        // Language codes 1 and 2 each have their own manifest, and any other code gets the
        // English-named one. For example, code 2 with a test config picks the _tw_test manifest.
        if (AppConfig.getInstance().getAppLanguage(true) == 1) {
            str = isTestConfig ?
                    "https://api.test.photoapp.example/icloudalbum/update/androidicloudalbum_test.json" :
                    "https://api.photoapp.example/icloudalbum/update/androidicloudalbum.json";
        } else if (AppConfig.getInstance().getAppLanguage(true) == 2) {
            str = isTestConfig ?
                    "https://api.test.photoapp.example/icloudalbum/update/androidicloudalbum_tw_test.json" :
                    "https://api.photoapp.example/icloudalbum/update/androidicloudalbum_tw.json";
        } else {
            str = isTestConfig ?
                    "https://api.test.photoapp.example/icloudalbum/update/androidicloudalbum_en_test.json" :
                    "https://api.photoapp.example/icloudalbum/update/androidicloudalbum_en.json";
        }
        return str;
    }
}
