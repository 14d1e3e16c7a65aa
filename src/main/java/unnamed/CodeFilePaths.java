/*
 * Maps the app language code from AppConfig to the country-code resources: a downloaded file path
 * from StoragePaths, a bundled asset name, a locale tag, and a test for non-Chinese languages.
 * Each method reads the language afresh, so results follow later language changes. Codes 1, 2 and
 * 5 get their own entries, and every other value falls to the English one.
 */
package unnamed;

// app language values: 1 simplified Chinese, 2 traditional Chinese, 5 Japanese, others English
public class CodeFilePaths {

    public static String getCodeFilePath(){
        final int appLanguage = AppConfig.getInstance().getAppLanguage(true);
        if(appLanguage == 1){
            return StoragePaths.COUNTRY_CODE_CN_FILE;

        }else if(appLanguage == 2){
            return StoragePaths.COUNTRY_CODE_TW_FILE;

        }else if(appLanguage == 5){
            return StoragePaths.COUNTRY_CODE_JP_FILE;

        }else{
            return StoragePaths.COUNTRY_CODE_EN_FILE;
        }
    }

    public static String getCodeAssetName(){
        final int appLanguage = AppConfig.getInstance().getAppLanguage(true);
        if(appLanguage == 1){
            return "CountryPhoneCode_CN";

        }else if(appLanguage == 2){
            return "CountryPhoneCode_TW";

        }else if(appLanguage == 5){
            return "CountryPhoneCode_JP";

        }else{
            return "CountryPhoneCode_EN";
        }
    }
    public static String getLocaleTag(){
        final int appLanguage = AppConfig.getInstance().getAppLanguage(true);
        if (appLanguage == 1) {
            return "zh-Hans";
        } else if(appLanguage == 2){
            return "zh-Hant";
        } else if(appLanguage == 5){
            return "ja";
        } else {
            return "en";
        }
    }
    /**
     * True for every language except 1 and 2, so Japanese (5) also counts as non-Chinese: language
     * 5 yields true, language 2 yields false.
     */
    public static boolean isNonChineseRegion(){
        final int appLanguage = AppConfig.getInstance().getAppLanguage(true);
        return appLanguage != 1 && appLanguage != 2;
    }
}
