/*
 * Parameters for the WeChat authorization, with a failure message and toast flag.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * WeChat authorization request, action 3008; its result (the login) is reported under the same action.
 */
public class WeixinAuthParams extends Platform.ShareParams {
    public String failureMessage;
    public boolean showToast;

    @Override
    public int getAction() {
        return 3008;
    }
}
