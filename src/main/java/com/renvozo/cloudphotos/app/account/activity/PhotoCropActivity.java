/*
 * Shows a chosen photo for cropping and then either returns the cropped file path or uploads it as
 * the user's avatar. initData reads the target and source paths from the intent and starts
 * PhotoCompressTask on the source; loadCropImage, reachable through a static wrapper, decodes a
 * screen-sized, EXIF-rotated bitmap into the crop view. Select crops the bitmap, saves it as a
 * JPEG and then, depending on EXTRA_FROM_USER_INFO, uploads it through AccountApi or returns
 * save_path and compressed_path. Cancel either reports a retake for camera photos or cancels, and
 * a UserHolder event with a user closes the page.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.bean.UserInfoParameters;
import com.renvozo.cloudphotos.app.account.widget.PhotoCropView;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import java.io.File;
import java.io.IOException;

import unnamed.ToastUtils;
import unnamed.ImageUtils;
import unnamed.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PhotoCropCallback;
import unnamed.PhotoCompressTask;
import unnamed.AccountApi;
import unnamed.UserHolder;
import unnamed.OauthStore;
import unnamed.StoragePaths;

/**
 * 图片裁剪界面
 *
 */
public class PhotoCropActivity extends CpBaseActivity implements View.OnClickListener {
	private static final String TAG = PhotoCropActivity.class.getName();

	/**
	 * 用于展示裁剪操作的view
	 */
	private PhotoCropView cropView;
	private Button selectButton;

	private Button cancelButton;

	/**
	 * 裁剪后，图片路径
	 */
	private String savePath;

	/**
	 * 原始图片文件路径
	 */
	private String oriPath;
	/**
	 * Decides whether the confirmed crop is uploaded here or handed back to the caller.
	 */
	private boolean fromUserInfo;
	/**
	 * Turns cancel into a retake, reported through the extra_remake result.
	 */
	private boolean fromCamera;

	private Gson gson = new Gson();

	/**
	 * A fixed path returned with every result; nothing in this class writes the file.
	 */
	private String compressedPath = StoragePaths.ROOT_DIR + "/compressed.avatar";

	/**
	 * 压缩图片，以适配屏幕
	 *
	 * @param pathName 传入路径
	 * @param destWidth 压缩的目标宽度
	 * @param destHeight 压缩的目标高度
	 * @return 压缩完成的bitmap
	 */
	public static Bitmap loadScaledBitmap(String pathName, float destWidth, float destHeight) {
		// The first decode reads only the bounds; the second decodes pixels with the sample size.
		// For a 4000x3000 file and a 1080 width target, 4000/1080 = 3.7 truncates to 3. Square
		// images take the width branch; an unreadable file leaves sample size 1 and the decode
		// returns null.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opts);
		opts.inJustDecodeBounds = false;
		int sampleSize = 1;
		if (opts.outWidth >= opts.outHeight && opts.outWidth > destWidth) {
			sampleSize = (int) (opts.outWidth / destWidth);
		} else if (opts.outWidth < opts.outHeight && opts.outHeight > destHeight) {
			sampleSize = (int) (opts.outHeight / destHeight);
		}
		// Keeps the sample size at least 1.
		opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
		Bitmap bitmap;

		// 获取图片信息
		bitmap = BitmapFactory.decodeFile(pathName, opts);

		// 图片旋转角度
		int angle = 0;
		// Only the 90, 180 and 270 rotations are applied; other orientations and an IOException
		// leave angle at 0.
		try {
			ExifInterface exif = new ExifInterface(pathName);
			if (exif != null) {
				int result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				switch(result) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						angle = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						angle = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						angle = 270;
						break;
				}
			}
		} catch (IOException e) {
		}

		// Rotating by 90 or 270 swaps the returned bitmap's width and height.
		if(angle != 0 && bitmap != null) {
			// 获取原始图片大小
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// 构造Matrix对象
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// 旋转原始图片
			Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			return bitmap2;
		}

