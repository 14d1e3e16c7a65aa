/*
 * A transparent screen that opens a two-item dialog (album or camera), gets an image path, sends
 * it to PhotoCropActivity and returns the crop's save_path to its caller. Request code 100 is a
 * camera capture to capturePath, 101 is the crop result, and 102 is a picked image whose URI is
 * resolved to a file path. Any result other than RESULT_OK finishes the screen with a slide-out.
 * It registers on EventBus in onCreate and unregisters in onDestroy, finishing when a UserHolder
 * event carries a user.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AvatarBackClickListener;
import unnamed.AvatarCancelListener;
import unnamed.AvatarDialogCancelListener;
import unnamed.AvatarSourceListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.PathResolver;
import unnamed.OptionDialog;
import unnamed.OptionDialogBuilder;
import unnamed.StoragePaths;
import unnamed.StorageUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UserHolder;

public class AddAvatarActivity extends CpBaseActivity {
	private static final String tag = AddAvatarActivity.class.getName();
	private OptionDialog photoDialog;

	/**
	 * True when the launching intent has a "from" extra at all, whatever its value; read through
	 * isFromExtra.
	 */
	private boolean hasFromExtra;

	/**
	 * Kept in a field because the camera result does not return the file path; case 100 reads it.
	 */
	private String capturePath;

	private String[] dialogItems;

	private void cancelPendingTasks() {
		// A tap on the root view is handled by AvatarBackClickListener.
		findViewById(R.id.rootView).setOnClickListener(
				new AvatarBackClickListener(this));
	}

	/**
	 * Returns false, without starting anything, when storage is not mounted or the path is empty
	 * or names no file. The caller's EXTRA_FROM_USER_INFO flag is passed on to the crop screen.
	 */
	private boolean cropPicture(String filePath, boolean isFromCamera) {
		boolean success = false;
		if (StorageUtil.isExternalStorageMounted()) {
			if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
				Intent intent = new Intent(this, PhotoCropActivity.class);
				intent.putExtra("EXTRA_FROM_USER_INFO", getIntent()
						.getBooleanExtra("EXTRA_FROM_USER_INFO", false));
				intent.putExtra("EXTRA_FROM_CAREMA", isFromCamera);
				intent.putExtra("ori_path", filePath);
				startActivityForResult(intent, 101);
				success = true;
			}
		}
		return success;
	}

	private void buildPhotoDialog() {
		// Item 0 is the album and item 1 is the camera; AvatarSourceListener receives the chosen
		// item.
		dialogItems = new String[2];
		dialogItems[0] = getString(R.string.cloudphotos_select_from_album);
		dialogItems[1] = getString(R.string.cloudphotos_take_photo);
		OptionDialogBuilder builder = new OptionDialogBuilder(this);
		builder.setItems(dialogItems)
				.setNegativeButton(R.string.cloudphotos_cancel,
						new AvatarDialogCancelListener(this))
				.setOnItemClickListener(new AvatarSourceListener(this))
				.setCancelListener(new AvatarCancelListener(this));
		photoDialog = builder.create();
	}

	private void takePhoto() {
		if (StorageUtil.isExternalStorageMounted()
				&& StorageUtil.isStorageAvailable()) {
			File file;
			String path = StoragePaths.getCacheDirectory(this) + "/";
			file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// The name is a yyyyMMddHHmmss timestamp plus .avatar, so two captures in the same
			// second share one file.
			String fileName = dateFormat.format(new Date()) + ".avatar";
			File saveFile = new File(path, fileName);
			Uri uri = Uri.fromFile(saveFile);
			// 设置照片保存路径和图片名称
			capturePath = path + fileName;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 控制照片的保存位置
			startActivityForResult(intent, 100);
		} else {
			ToastUtils.showShortToast(R.string.cloudphotos_sdcard_inavailabel);
			
		}

		
	}

	public static boolean isFromExtra(AddAvatarActivity mActivity) {
		return mActivity.hasFromExtra;
	}

	public static void openCamera(AddAvatarActivity mActivity) {
		mActivity.takePhoto();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			finish();
			overridePendingTransition(0, R.anim.cloudphotos_slide_out_to_bottom);
			return;
		}

		boolean isOk = true;
		switch (requestCode) {
		case 100:// 照相
			cropPicture(capturePath, true);
			break;
		case 101://从intent里获取选择的相片路径
			// A remake request from the crop screen goes straight back to the camera; otherwise
			// save_path is returned as RESULT_OK. Either way this case returns before the isOk
			// check.
			boolean isRemake = data.getBooleanExtra("extra_remake", false);
			if (isRemake) {
				takePhoto();
			} else {
				Intent intent = new Intent();
				intent.putExtra("save_path", data.getStringExtra("save_path"));
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.cloudphotos_slide_out_to_bottom);
			}
			return;
		case 102:// 从相册获取图片
			// First it tries PathResolver. If that gives no path, it crops the raw URI path; if
			// that fails, isOk becomes false. Below API 19 that false leads to the read-failure
			// toast after the switch, while API 19 and up try a MediaStore lookup by document id
			// and always return from inside.
			if (data != null) {
				String path = PathResolver.getPathFromUri(this, data.getData());
				if (!TextUtils.isEmpty(path)) {
					isOk = cropPicture(path, false);
				} else {
					Uri pathUri = data.getData();
					if (pathUri != null) {
						System.gc();
						String imagePath = pathUri.getPath();
						if (cropPicture(imagePath, false)) {
							return;
						} else {
							isOk = false;
						}
						if (Build.VERSION.SDK_INT >= 19) {
							try {
								String wholeID = DocumentsContract.getDocumentId(data
										.getData());
								// For a document id of "image:42" the split gives "42", and a
								// plain "42" also gives "42". That id is then used as the
								// MediaStore _ID to find the file path in the DATA column.
								String[] split = wholeID.split(":");
								String id;
								if (split.length > 1) {
									id = split[1];
								} else if (split.length > 0) {
									id = split[0];
								} else {
									ToastUtils.showShortToast(getString(R.string.cloudphotos_picture_read_fail));
									finish();
									overridePendingTransition(0,
											R.anim.cloudphotos_slide_out_to_bottom);
									return;
								}
								String[] column = { MediaStore.Images.Media.DATA };
								String sel = MediaStore.Images.Media._ID + "=?";
								Cursor cursor = this.getContentResolver().query(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										column, sel, new String[] { id }, null);
								int columnIndex = cursor.getColumnIndex(column[0]);
								// When the cursor finds no row, nothing is cropped and no toast is
								// shown, but the screen stays open.
								if (cursor.moveToFirst()
										&& !cropPicture(cursor.getString(columnIndex),
												false)) {
									ToastUtils.showShortToast(getString(R.string.cloudphotos_picture_read_fail));
									finish();
									overridePendingTransition(0,
											R.anim.cloudphotos_slide_out_to_bottom);
								}
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.showShortToast(getString(R.string.cloudphotos_picture_read_fail));
								finish();
								overridePendingTransition(0,
										R.anim.cloudphotos_slide_out_to_bottom);
								return;
							}
							return;
						}
					}
				}
			}
			break;
		}
		if (!isOk) {
			ToastUtils.showShortToast(getString(R.string.cloudphotos_picture_read_fail));
			finish();
			overridePendingTransition(0, R.anim.cloudphotos_slide_out_to_bottom);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudphotos_activity_transparent);
		Intent i = getIntent();
		// Only the presence of the "from" extra is checked.
		if (i.hasExtra("from")) {
			hasFromExtra = true;
		} else {
			hasFromExtra = false;
		}
		buildPhotoDialog();
		// The dialog is built and shown at once, so the screen opens with the source choice.
		photoDialog.show();

		EventBus.getDefault().register(this);
		cancelPendingTasks();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEvent(UserHolder event) {
		// The screen finishes only when both the event and its user are non-null.
		if (event != null && event.getUser() != null) {
			finish();
		}
	}
}
