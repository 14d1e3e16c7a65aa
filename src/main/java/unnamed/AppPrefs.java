/*
 * Central store for the gallery's settings and cached data. Values are read and written through
 * SharedPreferences, mostly with apply(), which returns at once and writes to disk later. Per-user
 * values build their key from a fixed prefix and UserCache.getUserId at call time, so they follow
 * whichever user is current. A second file, "cache", holds Serializable objects: writeObject2
 * turns them into hex text and readObjectFromPrefs reads them back, with bytesToHex and hexToBytes
 * as the two halves of that encoding.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.library.application.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.UUID;

/**
 * Wrapper around the spGallery preferences. Keys ending in the user id are kept per user; the
 * others are shared by all accounts on the device.
 */
public class AppPrefs {

    
    /**
     * Default false; setNewPhotosAdded reads this to skip writes that change nothing.
     */
    public static boolean isNewPhotosAdded() {
        return getGalleryPrefs().getBoolean("newPhotosAdded", false);
    }

    /**
     * Makes a random id on first use and stores it, so later calls return the same value until the
     * preferences are cleared.
     */
    public static String getUuid() {
        // The "" default stands for absent, so a missing or blank value leads to making a new id.
        String ret = getGalleryPrefs().getString("uuid", "");
        if (TextUtils.isEmpty(ret)) {
            ret = UUID.randomUUID().toString();
            // apply() returns before the disk write, but the in-memory value updates at once, so a
            // call right after this reads the same id.
            getGalleryPrefs().edit().putString("uuid", ret).apply();
        }
        return ret;
    }

    public static void setDayCache(String json) {
        // The key is a prefix plus the current user id, e.g. "dayCache42", so accounts never read
        // each other's cache.
        getGalleryPrefs().edit().putString("dayCache" + UserCache.getUserId(), json).apply();

    }

    public static String getDayCache() {
        return getGalleryPrefs().getString("dayCache" + UserCache.getUserId(), null);

    }

    /**
     * Same per-user key scheme as the day cache; each getter returns null for a user with nothing
     * stored.
     */
    public static void setMonthCache(String json) {
        getGalleryPrefs().edit().putString("monthCache" + UserCache.getUserId(), json).apply();
    }

    public static String getMonthCache() {
        return getGalleryPrefs().getString("monthCache"+ UserCache.getUserId(), null);
    }

    public static void setLocationCache(String json) {
        getGalleryPrefs().edit().putString("locationCache"+ UserCache.getUserId(), json).apply();

    }

    public static String getLocationCache() {
        return getGalleryPrefs().getString("locationCache"+UserCache.getUserId(), null);
    }

    public static void setVideoOnlyCache(String json) {
        getGalleryPrefs().edit().putString("videoOnlyCache" + UserCache.getUserId(), json).apply();
    }
    public static String getVideoOnlyCache() {
        return getGalleryPrefs().getString("videoOnlyCache" + UserCache.getUserId(), null);
    }

    /**
     * Per user, so switching accounts does not carry over the last album id.
     */
    public static void setLatestAlbumId(String latestAlbumId) {
        getGalleryPrefs().edit().putString("latestAlbumId" + UserCache.getUserId(), latestAlbumId).apply();
    }

    public static String getLatestAlbumId() {
        return getGalleryPrefs().getString("latestAlbumId"+UserCache.getUserId(), null);
    }

    public static void setSearchTag(String searchTag) {
        getGalleryPrefs().edit().putString("searchTag" + UserCache.getUserId(), searchTag).apply();
    }

    public static String getSearchTag() {
        return getGalleryPrefs().getString("searchTag"+UserCache.getUserId(), null);
    }

    public static void setFormerPhone(Context context) {
        // The account string is used as a user id, not as a phone number: it is parsed to a long
        // and looked up.
        String phone = OauthStore.loadAccount(context);
        if (!TextUtils.isEmpty(phone)) {
            // The stored account string must parse as a long, and that user must exist locally, or
            // this throws.
            User user = AccountDatabase.findUserById(Long.parseLong(phone));
            // The two former_ keys are not per user, so they survive an account switch and hold
            // whatever was saved last. They are written by two separate apply() calls.
            getGalleryPrefs().edit().putString("former_phoneNum", user.getPhone()).apply();
            getGalleryPrefs().edit().putString("former_phoneNumCC", user.getPhone_cc()).apply();
        }
    }

    public static String getFormerPhoneNum() {
        return getGalleryPrefs().getString("former_phoneNum", null);
    }

    public static String getFormerPhoneCC() {
        return getGalleryPrefs().getString("former_phoneNumCC", null);

    }

