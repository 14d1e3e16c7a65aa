/*
 * On Android 6.0 (API 23) and later, requests runtime permissions, but only those not yet granted.
 * allPermissionsGranted filters the caller's list in place, and requestPermissions then asks for
 * whatever remains.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Iterator;
import java.util.List;

public class PermissionHelper {

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean allPermissionsGranted(Activity context, List<String> permissions) {

        boolean granted = true;

        if (permissions.isEmpty()) {
            granted = true;
        } else {
            for (Iterator<String> i = permissions.iterator(); i.hasNext(); ) {
                String permission = i.next();
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    i.remove();
                }
            }
            granted = permissions.isEmpty();
        }

        return granted;
    }

    /**
     * True means a request was sent and the caller's list now holds only the missing permissions.
     * Below API 23 the list is neither checked nor changed, and false is returned; false is also
     * returned when every permission is already granted.
     */
    public static boolean requestPermissions(Activity context, List<String> permissions, int requestCode) {

        boolean requestPermissions = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !allPermissionsGranted(context, permissions)) {
            String[] array = new String[permissions.size()];
            context.requestPermissions(permissions.toArray(array), requestCode);
            requestPermissions = true;
        }
        return requestPermissions;
    }
}
