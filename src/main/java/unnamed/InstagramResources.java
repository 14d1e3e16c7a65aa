/*
 * Exposes the Instagram not-installed message id as a constant.
 */
package unnamed;

import com.renvozo.cloudphotos.R;

/**
 * String resources of the Instagram platform.
 */
public final class InstagramResources {
    public static final int share_uninstalled_instagram = R.string.share_uninstalled_instagram;
}
