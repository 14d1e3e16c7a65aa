/*
 * Keeps a process-wide registry of Platform instances and the list of PlatformConfig objects
 * parsed from XML. getPlatform builds each platform once by reflection through its Activity
 * constructor, and later calls only refresh its Activity. getPlatformConfig parses the
 * configuration on first use and matches entries by package name. Activity results for the listed
 * SSO request codes are fanned out to every cached platform. writeDebug switches SNSLog between
 * verbose and error-only output.
 */
package com.renvozo.libmtsns.framwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformConfig;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SNSLog.DebugLevel;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.renvozo.libmtsns.framwork.util.SnsXmlParser;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShareManager {

	/**
	 * Cache keyed by Class.getSimpleName, created lazily on the first getPlatform call; classes
	 * with the same simple name in different packages share one entry.
	 */
	private static HashMap<String, Platform> platforms;

	/**
	 * Filled by SnsXmlParser and parsed again whenever it is null or empty.
	 */
	private static List<PlatformConfig> mConfigList;

	private static final String TAG = "ShareManager";

	
    /**
     * 获取实例化后的具体平台工具类
     *
     * @param classType
     */
    public synchronized static Platform getPlatform(Activity context, Class<?> classType) {
        // Defaults updateContext to true, so a cached platform is given the caller's Activity
        // whenever that Activity is non-null.
        return getPlatform(context, classType, true);
    }

    /**
     * 获取实例化后的具体平台工具类
     *
     * @param classType 具体实现{@link com.renvozo.libmtsns.framwork.i.Platform}接口的类
     */
    public synchronized static Platform getPlatform(Activity context, Class<?> classType, boolean updateContext) {
        if (platforms == null) {
            platforms = new HashMap<String, Platform>();
        }
        Platform platform = platforms.get(classType.getSimpleName());
        if (platform == null) {
            //在已缓存的平台中找不到实例化的平台类对象
            if (context != null && classType != null) {
            	//初始化平台类并放入平台管理类
                try {
                	// The platform class must declare a constructor taking exactly one Activity;
                	// setAccessible lets a non-public constructor be used.
                	Constructor<?> ct = classType.getDeclaredConstructor(new Class[] { Activity.class });
					ct.setAccessible(true);
					// 调用平台类的构造函数来实例化平台类对象（入参为activity）
					platform = (Platform) ct.newInstance(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// On any reflection failure platform stays null and nothing is cached, so this
				// call returns null and the next call tries again.
				if (platform != null)
					platforms.put(classType.getSimpleName(), platform);
            }
        } else {
            //更新当前平台入参中的Context环境
            if (context != null && updateContext) // 对于传入null对象不予处理
                platform.updateContext(context);
        }

		return platform;
	}
	
	/**
	 * 获取平台的配置类对象
	 *
	 * @param context
	 *            上下文
	 * @param paramClass
	 *            平台类对象
	 */
	public static PlatformConfig getPlatformConfig(Context context, Class<?> paramClass) {
		if (mConfigList == null || mConfigList.size() == 0) {
			mConfigList = SnsXmlParser.parseXml(context);
		}
		// A config belongs to a platform when SnsUtil.getLastPackageName gives equal non-null
		// values for the config's class and the platform class; the first match in list order is
		// returned.
		String configPack = null, platFormPack = SnsUtil.getLastPackageName(paramClass);
		int i = 0;
		for (i = 0; i < mConfigList.size(); i++) {
			PlatformConfig config = mConfigList.get(i);
			configPack = SnsUtil.getLastPackageName(config.getClass());
			if (configPack != null && platFormPack != null && configPack.equals(platFormPack))
				return config;
		}
	
		// Reached when nothing matches, including when the parsed list is empty; the message shows
		// the last config package compared.
		throw new RuntimeException("The platform has not init the platformConfig: " + "configPack-" + configPack + " platFormPack-" + platFormPack + " equal:" + (configPack == null ? false : configPack.equals(platFormPack)) + " mConfigList--len:"
				+ (mConfigList == null ? null : mConfigList.size()));
	}

    /**
     * 获取当前已生成的平台对象的实例，如果当前没有则会返回null
     *
     * @param classType 具体实现{@link com.renvozo.libmtsns.framwork.i.Platform}接口的类
     */
    public static Platform getPlatformInstance(Class<?> classType) {
        // Never creates an instance; returns null for a null class, before any getPlatform call,
        // or when construction failed.
        return classType == null || platforms == null ? null : platforms.get(classType.getSimpleName());
    }

	/**
	 * 全局处理第三方应用授权后的返回接口,在 onActivityResult 中调用
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	public static void ssoAuthorizeCallBack(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Platform.FACEBOOK_APP_GROUP_CREATE_REQUEST_CODE:
		case Platform.FACEBOOK_APP_GROUP_JOIN_REQUEST_CODE:
		case Platform.FACEBOOK_APP_INVITE_REQUEST_CODE:
		case Platform.FACEBOOK_GAME_REQUEST_CODE:
		case Platform.FACEBOOK_LIKE_REQUEST_CODE:
		case Platform.FACEBOOK_LOGIN_REQUEST_CODE:
		case Platform.FACEBOOK_MESSAGE_REQUEST_CODE:
		case Platform.FACEBOOK_SHARE_REQUEST_CODE:
		case Platform.QQ_REQUEST_CODE:
		case Platform.QQ_LOGIN:
		case Platform.QZONE_REQUEST_CODE:
		case Platform.SINA_REQUEST_CODE:
		case Platform.TENCENT_WB_REQUEST_CODE:
			// Every cached platform gets the result, not only the one that started the request, so
			// each onActivityResult must check requestCode itself; codes not listed here reach no
			// platform.
			if (platforms != null) {
                Iterator<String> iterator = platforms.keySet().iterator();
                while (iterator.hasNext()) {
                    Platform platform = platforms.get(iterator.next());
                    platform.onActivityResult(requestCode, resultCode, data);
                }
            }
			break;

		default:
			break;
		}
	}

	/**
	 * 设置是否处于调试模式 true：为调试模式
	 * 
	 * @param isOpenDebug
	 */
	public static void writeDebug(boolean isOpenDebug) {
		if (isOpenDebug)
			SNSLog.setDebugLevel(DebugLevel.VERBOSE);
		else
			SNSLog.setDebugLevel(DebugLevel.ERROR);
	}
}
