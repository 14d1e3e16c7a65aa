/*
 * Holds the outcome of an update check in static state and drives the update dialog from it.
 * parseUpdateResponse must run first: it fills version, mode, caption and description and decides
 * canUpgrade, and the show methods then read those fields. A single dialog is kept in updateDialog
 * and is either reused or rebuilt, and UpdateDismissListener clears it on dismissal. The button
 * listeners call back into openMarket and isForceUpgrade.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
    /**
     * Set on every parse attempt, even a failed one, so it means a reply arrived, not that the
     * reply was valid.
     */
    private static boolean requested = false;

    private static String version;
    private static String upgradeMode;
    private static String caption;
    private static String description;
    private static boolean canUpgrade = false;
    static CommonAlertDialog updateDialog = null;
    /**
     * Guards initUpdateFlags so the three flags are forced true at most once while the class is
     * loaded.
     */
    private static boolean flagsInitialized = false;
    private static boolean updateHandled = false;
    private static boolean updateStarted = false;
    private static boolean updateNotified = false;

    public static void parseUpdateResponse(String response) {
        requested = true;
        try {
            JSONObject obj = new JSONObject(response).optJSONObject("response");
            if (obj != null) {
                canUpgrade = obj.optBoolean("can_upgrade");
                version = obj.optString("version");
                upgradeMode = obj.optString("upgrade_mode");
                caption = obj.optString("caption");
                description = obj.optString("description");
                // Without a version, mode and caption the reply cannot drive a dialog, so
                // canUpgrade is dropped even if the server set it.
                if (TextUtils.isEmpty(version) || TextUtils.isEmpty(upgradeMode) || TextUtils.isEmpty(caption)) {
                    canUpgrade = false;
                }
                if (canUpgrade) {
                    initUpdateFlags();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isRequested() {
        return requested;
    }

    public static void setUpdateHandled(boolean handled) {
        updateHandled = handled;
    }

    public static boolean isUpdateHandled() {
        return updateHandled;
    }

    public static boolean isUpdateStarted() {
        return updateStarted;
    }

    public static void setUpdateStarted(boolean started) {
        updateStarted = started;
    }

    public static boolean isUpdateNotified() {
        return updateNotified;
    }

    public static void setUpdateNotified(boolean notified) {
        updateNotified = notified;
    }

    public static boolean canUpgrade() {
        return canUpgrade;
    }

    public static boolean isForceUpgrade() {
        // Mode "obsolete" means a forced upgrade; upgradeMode is read only after canUpgrade is
        // true, and parsing allows that only with a non-empty mode.
        return canUpgrade() && upgradeMode.equals("obsolete");
    }

    public static boolean showForcedUpdateDialog(Context context) {
        if (isForceUpgrade()) {
            // A dialog that was built but is hidden is shown again; if none exists,
            // showUpdateDialog builds one, and if one is showing it returns early.
            if (updateDialog != null && !updateDialog.isShowing()) {
                updateDialog.show();
            } else {
                showUpdateDialog(context, true, false);
            }
            return true;
        } else {
            return false;
        }
    }

    public static String getVersion() {
        return version;
    }

    public static boolean showUpdateDialog(Context context, boolean forced, boolean laterFlag) {
        // Unforced calls skip mode "latest"; forced calls show any mode while an upgrade is
        // available.
        if (canUpgrade() && (forced || !upgradeMode.equals("latest"))) {
            // Unforced dialogs are throttled to one per hour, since 3600000 ms = 60 × 60 × 1000; a
            // dialog last shown 1800000 ms ago is under the limit, so this returns false.
            if (!forced && (System.currentTimeMillis() - AppPrefs.getUpdateDialogTime()) < 3600000/*一个小时*/) {
                return false;
            }
            // A dialog that is already visible counts as shown, and no second dialog is built.
            if (updateDialog != null && updateDialog.isShowing()) {
                return true;
            }
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            if (!TextUtils.isEmpty(caption)) {
                builder.setTitle(caption);
            }
            if (!TextUtils.isEmpty(description)) {
                builder.setMessage(description);
            }
            builder.setNegativeButton(R.string.mtdiay_update_install_new_version, new UpdateInstallListener(context, laterFlag));
            // Only non-obsolete modes offer a later button and let back cancel the dialog; in
            // obsolete mode install is the only button, and back goes to UpdateKeyListener.
            if (!upgradeMode.equals("obsolete")) {
                builder.setPositiveButton(R.string.mtdiay_update_not_update_temporary, new UpdateLaterListener(laterFlag));
                builder.setCancelable(true);
            } else {//强制更新的点后退退出app
                builder.setCancelable(false);
            }
            builder.setCanceledOnTouchOutside(false);
            updateDialog = builder.create();
            updateDialog.setOnDismissListener(new UpdateDismissListener());
            // The key listener that closes the activity on back is attached only in forced mode.
            if (isForceUpgrade()) {
                updateDialog.setOnKeyListener(new UpdateKeyListener(context));
            }
            updateDialog.show();
            // The time recorded here feeds the hourly check above.
            AppPrefs.recordUpdateDialogShown();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开应用市场
     *
     * @return 是否在应用市场找到并打开了应用
     */
    public static boolean openMarket(Context act) {
        boolean ret = true;
        Intent it = new Intent(Intent.ACTION_VIEW);
        // Targets the store page for this app's own package name.
        it.setData(Uri.parse("market://details?id=" + act.getPackageName()));
        // If no app handles the market scheme, the intent falls back to a web page and the method
        // returns false, so true only means the store intent resolved.
        if (it.resolveActivity(act.getPackageManager()) != null) {
            act.startActivity(it);
        } else {
            ret = false;
            it.setData(Uri.parse("http://app.example/"));
            act.startActivity(it);
        }
        return ret;
    }

    private static void initUpdateFlags() {
        if (!flagsInitialized) {
            flagsInitialized = true;
            // All three flags become true when an upgrade is first found, and later setter calls
            // can still change them.
            setUpdateHandled(true);
            setUpdateStarted(true);
            setUpdateNotified(true);
        }
    }

}
