/*
 * Defers a login call so it can be posted and run later, using the listener, permissions and
 * publish flag captured at construction.
 */
package unnamed;

import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.i.Platform;

import java.util.Collection;

public class AuthorizeRunnable implements Runnable {
    final PlatformFacebook facebook;
    final Platform.OnAuthorizeListener listener;
    final Collection permissions;
    final boolean forcePublish;

    public AuthorizeRunnable(PlatformFacebook facebook, Platform.OnAuthorizeListener listener, Collection permissions, boolean forcePublish) {
        super();
        this.facebook = facebook;
        this.listener = listener;
        this.permissions = permissions;
        this.forcePublish = forcePublish;
    }

    public void run() {
        // The third argument is fixed to true here; only the fourth, forcePublish, varies between
        // instances.
        this.facebook.login(this.listener, this.permissions, true, this.forcePublish);
    }
}
