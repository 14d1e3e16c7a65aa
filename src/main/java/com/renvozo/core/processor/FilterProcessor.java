package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class FilterProcessor{
	/**
	 * Render strength used when a caller gives none; 1 means full effect.
	 */
	protected static final float DEFAULT_ALPHA = 1f;
	public static final int DEFAULT_RANDOM_ID = 1;
	/** 渲染后更新 bitmap */
	public static final int STATE_RENDER_UPDATE = -1;
	public static final int STATE_RENDER_FAILED = 0;
	public static final int STATE_RENDER_OK = 1;
	
	protected static String asset_sucai_path = "style";
	
	/**
	 * 滤镜处理<br>
	 * 结果保存在原bitmap中
	 * @param bitmap 需要处理的图片
	 * @param resId 素材id
	 * @param alpha 渲染强度
	 * @return true 处理成功
	 */
	public static boolean renderProc(Bitmap bitmap, int resId, float alpha) {
		// Uses no face data and the default random id 1.
		return renderProc(bitmap, null, resId, alpha,DEFAULT_RANDOM_ID);
	}
	
	/**
	 * 滤镜处理<br>
	 * 结果保存在原NativeBitmap中
	 * @param bitmap 需要处理的图片
	 * @param resId 素材id
	 * @param alpha 渲染强度
	 * @return true 处理成功
	 */
	public static boolean renderProc(NativeBitmap bitmap, int resId, float alpha) {
		return renderProc(bitmap, null, resId, alpha,DEFAULT_RANDOM_ID);
	}
	
	/**
	 * 滤镜处理<br>
	 * 结果保存在原bitmap中
	 * @param bitmap 需要处理的图片
	 * @param facedata 脸型数据
	 * @param resId 素材id
	 * @param alpha 渲染强度
	 * @param randId 特效随机数Id
	 * @return true 处理成功
	 */
	public static boolean renderProc(Bitmap bitmap, FaceData facedata, int resId,
			float alpha, int randId){
		
		boolean ret = false;
		if(bitmap == null){
			NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
		}else {
			long lbg = System.currentTimeMillis();
			long iFaceData = 0;
			
			if(facedata != null){
				iFaceData = facedata.nativeInstance();
			}
			// The face handle is cast to int for the native signature, and the native bitmap
			// handles in this class are ints. These must stay in step with the native side.
			ret  = nativeRenderBitmap(bitmap, (int)iFaceData, resId, randId, alpha);

			long len = System.currentTimeMillis();
			long lc = len - lbg;
			NDebug.i(NDebug.TAG, "effectcore FilterProcessor("+bitmap.getWidth()+"*"+bitmap.getHeight()+") use"+lc+" ms");
		}
		return ret;
	}
	
	/**
	 * Fills in DEFAULT_RANDOM_ID for callers that do not pick an effect random id.
	 */
	public static boolean renderProc(NativeBitmap bitmap, FaceData facedata, int resId,
			float alpha) {
		return renderProc(bitmap, facedata, resId, alpha, DEFAULT_RANDOM_ID);
	}
	
	/**
	 * 滤镜处理<br>
	 * 结果保存在原NativeBitmap中
	 * @param bitmap 需要处理的图片
	 * @param facedata 脸型数据
	 * @param resId 素材id
	 * @param alpha 渲染强度
	 * @param randId 特效随机数Id
	 * @return true 处理成功
	 */
	public static boolean renderProc(NativeBitmap bitmap, FaceData facedata, int resId,
			float alpha, int randId){
		
		boolean ret = false;
		if(bitmap == null){
			NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
		}else {
			long lbg = System.currentTimeMillis();
			
			// The NativeBitmap handle is an int here, while AdjustSkinProcessor stores it in a
			// long.
			int iBitmap = bitmap.nativeInstance();
			long iFaceData = 0;
			if(facedata != null){
				iFaceData = facedata.nativeInstance();
			}
			ret  = nativeRenderNativeBitmap(iBitmap, (int)iFaceData, resId, randId, alpha);
			
			long len = System.currentTimeMillis();
			long lc = len - lbg;
			NDebug.i(NDebug.TAG, "effectcore FilterProcessor("+bitmap.getWidth()+"*"+bitmap.getHeight()+") use"+lc+" ms");
		}
		return ret;
	}
	
	/**
	 * 在线滤镜处理<br>
	 * 结果保存在原bitmap中
	 * @param bitmap 需要处理的图片
	 * @param facedata 脸型数据
	 * @param filePath 素材
	 * @param hasAlpha 素材是否含有透明通道
	 * @param alpha 渲染强度
	 * @return 0 处理失败, -1 渲染后更新bitmap, 1 渲染更新成功
	 */
	public static int renderProc_online(Bitmap bitmap, FaceData facedata, String filePath,
			boolean hasAlpha, float alpha) {
		
		// Starts at -1 and is returned unchanged when the bitmap or file path is null. Otherwise
		// the native call sets it.
		int ret = -1;
		if(bitmap == null
				|| filePath == null){
			NDebug.i(NDebug.TAG, "effectcore renderProc_online bitmap or file is null.");
		}else {
			
			long lbg = System.currentTimeMillis();
			long iFaceData = 0;
			
			if(facedata != null){
				iFaceData = facedata.nativeInstance();
			}
			// The native result is passed through as is: 0, -1 or 1 as listed in the doc comment
			// above.
			ret  = nativeRenderBitmap_online(bitmap, (int)iFaceData, filePath, hasAlpha, alpha);
			
			long len = System.currentTimeMillis();
			long lc = len - lbg;
			NDebug.i(NDebug.TAG, "effectcore FilterProcessor("+bitmap.getWidth()+"*"+bitmap.getHeight()+") use"+lc+" ms");
		}
		
		return ret;
	}

	/**
	 * 在线滤镜处理<br>
	 * 结果保存在原bitmap中
	 * @param bitmap 需要处理的图片
	 * @param filePath 素材
	 * @param hasAlpha 素材是否含有透明通道
	 * @param alpha 渲染强度
	 * @return 0 处理失败, -1 渲染后更新bitmap, 1 渲染更新成功
	 */
	public static int renderProc_online(Bitmap bitmap, String filePath,boolean hasAlpha, float alpha) {
		// Same as the full form with no face data.
		return renderProc_online(bitmap, null, filePath, hasAlpha, alpha);
	}
	/**
	 * 在线滤镜处理<br>
	 * 结果保存在原NativeBitmap中
	 * @param bitmap 需要处理的图片
	 * @param facedata 脸型数据
	 * @param filePath 素材
	 * @param hasAlpha 素材是否含有透明通道
	 * @param alpha 渲染强度
	 * @return 0 处理失败, -1 渲染后更新bitmap, 1 渲染更新成功
	 */
	public static int renderProc_online(NativeBitmap bitmap, FaceData facedata, String filePath,
			boolean hasAlpha, float alpha){
		
		// As in the Bitmap form, -1 is returned when the input is null.
		int ret = -1;
		if(bitmap == null
				|| filePath == null){
			NDebug.i(NDebug.TAG, "effectcore renderProc_online bitmap or file is null.");
		}else {
			
			long lbg = System.currentTimeMillis();
			
			int iBitmap = bitmap.nativeInstance();
			long iFaceData = 0;
			if(facedata != null){
				iFaceData = facedata.nativeInstance();
			}
			ret  = nativeRenderNativeBitmap_online(iBitmap, (int)iFaceData, filePath, hasAlpha,
					alpha);
			
			long len = System.currentTimeMillis();
			long lc = len - lbg;
			NDebug.i(NDebug.TAG, "effectcore FilterProcessor("+bitmap.getWidth()+"*"+bitmap.getHeight()+") use"+lc+" ms");
		}
		return ret;
	}
	
	/**
	 * 在线滤镜处理<br>
	 * 结果保存在原NativeBitmap中
	 * @param bitmap 需要处理的图片
	 * @param filePath 素材
	 * @param hasAlpha 素材是否含有透明通道
	 * @param alpha 渲染强度
	 * @return 0 处理失败, -1 渲染后更新bitmap, 1 渲染更新成功
	 */
	public static int renderProc_online(NativeBitmap bitmap, String filePath,boolean hasAlpha, float alpha){
		// Same as the full NativeBitmap form with no face data.
		return renderProc_online(bitmap, null, filePath, hasAlpha, alpha);
	}
	

	/**
	 * Applies a lookup table given by path to the bitmap in place. It returns false if either
	 * argument is null.
	 */
	public static boolean renderLutProc(Bitmap bitmap, String lutlike,float alpha) {
		boolean ret = false;
		if(bitmap == null
				|| lutlike == null){
			// The log names renderProc although this is the LUT path. Search logs for this text,
			// not the method name.
			NDebug.i(NDebug.TAG, "effectcore renderProc bitmap or lut is null.");
		}else {
			long lbg = System.currentTimeMillis();
			ret  = nativeRenderBitmapLut(bitmap,lutlike,alpha);

			long len = System.currentTimeMillis();
			long lc = len - lbg;
			NDebug.i(NDebug.TAG, "effectcore FilterProcessor("+bitmap.getWidth()+"*"+bitmap.getHeight()+") use"+lc+" ms");
		}
		return ret;
	}
	
	/**
	 * 滤镜处理<br>
	 * 结果保存在原NativeBitmap中
	 * @param bitmap 需要处理的图片
	 * @param lut	查找表
	 * @param alpha 渲染强度
	 * @return true 处理成功
	 */
	public static boolean renderLutProc(NativeBitmap bitmap, String lut, float alpha){
		boolean ret = false;
		if(bitmap == null
				|| lut == null){
			NDebug.i(NDebug.TAG, "effectcore renderProc bitmap or lut is null.");
		}else {
			long lbg = System.currentTimeMillis();
			
			int iBitmap = bitmap.nativeInstance();
			ret  = nativeRenderNativeBitmapLut(iBitmap, lut, alpha);
			
			long len = System.currentTimeMillis();
			long lc = len - lbg;
			NDebug.i(NDebug.TAG, "effectcore FilterProcessor("+bitmap.getWidth()+"*"+bitmap.getHeight()+") use"+lc+" ms");
		}
		return ret;
	}

	private static native boolean nativeRenderBitmapLut(Bitmap bitmap, final String lutlike, float alpha);
	
	private static native boolean nativeRenderBitmap(Bitmap bitmap, int facedata, int resId,
			int randId, float alpha);
	
	private static native int nativeRenderBitmap_online(Bitmap bitmap, int facedata, String filePath,
			boolean hasAlpha, float alpha);
	
	/**
	 * The native bitmap handles are ints in these declarations. Changing them means changing the
	 * native side too.
	 */
	private static native boolean nativeRenderNativeBitmapLut(int nativeBitmap, final String lutlike, float alpha);
	
	private static native boolean nativeRenderNativeBitmap(int nativeBitmap, int facedata,
			int resId, int randId, float alpha);
	
	private static native int nativeRenderNativeBitmap_online(int nativeBitmap, int facedata,
			String filePath, boolean hasAlpha, float alpha);
}
