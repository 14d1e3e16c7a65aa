/*
 * Holds static int id constants named for share, login, logout and SNS prompts and for numbered
 * Tencent error messages. Within each block the values rise by one in alphabetical order of the
 * names rather than in the order written. Code that relates ids must use the named constants and
 * not arithmetic on a suffix.
 */
package unnamed;

/**
 * 提供共用资源Id
 */
public final class SnsStringIds {
    /**
     * sns_authorize_need is one below sns_repeat_same_msg_tips, again following name order.
     */
    public static final int sns_repeat_same_msg_tips = 2131100120;
    public static final int sns_authorize_need = 2131100119;
    public static final int share_error_properties = 2131100139;
    public static final int share_uninstalled_qq = 2131100140;

    /**
     * share_error_appid_nofound, share_error_properties and share_error_uninstalled_qq run
     * 2131100138 to 2131100140 by name order, even though they are written apart.
     */
    public static final int share_error_appid_nofound = 2131100138;

    /**
     * This value, 2131099677, sits inside the share_ block further down, between
     * share_error_params (2131099676) and share_fail (2131099678).
     */
    public static final int share_error_unknow = 2131099677;

    /**
     * tencent_error_N follows the string order of the names, so tencent_error_1 (2131100203) is
     * followed by tencent_error_10 (2131100204), and tencent_error_2 (2131100214) is
     * tencent_error_19 plus one. An id for N can't be found by adding N to a base.
     */
    public static final int tencent_error_1 = 2131100203;
    public static final int tencent_error_10 = 2131100204;
    public static final int tencent_error_11 = 2131100205;
    public static final int tencent_error_12 = 2131100206;
    public static final int tencent_error_13 = 2131100207;
    public static final int tencent_error_14 = 2131100208;
    public static final int tencent_error_15 = 2131100209;
    public static final int tencent_error_16 = 2131100210;
    public static final int tencent_error_17 = 2131100211;
    public static final int tencent_error_18 = 2131100212;
    public static final int tencent_error_19 = 2131100213;
    public static final int tencent_error_2 = 2131100214;
    public static final int tencent_error_20 = 2131100215;
    public static final int tencent_error_21 = 2131100216;
    public static final int tencent_error_22 = 2131100217;
    public static final int tencent_error_23 = 2131100218;
    public static final int tencent_error_24 = 2131100219;
    public static final int tencent_error_25 = 2131100220;
    public static final int tencent_error_26 = 2131100221;
    public static final int tencent_error_3 = 2131100222;
    public static final int tencent_error_4 = 2131100223;
    public static final int tencent_error_5 = 2131100224;
    public static final int tencent_error_6 = 2131100225;
    public static final int tencent_error_7 = 2131100226;
    public static final int tencent_error_8 = 2131100227;
    public static final int tencent_error_9 = 2131100228;

    /**
     * share_cancel through share_success fill 2131099672 to 2131099681 in name order; for example,
     * share_error_connect is 2131099673 and share_error_connect_server_timeout is 2131099674.
     */
    public static final int share_sending = 2131099680;
    public static final int share_processing = 2131099679;
    public static final int share_success = 2131099681;
    public static final int share_fail = 2131099678;

    public static final int share_cancel = 2131099672;
    /**
     * login_again through logout_success fill 2131099666 to 2131099671 in name order, across this
     * block and the one above.
     */
    public static final int login_fail = 2131099668;
    public static final int login_success = 2131099670;
    public static final int login_cancel = 2131099667;
    public static final int login_first = 2131099669;

    public static final int logout_success = 2131099671;
    public static final int share_error_params = 2131099676;
    public static final int share_error_loadPic = 2131099675;
    public static final int share_error_connect = 2131099673;
    public static final int share_error_connect_server_timeout = 2131099674;

    /**
     * The four sns_ names here fill 2131099684 to 2131099687 in name order.
     */
    public static final int sns_loadWebPage = 2131099684;
    public static final int sns_waitamoment = 2131099687;
    public static final int sns_loginFailed_checkNetwork = 2131099685;
    public static final int sns_loginFailed_tryAgain = 2131099686;
    public static final int login_again = 2131099666;

}
