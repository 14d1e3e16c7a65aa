/*
 * Lets the user position a picture behind a fixed overlay and saves the cropped result as a JPEG
 * whose paths go back to the caller. onCreate inflates the layout, then loadImage reads the output
 * size and paths from the intent and runs CropImageTask on the original path. A path handed back
 * through returnCroppedImage is decoded at screen size and given to the crop view. Touches are
 * routed to that view as one-finger drags or two-finger gestures, and the select button crops,
 * saves and finishes with RESULT_OK.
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
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.widget.CropImageView;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import java.io.File;
import java.io.IOException;

import unnamed.ToastUtils;
import unnamed.ImageUtils;
import unnamed.DensityUtil;
import unnamed.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.CropImageTask;
import unnamed.UserHolder;
import unnamed.StoragePaths;

/**
 * 裁切、编辑头像的 **界面 **
 * 
 */
public class CropImageActivity extends CpBaseActivity implements View.OnClickListener {

	private CropImageView cropView;
	private String oriPath = null;
	private String savePath = null;
	/**
	 * Fixed path returned to the caller as compressed_path and exposed through getImagePath;
	 * nothing in this class writes to it.
	 */
	private String compressedPath = StoragePaths.ROOT_DIR + "/compressed.avatar";
	/**
	 * 10 while one finger drags, 11 after a second finger lands, 0 after a two-finger gesture
	 * ends.
	 */
	private int touchState;
	/**
	 * Pixel size passed to cropBitmap; 196 when the intent lacks outputSize.
	 */
	private int outputSize;

	/**
	 * 根据指定的图像路径和大小获取按比例采样的图像，并按 EXIF 方向信息旋转。
	 * 第一次解码只读取宽度和高度，第二次解码得到按比例压缩过的图像。
	 * 
	 * @param path 图像的路径
	 * @param viewWidth 用于计算采样比例的宽度
	 * @param viewHeight 用于计算采样比例的高度
	 * @return 生成的图像
	 */
	public static Bitmap decodeSampledBitmap(String path, float viewWidth, float viewHeight) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		float scale = 0;

		opts.inJustDecodeBounds = false;
		int bitmapWidth = opts.outWidth;
		int bitmapHeight = opts.outHeight;

		// Landscape or square images scale by width and portrait ones by height, and only when
		// larger than the view. Example: a 4000x3000 photo for a 1080-wide screen gives 4000/1080
		// ≈ 3.7, truncated to an inSampleSize of 3, which the decoder rounds down to the power of
		// two 2.
		if (bitmapWidth >= bitmapHeight && bitmapWidth > viewWidth) {// 缩放比
			scale = opts.outWidth / viewWidth;
		} else if (bitmapWidth < bitmapHeight && bitmapHeight > viewHeight) {
			scale = opts.outHeight / viewHeight;
		}
		opts.inSampleSize = (scale > 0) ? (int) scale : 1;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

