/*
 * Static checks on account data: whether a user still has the default avatar, a weighted nickname
 * length, and whole-string pattern tests for phone numbers and email addresses.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.cloudphotos.app.account.bean.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帐号校验工具类（邮箱、昵称、电话）
 */
public class AccountValidator {

    /**
     * A null user counts as not using the default avatar. An auto-named user counts as using it
     * even when an avatar URL is set.
     */
    public static boolean isDefaultAvatar(User user) {
        if (null != user) {
            int isAutoName = user.getIs_auto_name();
            String avatar = user.getAvatar();
            return isAutoName == 1 || TextUtils.isEmpty(avatar);
        }
        return false;
    }

    public static long getByteLength(CharSequence nickName) {
        int len = nickName.length();
        long type1Count = 0;
        long type2Count = 0;
        for (int i = 0; i < len; i++) {
            char c = nickName.charAt(i);
            // Characters 1..126 count once; everything else, including 0, 127 and non-ASCII text,
            // counts twice. For example, "ab中" gives 1 + 1 + 2 = 4.
            if (c > 0 && c < 127) {
                type1Count++;
            } else {
                type2Count++;
            }
        }
        return type1Count + type2Count * 2;
    }

    /**
     * 匹配手机的规则
     */
    public static boolean isPhoneNumber(String phone) {
        // matches() tests the whole string, so exactly 11 digits starting with 1 pass;
        // "13800000000" passes, while "+8613800000000" fails.
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    public static boolean isAlwaysValid(String mail) {
        return true;
    }

    public static boolean isEmail(String email) {
        // A null address returns false instead of reaching matches().
        return email != null && email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    }
}