    public static void setCapacity(String capacity) {
        // The stored key really is "capacivy"; renaming it would lose values already saved.
        getGalleryPrefs().edit().putString("capacivy" + UserCache.getUserId(), capacity).apply();
    }

    public static String getCapacity() {
        return getGalleryPrefs().getString("capacivy"+UserCache.getUserId(), null);
    }

    /**
     * Shared by all accounts; reads false when never set.
     */
    public static void setShowSettingNotify(boolean is) {
        getGalleryPrefs().edit().putBoolean("showSettingNotify", is).apply();
    }

    public static boolean isShowSettingNotify() {
        return getGalleryPrefs().getBoolean("showSettingNotify", false);
    }

    public static void setShowTaskManagerNotify(boolean is) {
        // The stored key really is "showTaskMangerNotify"; renaming it would lose values already
        // saved.
        getGalleryPrefs().edit().putBoolean("showTaskMangerNotify", is).apply();
    }

    public static boolean isShowTaskManagerNotify() {
        return getGalleryPrefs().getBoolean("showTaskMangerNotify", false);
    }

    /**
     * Per user, while the notify flags above are shared.
     */
    public static void setStorageFull(boolean is) {
        getGalleryPrefs().edit().putBoolean("storageFull" + UserCache.getUserId(), is).apply();
    }

    public static void setNewPhotosAdded(boolean is) {
        // Writes only when the value changes, which avoids needless disk writes.
        if (is != isNewPhotosAdded()) {
            getGalleryPrefs().edit().putBoolean("newPhotosAdded", is).apply();
        }
    }

    /**
     * Unlike setCapacity, this key has no user id, so one value is shared by all accounts.
     */
    public static void setCapacityCache(String capacity) {
        getGalleryPrefs().edit().putString("capacityCache", capacity).apply();
    }

    public static String getCapacityCache() {
        return getGalleryPrefs().getString("capacityCache", null);
    }

    public static boolean canUpdate() {
        return getGalleryPrefs().getBoolean("canUpdate", false);
    }

    /**
     * 0 when never recorded, so any elapsed-time check against it treats the dialog as shown long
     * ago.
     */
    public static long getUpdateDialogTime() {
        return getGalleryPrefs().getLong("showUpdateDialogTime", 0);
    }

    /**
     * Stores wall-clock milliseconds, which move if the device clock is changed.
     */
    public static void recordUpdateDialogShown() {
        getGalleryPrefs().edit().putLong("showUpdateDialogTime", System.currentTimeMillis()).apply();
    }

    public static void setShownDialog(boolean is) {
        getGalleryPrefs().edit().putBoolean("shownDialog", is).apply();
    }

    public static String getExternalPlatform() {
        return getGalleryPrefs().getString("external_platform", null);
    }

    public static void setExternalPlatform(String platform) {
        getGalleryPrefs().edit().putString("external_platform", platform).apply();
    }

    public static boolean isWifiTransformEnabled() {
        // These two settings live in the separate "setting" file and default to enabled.
        return SharedPrefsUtils.getBoolean2("setting", "setting_wifi_transform", true);
    }

    public static boolean isVideoCompressEnabled() {
        return SharedPrefsUtils.getBoolean2("setting", "setting_video_compress", true);
    }

    /**
     * Defaults to true, unlike most flags here.
     */
    public static boolean isEnter() {
        return getGalleryPrefs().getBoolean("is_enter", true);
    }

    public static void setEnterDownload(boolean is) {
        getGalleryPrefs().edit().putBoolean("isEnterDownload", is).apply();
    }

    public static boolean isEnterDownload() {
        return getGalleryPrefs().getBoolean("isEnterDownload", false);
    }

    /**
     * Every method here that names no other file goes through this, so their keys all live in
     * spGallery.
     */
    private static SharedPreferences getGalleryPrefs() {
        return SharedPrefsUtils.getPrefs("spGallery");
    }

    public static void setStopUploadNoWifi(boolean is) {
        getGalleryPrefs().edit().putBoolean("stopUploadNoWifi", is).apply();
    }

    public static void setStopDownloadNoWifi(boolean is) {
        getGalleryPrefs().edit().putBoolean("stopDownloadNoWifi", is).apply();
    }

    public static boolean isStopUploadNoWifi() {
        return getGalleryPrefs().getBoolean("stopUploadNoWifi", false);
    }

    public static boolean isStopDownloadNoWifi() {
        return getGalleryPrefs().getBoolean("stopDownloadNoWifi", false);
    }

    /**
     * clearDataIfUserChanged compares against this value. Call it before this method, or the
     * compare sees the new id and clears nothing.
     */
    public static void setUserId(long id) {
        getGalleryPrefs().edit().putLong("user_id", id).apply();
    }

