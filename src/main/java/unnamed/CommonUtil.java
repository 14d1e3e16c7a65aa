/*
 * Reads device, SIM, network, CPU, memory and app details as strings, giving a fallback instead of
 * failing whenever a value is absent. Telephony lookups go through one helper that accepts a null
 * context. Reads that need READ_PHONE_STATE check LogUtil.hasPermission first and still catch
 * SecurityException. CPU values come from sysfs and /proc text files, and the finally blocks close
 * the readers on every path.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 统计SDK采集的设备信息。需要权限的项在没有权限时返回默认值。
 */
public final class CommonUtil {

    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    private CommonUtil() {
    }

    /**
     * 设备IMEI，没有权限或取不到时为null
     */
    public static String getDeviceId(Context context) {
        // Unlike the other getters, this one takes no default and returns null on every failure.
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null || !LogUtil.hasPermission(context, READ_PHONE_STATE)) {
            return null;
        }
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getAndroidId(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }
        // A null or empty ANDROID_ID both fall back to defValue.
        return orDefault(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), defValue);
    }

    /**
     * 运营商名称
     */
    public static String getCarrier(Context context, String defValue) {
        TelephonyManager tm = getTelephonyManager(context);
        // No permission is needed here, so only a missing service or an empty operator name gives
        // the default.
        return tm == null ? defValue : orDefault(tm.getNetworkOperatorName(), defValue);
    }

    public static String getMacAddress(Context context, String defValue) {
        // The permission is checked before WifiManager is touched, and the service is looked up
        // from the application context.
        if (context == null || !LogUtil.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            return defValue;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? defValue : orDefault(info.getMacAddress(), defValue);
    }

    /**
     * SIM卡序列号
     */
    public static String getSerialNumber(Context context, String defValue) {
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null || !LogUtil.hasPermission(context, READ_PHONE_STATE)) {
            return defValue;
        }
        try {
            return orDefault(tm.getSimSerialNumber(), defValue);
        } catch (SecurityException e) {
            return defValue;
        }
    }

    /**
     * 网络运营商代码（MCC+MNC）
     */
    public static String getNetworkOperator(Context context, String defValue) {
        TelephonyManager tm = getTelephonyManager(context);
        return tm == null ? defValue : orDefault(tm.getNetworkOperator(), defValue);
    }

    /**
     * IMSI
     */
    public static String getSubscriberId(Context context, String defValue) {
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null || !LogUtil.hasPermission(context, READ_PHONE_STATE)) {
            return defValue;
        }
        try {
            return orDefault(tm.getSubscriberId(), defValue);
        } catch (SecurityException e) {
            return defValue;
        }
    }

    /**
     * 硬件序列号
     */
    public static String getBuildSerial(Context context, String defValue) {
        // context is unused; Build.SERIAL is read directly.
        return orDefault(Build.SERIAL, defValue);
    }

    public static String getCpuKernels(Context context) {
        // Counts the processors available to the VM instead of reading sysfs.
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    /**
     * 单位KHz
     */
    public static String getCpuMaxFreq(Context context) {
        // Reads only cpu0's value.
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "未知频率");
    }

    /**
     * 单位KHz
     */
    public static String getCpuMinFreq(Context context) {
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq", "未知频率");
    }

    /**
     * /proc/cpuinfo中的处理器名称
     */
    public static String getCpuProcessor(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line in the file that starts with any of these three labels wins; its
                // value is the text after the first colon, trimmed.
                if (line.startsWith("Processor") || line.startsWith("model name") || line.startsWith("Hardware")) {
                    int index = line.indexOf(':');
                    if (index >= 0) {
                        // Returning here still runs the finally block, so the file is closed.
                        return line.substring(index + 1).trim();
                    }
                }
            }
        } catch (IOException e) {
            // 读不到时返回未知
        } finally {
            close(reader);
        }
        // Reached when no line matches or reading fails.
        return "未知处理器";
    }

    /**
     * @return {总内存, 可用内存}，单位KB
     */
    public static String[] getRamInfo(Context context) {
        String[] ram = {"未知大小", "未知大小"};
        // A null context or a missing service leaves both entries at the placeholder.
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // Bytes divided by 1024 give KB, so 4,294,967,296 bytes becomes "4194304".
            ram[0] = "" + info.totalMem / 1024L;
            ram[1] = "" + info.availMem / 1024L;
        }
        return ram;
    }

    /**
     * 应用版本名，取不到时为默认值
     */
    public static String getAppVersion(Context context, String defValue) {
        try {
            // Any exception is caught, so a null context or an unknown package both give defValue.
            return orDefault(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orDefault(String value, String defValue) {
        // Null and empty are treated alike, so a value passed through here is never returned
        // empty.
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    private static String readFirstLine(String path, String defValue) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            // A file with no lines gives defValue; otherwise the first line is returned with
            // surrounding whitespace trimmed.
            return line == null ? defValue : line.trim();
        } catch (IOException e) {
            return defValue;
        } finally {
            close(reader);
        }
    }

    private static void close(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // A failed close is only logged, and the value already read is still returned.
                e.printStackTrace();
            }
        }
    }
}
