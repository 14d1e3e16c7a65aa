/*
 * Static wrappers around SharedPrefsUtils that keep account values in two preference tables.
 * TEMP_ACCOUNT holds the phone number, country code and mail entered while not logged in.
 * CLOUD_ACCOUNT holds the server pull flag and the last pull time. Getters fall back to "" or
 * false when nothing is stored. clearTempAccount resets all temp values at once, and this class
 * offers no per-key removal.
 */
package unnamed;

import android.content.Context;

/**
 * 账户相关的本地缓存信息
 */
public class AccountPreferences {

    /**
     * 临时账户信息的缓存表
     */
    private static final String TEMP_ACCOUNT = "TEMP_ACCOUNT";

    /**
     * 云备份对应的表
     */
    private static final String CLOUD_ACCOUNT = "CLOUD_ACCOUNT";

    /**
     * 未登录时的手机号码
     */
    private static final String TEMP_ACCOUNT_PHONE_NUM = "temp_account_phone_num";

    /**
     * 未登录时的邮箱
     */
    private static final String TEMP_ACCOUNT_MAIL = "temp_account_mail";

    /**
     * 是否拉取过一次服务器上的数据
     */
    private static final String GET_CC_FROM_SERVER = "GET_CC_FROM_SERVER";

    /**
     * 更新拉取的时间
     */
    private static final String UPDATE_CC_TIME = "UPDATE_CC_TIME";

    /**
     * 未登录时的手机号码对应的国际区域编号
     */
    private static final String TEMP_ACCOUNT_COUNTRY_CODE = "temp_account_country_code";

    /**
     * 记录更新拉取的时间
     */
    public static void setCloudUpdateTime(long time) {
        // Stores the long exactly as passed; this class adds no unit or conversion, and it offers
        // no getter for it.
        SharedPrefsUtils.putLong2(CLOUD_ACCOUNT, UPDATE_CC_TIME, time);
    }

    /**
     * 清空临时的登录信息
     *
     * @param context 上下文
     */
    public static void clearTempAccount(Context context) {
        // Clears the whole TEMP_ACCOUNT table through the given context, wiping phone, country
        // code and mail together, while CLOUD_ACCOUNT entries are kept.
        SharedPrefsUtils.clearPrefs(context, TEMP_ACCOUNT);
    }

    /**
     * 记录用户登录的手机账户
     *
     * @param account 用户的手机号
     */
    public static void setTempAccountPhone(String account) {
        SharedPrefsUtils.putString2(TEMP_ACCOUNT, TEMP_ACCOUNT_PHONE_NUM, account);
    }

    /**
     * 记录是否去服务器上拉取过一次数据 ;
     */
    public static void setCloudGetFromServer(boolean success) {
        // isCloudGetFromServer reads this flag back under the same key, so it stays false until
        // this is first called with true.
        SharedPrefsUtils.putBoolean2(CLOUD_ACCOUNT, GET_CC_FROM_SERVER, success);
    }

    /**
     * 获取从服务器拉取数据的结果 ;
     */
    public static boolean isCloudGetFromServer() {
        return SharedPrefsUtils.getBooleanValue(CLOUD_ACCOUNT, GET_CC_FROM_SERVER, false);
    }

    /**
     * 返回登录的手机号
     *
     * @return 返回用户登录成功的手机号
     */
    public static String getTempAccountPhone() {
        return SharedPrefsUtils.getString2(TEMP_ACCOUNT, TEMP_ACCOUNT_PHONE_NUM, "");
    }

    /**
     * Kept in TEMP_ACCOUNT next to the phone number, so clearTempAccount removes both together.
     */
    public static void setTempAccountCountryCode(String countryCode) {
        SharedPrefsUtils.putString2(TEMP_ACCOUNT, TEMP_ACCOUNT_COUNTRY_CODE, countryCode);
    }

    /**
     * Returns "" when no code has been saved or after clearTempAccount has run.
     */
    public static String getTempAccountCountryCode() {
        return SharedPrefsUtils.getString2(TEMP_ACCOUNT, TEMP_ACCOUNT_COUNTRY_CODE, "");
    }

    /**
     * 记录用户登录的邮箱账号
     *
     * @param mail 用户的邮箱
     */
    public static void setTempAccountMail(String mail) {
        SharedPrefsUtils.putString2(TEMP_ACCOUNT, TEMP_ACCOUNT_MAIL, mail);
    }

    /**
     * 返回登录的邮箱
     *
     * @return 返回用户登录成功的邮箱
     */
    public static String getTempAccountMail() {
        return SharedPrefsUtils.getString2(TEMP_ACCOUNT, TEMP_ACCOUNT_MAIL, "");
    }
}