    /**
     * Clears the upload database when the id differs from the stored one. A stored id of 0 also
     * counts as a change. This does not store the new id; that is setUserId's job.
     */
    public synchronized static void clearDataIfUserChanged(long user_id) {
        // Example: a stored 7 and an argument of 9 clear the data; a stored 9 and an argument of 9
        // do nothing.
        if (user_id != getGalleryPrefs().getLong("user_id", 0)) {
            DBHelperUpload.clearAllData();
        }
    }

    /**
     * 检测中新加照片
     */
    public static void increaseNewAddedUpload() {
        // Read, increment and write are not atomic, so two calls at once can lose one count.
        int newAdd = getGalleryPrefs().getInt("newAddedUpload", 0);
        newAdd++;
        getGalleryPrefs().edit().putInt("newAddedUpload", newAdd).apply();
    }

    public static int getNewAddedUpload() {
        // Counts up only; nothing in this class resets it.
        return getGalleryPrefs().getInt("newAddedUpload", 0);
    }

    /**
     * 上传被杀死,将杀死前的状态保留
     */

    public static void setUploadKilled(boolean is) {
        getGalleryPrefs().edit().putBoolean("uploadKilled", is).apply();
    }

    /**
     * 下载被杀死,将杀死前的状态保留
     */
    public static void setDownloadKilled(boolean is) {
        getGalleryPrefs().edit().putBoolean("downloadKilled", is).apply();
    }

    public static boolean isUploadKilled() {
        return getGalleryPrefs().getBoolean("uploadKilled", false);
    }

    public static boolean isDownloadKilled() {
        return getGalleryPrefs().getBoolean("downloadKilled", false);
    }

    /**
     * 是否提醒给个评价[五星好评]
     */
    public static boolean isJudgeDialogShown() {
        // Stays false until markJudgeDialogShown writes true; nothing here sets it back.
        return getGalleryPrefs().getBoolean("hasShownJudgeDialog", false);
    }

    public static void markJudgeDialogShown() {
        getGalleryPrefs().edit().putBoolean("hasShownJudgeDialog", true).apply();
    }

    public static void setNewTasks(boolean hasNewTasks) {

        getGalleryPrefs().edit().putBoolean("newTasks", hasNewTasks).apply();
    }

    public static boolean hasNewTasks() {
        return getGalleryPrefs().getBoolean("newTasks", false);
    }

    public static long getStopConnectGoogle() {
        return getGalleryPrefs().getLong("stopConnectGoogle", 0);
    }

    public static void setStopConnectGoogle(long time) {
        getGalleryPrefs().edit().putLong("stopConnectGoogle", time).apply();
    }

    /**
     * Java-serializes the object into an uppercase hex string and commits at once. The object must
     * be Serializable or the error is only logged.
     */
    public static void writeObject2(SharedPreferences.Editor editor, String key, Object object) {
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();

            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Hex doubles the size: a 150-byte serialized object becomes a 300-character string.
            String string = AppPrefs.bytesToHex(baos.toByteArray());
            editor.putString(key, string);
            // commit() writes to disk on the calling thread before returning, unlike the apply()
            // calls elsewhere here.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }

    }