		return bitmap;
	}

	/**
	 * 获取屏幕尺寸
	 *
	 * @param activity activity对象
	 * @return point,which contains the screen width and the screen height.
	 */
	public static Point getScreenSize(Context activity) {
		DisplayMetrics metric = new DisplayMetrics();
		metric = activity.getResources().getDisplayMetrics();

		int width = metric.widthPixels;
		int height = metric.heightPixels;

		return new Point(width, height);
	}

	public static Gson getGson(PhotoCropActivity activity) {
		return activity.gson;
	}

	/**
	 * 保存裁剪后的图片
	 *
	 * @return 返回图片路径
	 */
	private String saveCroppedBitmap(Bitmap bitmap) {
		// Falls back to clip.avatar under StoragePaths.ROOT_DIR. On a failed save savePath becomes
		// null, so the next call uses that fallback again.
		if (TextUtils.isEmpty(savePath)) {
			savePath = StoragePaths.ROOT_DIR + "/clip.avatar";
		}
		// Deletes any old file at the path before the JPEG is written.
		FileUtils.deleteFileByPath(savePath);// 删除已有图片

		// 保存为JPG格式
		boolean result = ImageUtils.saveBitmap(bitmap, savePath, Bitmap.CompressFormat.JPEG);
		if (!result) {
			savePath = null;
		}
		return savePath;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// initViews runs first so the mode flags are set before anything else. The compression
		// task gets the original path even when it is null.
		initViews();
		savePath = getIntent().getStringExtra("save_path");
		oriPath = getIntent().getStringExtra("ori_path");// 获取原图保存路径
		new PhotoCompressTask(this).execute(oriPath);

		EventBus.getDefault().register(this);
	}

	/**
	 * 回传裁剪后图片的路径
	 *
	 * @param savePath 保存后的图片路径
	 */
	private void returnResult(String savePath) {
		Intent i = new Intent();
		i.putExtra("save_path", savePath);
		// compressed_path is sent even when savePath is null.
		i.putExtra("compressed_path", compressedPath);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * 获取图片裁剪框内容，保存后返回。
	 */
	private void cropAndConfirm() {
		// Any exception from cropping, saving or starting the upload shows a toast and finishes
		// with RESULT_CANCELED. A null path from a failed save is passed on as is.
		Bitmap bitmap;
		try {
			bitmap = cropView.getCropBitmap();
			String path = saveCroppedBitmap(bitmap);
			if (fromUserInfo) {
				uploadAvatar(path);
			} else {
				returnResult(path);
			}
		} catch (Exception e) {
			ToastUtils.showShortToast(getString(R.string.cloudphotos_error_crop_avatar));
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
	}

	private void uploadAvatar(String avatarPath) {
		// Without a valid token the page cancels and closes; otherwise PhotoCropCallback, given
		// the path, receives the response.
		if (!OauthStore.isTokenValid(OauthStore.loadOauth(this))) {
			ToastUtils.showShortToast(R.string.cloudphotos_token_invalid_tip);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		UserInfoParameters parameters = new UserInfoParameters();
		parameters.setAvatar(avatarPath);
		PhotoCropCallback callback = new PhotoCropCallback(this, avatarPath);
		AccountApi.updateUserInfo(hostContext, parameters, callback );
	}

	/**
	 * 初始化裁剪区域
	 *
	 * @param path 图片路径
	 */
	private void loadCropImage(String path) {
		// cropView is looked up only here, so a crop before this runs meets a null view, and the
		// NullPointerException lands in cropAndConfirm's catch.
		File oriImg = new File(path);
		if (oriImg.exists()) {
			cropView = (PhotoCropView) findViewById(R.id.pcv_crop_photo);
			Point point = getScreenSize(this);
			int targetWidth = point.x;
			int targetHeight = point.y;

			Bitmap bitmap = loadScaledBitmap(oriImg.getAbsolutePath(),
					targetWidth , targetHeight );
			// A decode failure closes the page without a toast.
			if (bitmap == null) {
				finish();
			} else {
				cropView.setBitmap(bitmap);
			}
		} else {
			ToastUtils.showShortToast(getString(R.string.cloudphotos_picture_read_fail));
			finish();
		}
	}

	private void initViews() {
		// Both mode flags default to false when the extras are absent.
		fromUserInfo = getIntent().getBooleanExtra("EXTRA_FROM_USER_INFO", false);
		fromCamera = getIntent().getBooleanExtra("EXTRA_FROM_CAREMA", false);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		selectButton = (Button) findViewById(R.id.btn_select);
		cancelButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		if (fromCamera) {
			cancelButton.setText(R.string.cloudphotos_remake);
		} else {
			cancelButton.setText(R.string.cloudphotos_cancel);
		}
	}

	public static String getCompressedPath(PhotoCropActivity activity) {
		return activity.compressedPath;
	}

	public static void loadCropImage(PhotoCropActivity activity, String path) {
		activity.loadCropImage(path);
	}

	public static void returnResult(PhotoCropActivity activity, String savePath) {
		activity.returnResult(savePath);
	}

	@Override
	public void onClick(View v) {
		if(isFastClick(500)){
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			// Camera photos report RESULT_OK with extra_remake so the caller can tell a retake
			// from a cancel.
			if (fromCamera) {
				Intent i = new Intent();
				i.putExtra("extra_remake", true);
				setResult(RESULT_OK, i);
				finish();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		} else if (id == R.id.btn_select) {
			cropAndConfirm();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudphotos_photo_crop_activity);
		initData();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 接收EventBus 中的信息
	 * @param holder 包含user对象
	 */
	@Subscribe
	public void onEvent(UserHolder holder) {
		if (holder != null && holder.getUser() != null) {
			finish();
		}
	}

}
