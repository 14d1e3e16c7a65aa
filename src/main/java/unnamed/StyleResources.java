/*
 * Holds one style id copied from R as a static int.
 */
package unnamed;

import com.renvozo.cloudphotos.R;

/**
 * Style resources of the SNS platforms.
 */
public final class StyleResources {
    public static final int sns_progressdialog = R.style.sns_progressdialog;
}