    /**
     * Reverses writeObject2; despite the local name the text is hex, not base64. Missing, empty,
     * odd-length or corrupt data all return null.
     */
    public static Object readObjectFromPrefs(SharedPreferences prefs, String key) {

        Object object = null;
        try {
            // Without the key, object stays null and null is returned.
            if (prefs.contains(key)) {
                String base64 = prefs.getString(key, "");
                if (TextUtils.isEmpty(base64)) {
                    return null;
                }
                // hexToBytes gives null for an odd length or a non-hex character, and an empty
                // array for empty text; both cases return null here.
                byte[] bytes = AppPrefs.hexToBytes(base64);
                if (bytes == null || bytes.length == 0) {
                    return null;
                }
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                ObjectInputStream inputStream = new ObjectInputStream(stream);
                // The stored class must still exist and be compatible. Otherwise
                // ClassNotFoundException, or an IOException such as InvalidClassException, is
                // caught below and null is returned.
                object = inputStream.readObject();

            }

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // Every failure path returns null, so a caller cannot tell a missing key from a corrupt
        // value.
        return object;
    }

    private static SharedPreferences getNamedPrefs(String name) {
        return SharedPrefsUtils.getPrefs(name);
    }

    /**
     * Goes through writeObject2, so it commits at once. A non-Serializable object fails before
     * putString, leaving the old value in place.
     */
    public static void setCachedObject(String key, Object object) {
        SharedPreferences.Editor editor = getNamedPrefs("cache").edit();
        writeObject2(editor, key, object);
    }

    /**
     * Also falls back to the default when the stored value is itself null.
     */
    public static Object getCachedObject(String key, Object defaultValue) {
        SharedPreferences prefs = getNamedPrefs("cache");
        Object obj = readObjectFromPrefs(prefs, key);
        if (obj != null) {
            return obj;
        }
        return defaultValue;
    }

    public static void setCacheBoolean(String key, boolean value) {
        // Writes the same "cache" file as setCachedObject, so keys from both share one namespace.
        BaseApplication.getApplication().getApplicationContext().getSharedPreferences("cache", 0).edit().putBoolean(key, value).apply();
    }

    /**
     * Opens the file directly with mode 0 (MODE_PRIVATE) instead of through SharedPrefsUtils.
     */
    public static boolean getCacheBoolean(String key, boolean defaultValue) {
        return BaseApplication.getApplication().getApplicationContext().getSharedPreferences("cache", 0).getBoolean(key, defaultValue);
    }

    public static void clearCache() {
        // Removes every key in the cache file at once; apply() lets this return before the disk
        // write.
        getNamedPrefs("cache").edit().clear().apply();
    }

    /**
     * Input is case-insensitive and trimmed. An odd length or any non-hex character gives null.
     * Example: "0a" gives {10}.
     */
    public static byte[] hexToBytes(String inHex) {
        // Upper-casing first means only 'A' to 'F' need checking; trim removes surrounding
        // whitespace before the length test.
        inHex = inHex.toUpperCase().trim();
        int hexLen = inHex.length();
        // An empty string passes this test and yields a zero-length array.
        if ((hexLen % 2) != 0) {
            return null;
        }
        byte[] result = new byte[hexLen / 2];
        // The body consumes two characters per pass: the i++ inside plus the loop's own i++ step
        // by two each time.
        for (int i = 0; i < hexLen; i++) {
            int low, high;

            int ch = (int) inHex.charAt(i);
            if ('0' <= ch && ch <= '9') {
                high = ch - '0';
                // The first digit of a pair is the high nibble, e.g. 'F' gives 15 * 16 = 240.
                high *= 16;
            } else if ('A' <= ch && ch <= 'F') {
                high = (ch - 'A') + 0xa;
                high *= 16;
            } else {
                return null;
            }

            // Moves to the second digit of the pair; after this step, i/2 indexes the output byte.
            i++;
            ch = (int) inHex.charAt(i);
            if ('0' <= ch && ch <= '9') {
                low = ch - '0';
            } else if ('A' <= ch && ch <= 'F') {
                low = (ch - 'A') + 0xa;
            } else {
                return null;
            }

            int tmp = high + low;
            // Trace "FF": high is 240, low is 15, tmp is 255, and the cast to byte stores -1. i is
            // odd here, so i / 2 is the pair's index, e.g. i = 3 writes result[1].
            result[i / 2] = (byte) tmp;
        }
        return result;
    }

    /**
     * Two uppercase digits per byte, zero-padded: byte -1 gives "FF" and byte 10 gives "0A". Empty
     * input gives "".
     */
    public static String bytesToHex(byte[] b) {
        // null in gives null out; hexToBytes has no such check and needs a non-null string.
        if (b == null) {
            return null;
        }
        if (0 == b.length) {
            return "";
        }

        // Starts at b.length characters, though the result needs twice that; the buffer grows as
        // needed.
        StringBuffer sb = new StringBuffer(b.length);
        String sTemp;

        for (int i = 0; i < b.length; i++) {

            // The mask turns a negative byte into 0..255 first; without it, -1 would become
            // "ffffffff".
            sTemp = Integer.toHexString(0xFF & b[i]);
            // Pads single digits, so every byte takes exactly two characters and hexToBytes can
            // read them back in pairs.
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    public static void setUpdateRecentUploadFiles(boolean isUpdate) {
        // Written through SharedPrefsUtils.putBoolean2 to spGallery, the same file name that
        // getGalleryPrefs uses.
        SharedPrefsUtils.putBoolean2("spGallery", "isUpdateRecentUploadFiles", isUpdate);
    }

    /**
     * 任务管理页面的状态标记
     */
    public static void setResumeFlag(boolean is) {
        getGalleryPrefs().edit().putBoolean("resumeFlag", is).apply();
    }

    public static void setUploadResumeFlag(boolean is) {
        getGalleryPrefs().edit().putBoolean("uploadResumeFlag", is).apply();
    }

    public static void setDownloadResumeFlag(boolean is) {
        getGalleryPrefs().edit().putBoolean("downloadResumeFlag", is).apply();
    }

    public static void setTaskManagerOpen(boolean is) {
        getGalleryPrefs().edit().putBoolean("taskManagerOpen", is).apply();
    }
}
