/*
 * Copies string resource ids from R into static int fields, so the Weibo code can reach them
 * through one final class that has no instance members. Each field holds an id, not text. The text
 * is looked up at run time through a Context, so it follows the resources chosen for the device's
 * current configuration, such as its locale. Renaming or removing a resource means editing the
 * matching line here.
 */
package unnamed;

import com.renvozo.cloudphotos.R;

/**
 * String resources of the Weibo platforms.
 */
public final class SinaStringRes {
    /**
     * logout_success points to the same R.string.logout_success id as the field of that name in
     * StringResources, so both classes show one shared text.
     */
    public static final int login_first = R.string.login_first;
    public static final int logout_success = R.string.logout_success;
    public static final int share_error_unknow = R.string.share_error_unknow;
    public static final int share_uninstalled_sina = R.string.share_uninstalled_sina;
    /**
     * The numbered fields start at sina_error_1 and end at sina_error_62. Each is bound to the
     * resource of exactly the same name, and the build fails if that resource is removed.
     */
    public static final int sina_error_1 = R.string.sina_error_1;
    public static final int sina_error_2 = R.string.sina_error_2;
    public static final int sina_error_3 = R.string.sina_error_3;
    public static final int sina_error_4 = R.string.sina_error_4;
    public static final int sina_error_5 = R.string.sina_error_5;
    public static final int sina_error_6 = R.string.sina_error_6;
    public static final int sina_error_7 = R.string.sina_error_7;
    public static final int sina_error_8 = R.string.sina_error_8;
    public static final int sina_error_9 = R.string.sina_error_9;
    public static final int sina_error_10 = R.string.sina_error_10;
    public static final int sina_error_11 = R.string.sina_error_11;
    public static final int sina_error_12 = R.string.sina_error_12;
    public static final int sina_error_13 = R.string.sina_error_13;
    public static final int sina_error_14 = R.string.sina_error_14;
    public static final int sina_error_15 = R.string.sina_error_15;
    public static final int sina_error_16 = R.string.sina_error_16;
    public static final int sina_error_17 = R.string.sina_error_17;
    public static final int sina_error_18 = R.string.sina_error_18;
    public static final int sina_error_19 = R.string.sina_error_19;
    public static final int sina_error_20 = R.string.sina_error_20;
    public static final int sina_error_21 = R.string.sina_error_21;
    public static final int sina_error_22 = R.string.sina_error_22;
    public static final int sina_error_23 = R.string.sina_error_23;
    public static final int sina_error_24 = R.string.sina_error_24;
    public static final int sina_error_25 = R.string.sina_error_25;
    public static final int sina_error_26 = R.string.sina_error_26;
    public static final int sina_error_27 = R.string.sina_error_27;
    public static final int sina_error_28 = R.string.sina_error_28;
    public static final int sina_error_29 = R.string.sina_error_29;
    public static final int sina_error_30 = R.string.sina_error_30;
    public static final int sina_error_31 = R.string.sina_error_31;
    public static final int sina_error_32 = R.string.sina_error_32;
    public static final int sina_error_33 = R.string.sina_error_33;
    public static final int sina_error_34 = R.string.sina_error_34;
    public static final int sina_error_35 = R.string.sina_error_35;
    public static final int sina_error_36 = R.string.sina_error_36;
    public static final int sina_error_37 = R.string.sina_error_37;
    public static final int sina_error_38 = R.string.sina_error_38;
    public static final int sina_error_39 = R.string.sina_error_39;
    public static final int sina_error_40 = R.string.sina_error_40;
    public static final int sina_error_41 = R.string.sina_error_41;
    public static final int sina_error_42 = R.string.sina_error_42;
    public static final int sina_error_43 = R.string.sina_error_43;
    public static final int sina_error_44 = R.string.sina_error_44;
    public static final int sina_error_45 = R.string.sina_error_45;
    public static final int sina_error_46 = R.string.sina_error_46;
    public static final int sina_error_47 = R.string.sina_error_47;
    public static final int sina_error_48 = R.string.sina_error_48;
    public static final int sina_error_49 = R.string.sina_error_49;
    public static final int sina_error_50 = R.string.sina_error_50;
    public static final int sina_error_51 = R.string.sina_error_51;
    public static final int sina_error_52 = R.string.sina_error_52;
    public static final int sina_error_53 = R.string.sina_error_53;
    public static final int sina_error_54 = R.string.sina_error_54;
    public static final int sina_error_55 = R.string.sina_error_55;
    public static final int sina_error_56 = R.string.sina_error_56;
    /**
     * The numbering jumps from 56 to 58 here. There is no sina_error_57 field, so code that walks
     * the numbers as a continuous range must not expect one.
     */
    public static final int sina_error_58 = R.string.sina_error_58;
    public static final int sina_error_59 = R.string.sina_error_59;
    public static final int sina_error_60 = R.string.sina_error_60;
    public static final int sina_error_61 = R.string.sina_error_61;
    public static final int sina_error_62 = R.string.sina_error_62;
}
