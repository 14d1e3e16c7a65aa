/*
 * Resolves the photo save directory from preferences, defaulting to DCIM/Camera, and creates it if
 * absent.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class PicSaveUtils {
	
	/**
	 * 获取照片存放位置
	 */
	public static String getPicSavePath() {
		String savePath = SharedPrefsUtils.getString2("PATH_DATA", "PIC_SAVE_PATH", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()+ "/Camera");
		File file=new File(savePath);
		if(!file.exists()) file.mkdirs();
		// Strips one trailing slash, e.g. "/x/Pics/" becomes "/x/Pics"; the directory was already
		// created from the unstripped path.
		if (!TextUtils.isEmpty(savePath) && savePath.endsWith("/")) {
			savePath = savePath.substring(0, savePath.length() - 1);
		}
		return savePath;
	}
}
