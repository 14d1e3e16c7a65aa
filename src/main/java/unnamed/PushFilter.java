/*
 * Picks which server-sent push items suit this device. filterPushBeans keeps items in input order
 * when they are non-null, not yet recorded as shown, not an open_type 3 item for an installed app,
 * and pass the app-version, OS-version and device-model checks. Each check returns true to keep an
 * item, and a non-positive rule type keeps it. The app version code is looked up once and then
 * cached.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.push.bean.PushBean;

import java.util.ArrayList;

public class PushFilter {
	public static int versionCode;

	public static int getVersionCode(Context context) {
		if (versionCode == 0) {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = null;

			try {
				info = manager.getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				Debug.error(e);
			}

			versionCode = info.versionCode;
		}

		return versionCode;
	}

	public static ArrayList<PushBean> filterPushBeans(
			ArrayList<PushBean> pushBeans) {
		ArrayList<PushBean> results = new ArrayList<PushBean>();

		if (pushBeans != null && pushBeans.size() > 0) {
			for (int i = 0; i < pushBeans.size(); i++) {
				PushBean data = pushBeans.get(i);

				if (data != null) {
					if (!PushManager2.hasPushed(data)) {
						// An open_type 3 item is skipped only when appname is set and that app is
						// installed; otherwise it faces the checks below.
						if (data.open_type == 3
								&& !TextUtils.isEmpty(data.appname)
								&& ApkInstaller.isInstalled(data.appname)) {
							Debug.debug("PushUtil", "包名不为空并且已安装跳过:"
									+ data.appname);
						} else {
							if (checkAppVersion(BaseApplication.getApplication(),
									data.vertype, data.version)) {
								if (checkOsVersion(data.ostype, data.osversion)) {
									if (checkDeviceModel(data.devicetype,
											(ArrayList<String>) data.device)) {
										results.add(data);
									} else {
										Debug.debug("PushUtil",
												"device illegal! deviceType="
														+ data.devicetype + " "
														+ data.device);
									}
								} else {
									Debug.debug("PushUtil",
											"system version illegal! osType="
													+ data.ostype
													+ " osversion="
													+ data.osversion);
								}
							} else {
								Debug.debug("PushUtil",
										"app version illegal! data.vertype="
												+ data.vertype + " version="
												+ data.version);
							}
						}
					}
				}
			}
		}

		return results;
	}

	/**
	 * osType 1 wants the current release after osVersion, 2 before it; dot-separated parts are
	 * compared as numbers where they parse, so "10" sorts after "9".
	 */
	public static boolean checkOsVersion(int osType, String osVersion) {
		String curOsVersion = android.os.Build.VERSION.RELEASE;
		// An empty release, an empty target, or osType <= 0 keeps the item. Any type other than 1
		// or 2 drops it, and equal versions drop under both types.
		boolean filter = true;

		// 参数有误，默认不过滤
		if ((!TextUtils.isEmpty(curOsVersion))
				&& (!TextUtils.isEmpty(osVersion)) && osType > 0) {
			if (osType == 1) {
				filter = (compareVersions(curOsVersion, osVersion) > 0);
			} else if (osType == 2) {
				filter = (compareVersions(curOsVersion, osVersion) < 0);
			} else {
				filter = false;
			}
		}

		return filter;
	}

	/**
	 * Pads the shorter version with "0" parts, so "8.1" equals "8.1.0". When a pair of parts
	 * doesn't both parse, it falls back to case-insensitive string order; for example, "8a" vs
	 * "8b" gives a negative result.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");

		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;

			try {
				int na = Integer.parseInt(sa);
				int nb = Integer.parseInt(sb);
				c = na < nb ? -1 : (na == nb ? 0 : 1);
			} catch (NumberFormatException e) {
				c = sa.compareToIgnoreCase(sb);
			}

			if (c != 0) {
				return c;
			}
		}

		return 0;
	}

	/**
	 * devType 1 keeps only models containing a listed entry, and devType 2 keeps only models
	 * containing none. Other positive types drop the item, while devType <= 0 or a blank model
	 * keeps it. Matching is by substring, so "SM-G9" matches "SM-G950F".
	 */
	public static boolean checkDeviceModel(int devType,
			ArrayList<String> devList) {
		String curDevModel = android.os.Build.MODEL;
		boolean filter = false;

		if (devType > 0 && (!TextUtils.isEmpty(curDevModel))) {
			if (devType == 1) {
				if ((devList != null) && (devList.size() != 0)) {
					for (int i = 0; i < devList.size(); i++) {
						if (curDevModel.contains(devList.get(i))) {
							filter = true;

							break;
						}
					}
				}
			} else if (devType == 2) {
				filter = true;

				if ((devList != null) && (devList.size() != 0)) {
					for (int i = 0; i < devList.size(); i++) {
						if (curDevModel.contains(devList.get(i))) {
							filter = false;

							break;
						}
					}
				}
			}
		} else {
			filter = true;
		}

		return filter;
	}

	/**
	 * vertype 1 needs the installed code to be strictly above version, and vertype 2 strictly
	 * below; for example, installed 120 with vertype 1 and "120" drops the item. Other positive
	 * types or a non-numeric version drop it, and vertype <= 0 keeps it.
	 */
	public static boolean checkAppVersion(Context context, int vertype,
			String version) {
		boolean filter = true;

		if (vertype > 0) {
			int curVersionCode = PushFilter.getVersionCode(context);
			int myVer = 0;

			try {
				myVer = Integer.parseInt(version);

				if (vertype == 1) {
					filter = (curVersionCode > myVer);
				} else if (vertype == 2) {
					filter = (curVersionCode < myVer);
				} else {
					filter = false;
				}
			} catch (NumberFormatException e) {
				Debug.error(e);
				filter = false;
			}
		}

		return filter;
	}
}
