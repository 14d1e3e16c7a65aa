/*
 * Immutable triple set once in the constructor and never changed, since there are no setters;
 * titleRes and iconRes are both resource ids.
 */
package unnamed;

/**
 * One entry of the share dialogs: the platform key the share helpers dispatch on, its title and icon.
 */
public class ShareTarget {
    private final String key;
    private final int titleRes;
    private final int iconRes;

    public ShareTarget(String key, int titleRes, int iconRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the title's string resource id, not resolved text.
     */
    public int getTitle() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