		// Only the three pure rotation tags are applied; mirrored or undefined orientations, or a
		// failure to read EXIF, return the bitmap unrotated.
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int rotate = 0;
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}
			if (rotate != 0 && bitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotate);
				// The decoded bitmap is rotated to match the EXIF orientation before cropping. A
				// null bitmap is returned as is.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		} catch (IOException e) {
		}
		return bitmap;
	}

	public static Point getScreenSize(Context context) {

		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int heightPixels = dm.heightPixels;
		int widthPixels = dm.widthPixels;
		return new Point(widthPixels, heightPixels);
	}

	private String saveAvatar(Bitmap bmp) {

		// Without a save_path extra the crop goes to clip.avatar under the storage root.
		if (TextUtils.isEmpty(savePath)) {
			savePath = StoragePaths.ROOT_DIR + "/clip.avatar";
		}
		// The old file at savePath is replaced by the crop. The returned savePath is null only
		// when that write fails.
		FileUtils.deleteFileByPath(savePath);

		if (!ImageUtils.saveBitmap(bmp, savePath, Bitmap.CompressFormat.JPEG)) {
			savePath = null;
		}
		return savePath;
	}

	/**
	 * 加载需要裁剪的图片
	 */
	private void loadImage() {
		outputSize = getIntent().getExtras().getInt("outputSize", 196);
		savePath = getIntent().getStringExtra("save_path");
		oriPath = getIntent().getStringExtra("ori_path");
		bindClickListeners();
		EventBus.getDefault().register(this);
		// The task gets the original path; showImage runs only once a path comes back through
		// returnCroppedImage.
		new CropImageTask(this).execute(oriPath);
	}

	/**
	 * 显示需要裁剪的图片
	 */
	private void showImage(String path) {
		File fileImg = new File(path);
		if (fileImg.exists()) {
			cropView = (CropImageView) findViewById(R.id.cimgview);
			Point point = getScreenSize(this);
			// Decoding targets the screen size, so the bitmap is no larger than needed for
			// display.
			Bitmap bmp = decodeSampledBitmap(fileImg.getAbsolutePath(), point.x, point.y);
			// Screens at least 720 pixels wide get the large overlay frame.
			if (point.x >= 720) {
				findViewById(R.id.imgView_foreground).setBackgroundResource(R.drawable.cloudphotos_mm_capture_large);
			} else {
				findViewById(R.id.imgView_foreground).setBackgroundResource(R.drawable.cloudphotos_mm_capture);
			}

			if (bmp == null) {
				finish();
			} else {
				// The view height excludes the status bar, so its area matches the visible window
				// below it.
				cropView.init(this, point.x, point.y - DensityUtil.getStatusBarHeight(this.getApplicationContext()), bmp);
			}
		} else {
			ToastUtils.showShortToast(getString(R.string.cloudphotos_picture_read_fail));
			finish();
		}
	}

	private void bindClickListeners() {

		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_select).setOnClickListener(this);
	}

	/***** ↓↓ implements OnClickListener ↓↓ *****/
	@Override
	public void onClick(View arg0) {

		if (isFastClick(500)) {
			return;
		}
		int id = arg0.getId();
		if (id == R.id.btn_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (id == R.id.btn_select) {
			try {
				// A failed save still returns RESULT_OK, with a null save_path. An exception from
				// cropping or saving shows an error toast and returns RESULT_CANCELED.
				savePath = saveAvatar(cropView.cropBitmap(outputSize));
				Intent data = new Intent();
				data.putExtra("save_path", savePath);
				data.putExtra("compressed_path", compressedPath);
				setResult(RESULT_OK, data);
				finish();
			} catch (Exception e) {
				ToastUtils.showShortToast(getString(R.string.cloudphotos_error_crop_avatar));
				setResult(RESULT_CANCELED, new Intent());
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Running out of memory while inflating the layout ends the activity before anything is
		// loaded.
		try {
			setContentView(R.layout.cloudphotos_activity_crop_image);
		} catch (OutOfMemoryError e) {
			finish();
			return;
		}
		loadImage();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEvent(UserHolder event) {

		if (event != null && event.getUser() != null) {

			finish();
		}
	}

	public static String getImagePath(CropImageActivity activity) {
		return activity.compressedPath;
	}

	public static void returnCroppedImage(CropImageActivity activity, String path) {
		activity.showImage(path);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN starts a drag, ACTION_POINTER_2_DOWN switches to a two-finger gesture, and
		// ACTION_UP ends whichever is active. Until the crop view exists, every touch goes
		// straight to the base class.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (cropView != null) {
				touchState = 10;
				cropView.onTouchDown(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (cropView != null) {
				if (touchState == 11) {
					cropView.onMultiTouchEnd();
					touchState = 0;
				} else if (touchState == 10) {
					cropView.onDragEnd();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_2_DOWN:
			if (cropView != null) {
				cropView.onPointerDown(event);
				touchState = 11;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (cropView != null) {
				if (touchState == 11) {
					cropView.onMultiTouchMove(event);
				}
				if (touchState == 10) {
					cropView.onDragMove(event);
					// Drag moves are consumed here; two-finger moves and other events still reach
					// the base class.
					return true;
				}
			}

			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}
}
