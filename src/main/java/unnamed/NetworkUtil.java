/*
 * Reads the active network from ConnectivityManager to classify it as usable or not and to name
 * its type. getNetworkStatus returns a status code that isNetworkAvailable maps to a boolean, and
 * getNetworkTypeName returns a label that isWifiConnected compares to "wifi". Both lookups
 * overwrite the same two static fields, so those fields hold whatever the latest call saw.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

/**
 * 网络状态检测，wifi连接检测
 */
public class NetworkUtil {

	/**
	 * Refreshed on every status or type call and read only inside those calls.
	 */
	private static ConnectivityManager connectivityManager;
	private static NetworkInfo networkInfo;

	/**
	 * 判断网络是否可用
	 *
	 * @param context 上下文
	 * @return 可用true
	 */
	public static boolean isNetworkAvailable(Context context) {
		int netStatus = getNetworkStatus(context);
		// Proxy status -5 counts as usable alongside 1; codes -1, -3 and -4 count as unusable.
		return (netStatus == 1 || netStatus == -5);
	}

	/**
	 * 检测网络状态
	 *
	 * @param context 上下文
	 * @return -3 没有网络连接可用,-1 存在网络连接但是没连上,-4 检查网络状态出错,-5 走网络代理,1 网络可以使用
	 */
	public static int getNetworkStatus(Context context) {
		// The value stays -4 only when an exception skips the checks below.
		int netWorkState = -4;
		try {
			connectivityManager = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();// 获得网络链接信息
			if (networkInfo == null) {
				// 当前没有网络链接
				netWorkState = -3;
			} else if (!networkInfo.isConnected()) {
				// 存在网络链接但是没连上
				netWorkState = -1;
			} else if (!TextUtils.isEmpty(networkInfo.getExtraInfo())
					&& networkInfo.getExtraInfo().toLowerCase().indexOf("wap") > 0) {
				// 走的网络代理
				netWorkState = -5;
			} else {
				// 网络可以使用
				netWorkState = 1;
			}
		} catch (Exception e) {
			// Any failure, a missing service included, is logged and the status is reported as -4.
			Debug.printStackTrace(e);
		}
		return netWorkState;
	}

	/**
	 * 获取网络类型名称
	 *
	 * @return ""  没有连接上网络
	 * net 使用默认的ＡＰＮ网络
	 * wap 使用wap网络接入点
	 * 3g  使用3g网络
	 * wifi  使用wifi网络
	 * other 没有附加信息
	 * 其余情况返回小写的附加信息
	 */
	public static String getNetworkTypeName(Context context) {
		String netTypeName = "";
		try {
			connectivityManager = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isConnected()) {
				netTypeName = "";
			} else if (networkInfo.getTypeName().toLowerCase().contains("wifi")) {
				netTypeName = "wifi";
			} else if (networkInfo.getExtraInfo() != null) {
				String extraInfo = networkInfo.getExtraInfo().toLowerCase();
				// Order matters because "3g" is tested before "net": extra info "3gnet" yields
				// "3g", "cmnet" yields "net" and "cmwap" yields "wap".
				if (extraInfo.contains("3g")) {
					netTypeName = "3g";
				} else if (extraInfo.contains("net")) {
					netTypeName = "net";
				} else if (extraInfo.contains("wap")) {
					netTypeName = "wap";
				} else {
					netTypeName = extraInfo;
				}
			} else {
				netTypeName = "other";
			}
		} catch (Exception e) {
			Debug.printStackTrace(e);
			// Errors give the same empty label as having no connection.
			netTypeName = "";
		}
		return netTypeName;
	}

	/**
	 * 检测是否是wifi连接
	 *
	 * @param context 上下文
	 * @return 是true
	 */
	public static boolean isWifiConnected(Context context) {

		// Only the exact label "wifi" counts, and getNetworkTypeName returns it just when the type
		// name contains wifi.
		return "wifi".equals(getNetworkTypeName(context));
	}

}
