/*
 * Picks an app language code from the JVM default locale, first by language, then by script and
 * region for Chinese.
 */
package unnamed;

import java.util.Locale;

// app language values: 1 simplified Chinese, 2 traditional Chinese, 3 English, 5 Japanese
public class LanguageUtils {

    /**
     * The app language that matches the system locale; used while the user has chosen none.
     * Chinese in Taiwan, Hong Kong, Macau or in the Hant script is traditional; other Chinese is
     * simplified; anything that is neither Chinese nor Japanese counts as English.
     */
    public static int getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Examples: zh-Hant-CN gives 2 through the script, zh-SG gives 1, and ko-KR falls
            // through to 3.
            String script = locale.getScript();
            if ("Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return 2;
            }
            return 1;
        } else if ("ja".equals(language)) {
            return 5;
        }
        return 3;
    }
}
