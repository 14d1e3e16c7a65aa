/*
 * Splits one permission list by name into two disjoint sets, publish and read. Both methods accept
 * null and return a new HashSet, so duplicates collapse and order is lost.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Facebook登录权限的划分：发布权限和读取权限要分开申请
 */
public class PermissionUtils {

    /**
     * Publish permissions that the prefix rule would miss; these are matched exactly.
     */
    private static final List<String> OTHER_PUBLISH_PERMISSIONS = Arrays.asList("ads_management", "create_event", "rsvp_event");

    /**
     * 发布权限：publish*、manage*，以及ads_management、create_event、rsvp_event
     */
    private static boolean isPublishPermission(String permission) {
        // A prefix match, so publish_actions and manage_pages count as publish while email does
        // not.
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || OTHER_PUBLISH_PERMISSIONS.contains(permission));
    }

    /**
     * 取出其中的发布权限
     */
    public static Set<String> getPublishPermissions(Collection<String> permissions) {
        Set<String> result = new HashSet<String>();
        // A null collection gives an empty set.
        if (permissions != null) {
            for (String permission : permissions) {
                if (isPublishPermission(permission)) {
                    result.add(permission);
                }
            }
        }
        return result;
    }

    /**
     * 取出其中的读取权限
     */
    public static Set<String> getReadPermissions(Collection<String> permissions) {
        Set<String> result = new HashSet<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                // Null entries go into neither set.
                if (permission != null && !isPublishPermission(permission)) {
                    result.add(permission);
                }
            }
        }
        return result;
    }
}
