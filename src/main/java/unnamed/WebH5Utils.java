/*
 * Manages offline H5 web modules under webH5/ in the app's external files dir. Each module unpacks
 * into its own folder from a downloaded zip in Download/<module> or from a zip in assets, after a
 * bundled common module is unpacked. downloadModule records the expected zip name in preferences.
 * unpackModule, run on a thread by updateModuleAsync, prefers that zip, falls back to assets when
 * the folder is missing or changed, and reports STATE_* codes. The static moduleState and
 * isUpdating flags keep work from overlapping.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class WebH5Utils {

	/** 空闲状态 */
	public static final int	STATE_NORMAL			= 1001;
	/** 准备更新 */
	public static final int	STATE_BEFORE_UPDATE	= 1002;
	/** 正在更新 */
	public static final int	STATE_UPDATING			= 1003;
	/** 更新完成 */
	public static final int	STATE_UPDATE_FINISH	= 1004;
	/** 更新失败 */
	public static final int STATE_UPDATE_FAIL		= 1005;

	/** common模块压缩包路径 */
	private static final String commonZipPath = "webH5" + File.separator + "common.zip";

	/**
	 * Read and written only by the synchronized unpackModule, which moves it to
	 * STATE_BEFORE_UPDATE or STATE_UPDATING while working and back to STATE_NORMAL on each return
	 * path it takes.
	 */
	private static int moduleState = STATE_NORMAL;
	/** 标志是否正在更新，只允许一个模块下载 */
	static boolean isUpdating = false;

	public static int getMemoryRatio() {
		return (int) (DensityUtil.getScreenHeight() / DensityUtil.getScreenWidth());
	}

	/**
	 * Returns webH5/<moduleName> without creating it; null only when the webH5 root cannot be
	 * created.
	 */
	public static File getModuleFile(String moduleName) {
		File moduleFile;
		File webH5Dir = getWebH5Dir();
		if (webH5Dir == null) {
			moduleFile = null;
		} else {
			moduleFile = new File(webH5Dir, moduleName);
		}
		return moduleFile;
	}

	/**
	 * 异步下载离线资源包，更新本地文件
	 * @param context
	 * @param moduleName 模块名
	 * @param bgUrl 下载地址
	 * @param listener 底层桥接实现
	 * @param fileCallback 文件加载状态监听器
	 */
	public synchronized static void downloadModule(Context context, final String moduleName, String bgUrl,
	                                               final ModuleStateListener fileCallback, BridgeListener listener) {
		// Skips silently when the name or URL is empty or a download is already marked in
		// progress; because the method is synchronized, this test-and-set cannot interleave with
		// another call to it.
		if (moduleName != null && !moduleName.equals("") && bgUrl != null && !bgUrl.equals("") && !isUpdating) {
			isUpdating = true;//正在下载不允许有其他任务进行
			//获取下载url对应的zip包文件名
			final String zipName = new Md5Hasher().hash(bgUrl) + ".zip";
			if (zipName.equals(getNewZipFileName(moduleName))) {
				//新下载的包和已记录的下载文件一致，无需重复下载
				isUpdating = false;
				return;
			}
			//清除已有下载文件标记
			saveNewZipFileName(moduleName, null);
			//获取下载文件存储文件夹
			File downloadDir = getDownloadDir(moduleName);
			// By now the recorded zip name is cleared, so unpackModule ignores Download/ until a
			// new name is recorded; if the folder cannot be made, isUpdating is released and the
			// listener is not called.
			if (downloadDir == null) {
				//判断存储文件夹是否存在
				isUpdating = false;
				return;
			}
			// 文件保存位置
			final File savePath = new File(downloadDir, zipName);
			Debug.debug("MTCommandWebH5Utils", "downloadModule: savePath " + savePath.getAbsolutePath());
			if (fileCallback != null) {
				fileCallback.onStateChanged(STATE_BEFORE_UPDATE, false);
			}
			if (listener != null) {
				// ModuleDownloadCallback receives the zip name, module name and listener alongside
				// the target path Download/<module>/<hash>.zip.
				listener.downloadFile(context, bgUrl, savePath.getAbsolutePath(),
						new ModuleDownloadCallback(zipName, moduleName, fileCallback));
			}
		}
	}

	/**
	 * 保存模块的最后修改时间
	 * @param moduleName 模块名
	 * @param timeMill 最后修改时间
	 */
	private static void saveModifyTime(String moduleName, long timeMill) {
		if (TextUtils.isEmpty(moduleName) && timeMill <= 0) {
			return;
		}
		// The key is uppercased, so names differing only in case share one saved time;
		// getModifyTime reads the same key.
		SharedPrefsUtils.putLong2("WEB_H5", "KEY_MODULAR_MODIFY_TIME" + moduleName.toUpperCase(), timeMill);
	}

	/**
	 * 读取模块内容
	 * @param moduleName 模块名
	 * @return 模块内容
	 */
	public static String readModuleContent(String moduleName) {
		String moduleContentCache;
		if (TextUtils.isEmpty(moduleName)) {
			moduleContentCache = null;
		} else {
			// Cached content is stored in webH5/Cache under the hashed module name, the same file
			// name installModule writes.
			moduleName = new Md5Hasher().hash(moduleName);
			File moduleFile = new File(getCacheDir(), moduleName);
			if (moduleFile.exists()) {
				FileInputStream inputStream = null;
				try {
					inputStream = new FileInputStream(moduleFile);
					moduleContentCache = StreamUtil.readAll(inputStream);
				} catch (Throwable e) {
					// Any Throwable while reading yields null, the same result as an empty name or
					// a missing file.
					moduleContentCache = null;
					Debug.error(e);
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							Debug.error(e.toString());
						}
					}
				}
			} else {
				moduleContentCache = null;
			}
		}
		return moduleContentCache;
	}

	/**
	 * 直接更新H5页面内容
	 * @param moduleName 模块名
	 * @param content H5页面内容
	 */
	public static void installModule(String moduleName, String content) {
		if (!TextUtils.isEmpty(moduleName)) {
			File dir = getCacheDir();
			if (dir != null) {
				String fileName = new Md5Hasher().hash(moduleName);
				File file = new File(dir, fileName);
				// The old file is deleted first, so null or empty content removes the cached
				// content instead of writing an empty file.
				FileUtils.deleteFile(file);
				if (!TextUtils.isEmpty(content)) {
					FileUtils.writeStringToFile(content, file.getAbsolutePath());
				}
			}
		}
	}

	public static void updateModuleAsync(String moduleName, String assetsPath, ModuleStateListener listener) {
		// 判断用户是否安装SD卡
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// Without mounted external storage no thread starts and the listener gets no callback.
		if (sdCardExist) {
			// A new thread per call; overlapping runs are serialised by unpackModule's lock and
			// moduleState.
			new Thread(new ModuleUpdateTask(moduleName, assetsPath, listener)).start();
		}
	}

	/**
	 * Extracts a zip stream into unzipDirectory, returning false on any error or on an entry whose
	 * canonical path lies outside it; closing zin in finally also closes the caller's stream.
	 */
	public static boolean unzipFile(InputStream in, File unzipDirectory) {
		boolean result = true;
		ZipInputStream zin = null;
		OutputStream out = null;
		try {
			Debug.debug("MTCommandWebH5Utils", "unzipFile unzipDirectory = " + unzipDirectory.getAbsolutePath());
			zin = new ZipInputStream(in);
			ZipEntry entry = null;
			// 文件夹是否存在
			if (!unzipDirectory.exists()) {
				// 不存在，则创建一个
				if (!unzipDirectory.mkdirs()) {
					Debug.debug("MTCommandWebH5Utils", "unzipFile.mkdirs() fail");
					// Early returns still run the finally block, which closes zin and any open
					// output.
					return false;
				}
			}
			// The trailing separator makes the prefix check reject siblings such as /a/webH5/mod2
			// when extracting to /a/webH5/mod; an entry like "../x" resolves outside and aborts.
			String unzipDirPath = unzipDirectory.getCanonicalPath() + File.separator;
			File outFile = null;
			// 遍历压缩包中所有文件
			while ((entry = zin.getNextEntry()) != null) {
				String fileName = new String(entry.getName().getBytes());
				if (!entry.isDirectory()) {
					outFile = new File(unzipDirectory, fileName);
					// 拒绝指向解压目录之外的条目
					if (!outFile.getCanonicalPath().startsWith(unzipDirPath)) {
						return false;
					}
					// Each entry's stream is closed once written; finally closes one left open by
					// an error.
					out = new FileOutputStream(outFile);
					byte[] buf = new byte[4 * 1024];
					int len;
					// Reading zin returns -1 at the end of the current entry, not of the archive,
					// so each file is copied separately.
					while ((len = zin.read(buf, 0, buf.length)) != -1) {
						out.write(buf, 0, len);
					}
					out.close();
					out = null;
				}
				else {
					// 创建当前文件夹在SD卡中
					outFile = new File(unzipDirectory, fileName);
					if (!outFile.getCanonicalPath().startsWith(unzipDirPath)) {
						return false;
					}
					// 文件夹不存在，需要创建。
					if (!outFile.exists() && !outFile.mkdirs()) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including a failed write, turns the result false; files already
			// written stay on disk.
			result = false;
			Debug.error(e);
		} finally {
			// 捕捉异常，最后关闭在SD卡中的创建的文件流
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (zin != null) {
					zin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String getLanguageCode() {
		String language;
		switch (AppConfig.getInstance().getAppLanguage(true)) {
			case 1:
				language = "zh";
				break;
			case 2:
				language = "tw";
				break;
			default:
				language = "en";
				break;
		}
		return language;
	}

	/**
	 * A null filename clears the record; the key is uppercased like the modify-time key, so
	 * getNewZipFileName reads it back.
	 */
	static void saveNewZipFileName(String moduleName, String filename) {
		if (!TextUtils.isEmpty(moduleName)) {
			SharedPrefsUtils.putString2("WEB_H5", "KEY_TOPIC_NEW_ZIP_FILE_NAME" + moduleName.toUpperCase(), filename);
		}
	}

	/**
	 * webH5/Cache, not created here; null only when the webH5 root is unavailable.
	 */
	private static File getCacheDir() {
		File cacheDir;
		File moduleDir = getWebH5Dir();
		if (moduleDir == null) {
			cacheDir = null;
		} else {
			cacheDir = new File(moduleDir, "Cache");
		}
		return cacheDir;
	}

	/**
	 * 获取存放指定模块更新资源的文件夹
	 * @param moduleName 模块名
	 * @return 下载文件夹
	 */
	private static File getDownloadDir(String moduleName) {
		File moduleDir;
		File webH5Dir = getWebH5Dir();
		if (webH5Dir == null) {
			moduleDir = null;
		} else {
			moduleDir = new File(webH5Dir, "Download" + File.separator + moduleName);
		}
		return moduleDir;
	}

	/**
	 * 更新模块的校验，小文件IO，放后台线程
	 * @param moduleName 模块名
	 * @param assetsPath assets打包资源路径
	 * @param fileCallback 文件状态变换通知
	 */
	synchronized static void unpackModule(String moduleName, String assetsPath, ModuleStateListener fileCallback) {
		int state;
		switch (moduleState) {
			// Only STATE_NORMAL proceeds; if moduleState is STATE_UPDATING the listener is told
			// so, and any other state returns with no callback.
			case STATE_NORMAL:
				moduleState = STATE_BEFORE_UPDATE;
				break;
			case STATE_UPDATING:
				state = STATE_UPDATING;
				if (fileCallback != null) {
					fileCallback.onStateChanged(state, false);
				}
				return;
			default:
				return;
		}
		// The common module must unpack first; on failure moduleState returns to STATE_NORMAL,
		// so later calls can try again.
		if (!unzipCommonModule()) {
			moduleState = STATE_NORMAL;
			state = STATE_UPDATE_FAIL;
			if (fileCallback != null) {
				fileCallback.onStateChanged(state, false);
			}
			return;
		}
		// Also returns moduleState to STATE_NORMAL, as with the failure path above.
		if (TextUtils.isEmpty(moduleName)) {
			moduleState = STATE_NORMAL;
			return;
		}
		File moduleFile = getModuleFile(moduleName);
		if (moduleFile == null) {
			moduleState = STATE_NORMAL;
			return;
		}
		boolean isAvailable = false;
		File webZipFile = null;
		File downloadDir = getDownloadDir(moduleName);
		if (downloadDir != null) {
			// A recorded zip that still exists takes priority over assets; a recorded name whose
			// file is gone is cleared, so downloadModule no longer treats that URL as already
			// fetched.
			String zipName = getNewZipFileName(moduleName);
			if (!TextUtils.isEmpty(zipName)) {
				File downloadZipFile = new File(downloadDir, zipName);
				if (downloadZipFile.exists()) {
					Debug.debug("MTCommandWebH5Utils", moduleName + "\u6a21\u5757\u5b58\u5728\u5728\u7ebf\u65b0\u7248\u672c");
					isAvailable = true;
					webZipFile = downloadZipFile;
				}
				else {
					Debug.debug("MTCommandWebH5Utils", moduleName + "\u6a21\u5757\u65b0\u7248\u672c\u4e0b\u8f7d\u6587\u4ef6\u5df2\u4e22\u5931");
					//在线压缩包丢失，清除标识，准备重新下载
					saveNewZipFileName(moduleName, null);
				}
			}
		}
		// Assets are used only if no downloaded zip is pending and the module folder is missing or
		// its lastModified differs from the time saved after the last successful unzip; a changed
		// folder is deleted first.
		if (!isAvailable && !TextUtils.isEmpty(assetsPath)) {
			if (!moduleFile.exists()) {
				Debug.debug("MTCommandWebH5Utils", moduleName + "\u6a21\u5757\u4e0d\u5b58\u5728");
				isAvailable = true;
			}
			else {
				long savedModifyTime = getModifyTime(moduleName);
				if (moduleFile.lastModified() != savedModifyTime) {
					Debug.debug("MTCommandWebH5Utils", moduleName + "\u6a21\u5757\u6700\u540e\u4fee\u6539\u65f6\u95f4\u4e0d\u4e00\u81f4\uff0c\u91cd\u65b0\u89e3\u538b");
					FileUtils.deleteRecursively(moduleFile, true);
					isAvailable = true;
				}
			}
		}
		if (isAvailable) {
			boolean isUnzipSuccess = true;
			InputStream in = null;
			try {
				// A downloaded zip is read from disk; otherwise assetsPath is opened from assets,
				// and an IOException there counts as an unzip failure.
				if (webZipFile != null) {
					in = new FileInputStream(webZipFile);
				}
				else {
					in = BaseApplication.getApplication().getAssets().open(assetsPath);
				}
				// Set only after the input opens, so a failed open is reported as
				// STATE_UPDATE_FAIL with no updating notice first.
				moduleState = STATE_UPDATING;
				if (fileCallback != null) {
					fileCallback.onStateChanged(STATE_UPDATING, false);
				}
				isUnzipSuccess = unzipFile(in, moduleFile);
			} catch (IOException e) {
				Debug.error(e.toString());
				isUnzipSuccess = false;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (webZipFile != null) {
					//无论解压成功与否，如果存在在线下载文件，都是要清除的
					FileUtils.deleteFile(webZipFile);
					//删除后，清除标识
					saveNewZipFileName(moduleName, null);
					Debug.debug("MTCommandWebH5Utils", moduleName + "\u6a21\u5757\u5220\u9664\u5728\u7ebf\u538b\u7f29\u5305\u6587\u4ef6");
				}
				Debug.debug("MTCommandWebH5Utils", moduleName + "\u6a21\u5757\u89e3\u538b" + (isUnzipSuccess ? "\u6210\u529f" : "\u5931\u8d25"));
				// The folder's lastModified after extraction is saved for the next freshness
				// check; a value of 0 is not saved.
				if (isUnzipSuccess) {
					long lastModified = moduleFile.lastModified();
					if (lastModified > 0) {
						Debug.debug("MTCommandWebH5Utils", moduleName + "\u6a21\u5757\u8bbe\u7f6e\u6700\u540e\u4fee\u6539\u65f6\u65f6\u95f4");
						saveModifyTime(moduleName, lastModified);
					}
				}
				// Only this path passes isUpdate=true to the listener.
				state = isUnzipSuccess ? STATE_UPDATE_FINISH : STATE_UPDATE_FAIL;
				if (fileCallback != null) {
					fileCallback.onStateChanged(state, true);
				}
			}
		}
		else {
			// Nothing needed unpacking, so the module is reported current without an unzip.
			state = STATE_UPDATE_FINISH;
			if (fileCallback != null) {
				fileCallback.onStateChanged(state, false);
			}
		}
		// Reached only on paths that do not return early; those reset the state themselves.
		moduleState = STATE_NORMAL;
	}

	/**
	 * Returns 0 when nothing is saved, which an existing folder's nonzero lastModified will not
	 * match, so that folder is re-extracted.
	 */
	private static long getModifyTime(String moduleName) {
		long modifyTime = 0;
		if (!TextUtils.isEmpty(moduleName)) {
			modifyTime = SharedPrefsUtils.getLong2("WEB_H5", "KEY_MODULAR_MODIFY_TIME" + moduleName.toUpperCase(), 0);
		}
		return modifyTime;
	}

	/**
	 * 获取所有H5模块的顶级模块目录
	 * @return 顶级模块目录
	 */
	private static File getWebH5Dir() {
		// The folder is created on each call if absent; null is returned only when mkdirs fails.
		File externalCacheDir = BaseApplication.getApplication().getExternalFilesDir(null);
		File h5Dir = new File(externalCacheDir, "webH5");
		if (!h5Dir.exists() && !h5Dir.mkdirs()) {
			return null;
		}
		return h5Dir;
	}

	/**
	 * 根据模块名，获取SP记录的下载文件名
	 * @param moduleName 模块名
	 * @return 下载文件名
	 */
	private static String getNewZipFileName(String moduleName) {
		String fileName = null;
		if (!TextUtils.isEmpty(moduleName)) {
			fileName = SharedPrefsUtils.getString2("WEB_H5", "KEY_TOPIC_NEW_ZIP_FILE_NAME" + moduleName.toUpperCase(), null);
		}
		return fileName;
	}

	/**
	 * 解压打包的公共模块common
	 * @return 是否解压成功
	 */
	private static boolean unzipCommonModule() {
		// Applies unpackModule's freshness rule but always extracts from webH5/common.zip in
		// assets; returns true when the folder is current, and false only when webH5 is
		// unavailable or extraction fails.
		boolean isAvailable = true;
		File moduleFile = getModuleFile("common");
		if (moduleFile == null) {
			isAvailable = false;
		}
		else {
			boolean isUnzipSuccess = true, isModuleAvailable = false;
			if (!moduleFile.exists()) {
				isModuleAvailable = true;
				Debug.debug("MTCommandWebH5Utils", "\u901a\u7528\u6a21\u5757\u4e0d\u5b58\u5728");
			}
			else {
				long savedModifyTime = getModifyTime("common");
				if (moduleFile.lastModified() != savedModifyTime) {
					Debug.debug("MTCommandWebH5Utils", "\u901a\u7528\u6a21\u5757\u6700\u540e\u4fee\u6539\u65f6\u95f4\u4e0d\u4e00\u81f4\uff0c\u91cd\u65b0\u89e3\u538b");
					FileUtils.deleteRecursively(moduleFile, true);
					isModuleAvailable = true;
				}
			}
			if (isModuleAvailable) {
				InputStream in = null;
				try {
					in = BaseApplication.getApplication().getAssets().open(commonZipPath);
					isUnzipSuccess = unzipFile(in, moduleFile);
				} catch (IOException e) {
					Debug.error(e.toString());
					isUnzipSuccess = false;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					Debug.debug("MTCommandWebH5Utils", "\u901a\u7528\u6a21\u5757\u89e3\u538b" + (isUnzipSuccess ? "\u6210\u529f" : "\u5931\u8d25"));
					if (isUnzipSuccess) {
						long lastModified = moduleFile.lastModified();
						if (lastModified > 0) {
							Debug.debug("MTCommandWebH5Utils", "\u901a\u7528\u6a21\u5757\u8bbe\u7f6e\u6700\u540e\u4fee\u6539\u65f6\u65f6\u95f4");
							saveModifyTime("common", lastModified);
						}
					}
				}
				isAvailable = isUnzipSuccess;
			}
		}
		return isAvailable;
	}

}
