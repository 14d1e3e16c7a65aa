/*
 * Re-exposes string resource ids under the names the WeChat sharing code uses. Each public
 * constant holds the same int as its R.string counterpart, so any of them can go wherever a string
 * resource id is expected.
 */
package unnamed;

import com.renvozo.cloudphotos.R;

/**
 * String resources of the WeChat platform.
 */
public final class ShareStrings {
    public static final int share_error_unknow = R.string.share_error_unknow;
    public static final int share_processing = R.string.share_processing;
    public static final int share_uninstalled_weixin = R.string.share_uninstalled_weixin;
    /**
     * The number in each weixin_error name is part of the resource name; every constant needs a
     * string resource of exactly that name or the class does not compile.
     */
    public static final int weixin_error_1 = R.string.weixin_error_1;
    public static final int weixin_error_3 = R.string.weixin_error_3;
    public static final int weixin_error_4 = R.string.weixin_error_4;
    public static final int weixin_error_5 = R.string.weixin_error_5;
    public static final int weixin_error_6 = R.string.weixin_error_6;
    public static final int weixin_error_7 = R.string.weixin_error_7;
    public static final int weixin_error_8 = R.string.weixin_error_8;
    public static final int weixin_error_9 = R.string.weixin_error_9;
    public static final int weixin_error_10 = R.string.weixin_error_10;
    public static final int weixin_error_11 = R.string.weixin_error_11;
    public static final int weixin_error_12 = R.string.weixin_error_12;
    public static final int weixin_error_15 = R.string.weixin_error_15;
    public static final int weixin_error_16 = R.string.weixin_error_16;
    public static final int weixin_error_17 = R.string.weixin_error_17;
    public static final int weixin_error_18 = R.string.weixin_error_18;
    public static final int weixin_error_19 = R.string.weixin_error_19;
    public static final int weixin_error_20 = R.string.weixin_error_20;
    public static final int weixin_error_21 = R.string.weixin_error_21;
}
