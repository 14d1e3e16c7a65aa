/*
 * Copies string ids from R into static ints, read through one final class. logout_success holds
 * the same id as the field of that name in SinaStringRes.
 */
package unnamed;

import com.renvozo.cloudphotos.R;

/**
 * String resources of the Facebook platform.
 */
public final class StringResources {
    public static final int com_facebook_network_error = R.string.com_facebook_network_error;
    public static final int com_facebook_request_canceled = R.string.com_facebook_request_canceled;
    public static final int login_cancel = R.string.login_cancel;
    public static final int login_fail = R.string.login_fail;
    public static final int login_success = R.string.login_success;
    public static final int logout_success = R.string.logout_success;
    public static final int share_cancel = R.string.share_cancel;
    public static final int share_success = R.string.share_success;
    public static final int share_uninstalled_facebook = R.string.share_uninstalled_facebook;
    public static final int sns_authorize_need = R.string.sns_authorize_need;
}
