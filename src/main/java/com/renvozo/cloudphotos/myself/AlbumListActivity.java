/*
 * Shows the album list for the user id held by OauthStore, with pull-to-refresh, paging by pages
 * of 100 entries, and an edit mode in which a panel slides down for typing a new album name.
 * Requests go out through AlbumActions tagged with TAG. Results come back as EventBus events on
 * the main thread, and each handler drops events whose name is not TAG. The handlers then update
 * albums, page, hasMore, refreshing and submitting. The albums list is handed to the adapter, so
 * in-place edits to it show once notifyDataSetChanged runs. onCreate calls initViews before
 * cancelPendingTasks, which needs the refreshLayout that initViews looks up.
 */
package com.renvozo.cloudphotos.myself;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.Album;
import com.renvozo.cloudphotos.widget.ScrollDetectRefreshLayout;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlbumActions;
import unnamed.AlbumListAdapter;
import unnamed.AlbumListEvent;
import unnamed.AlbumListGestureListener;
import unnamed.AlbumListHandler;
import unnamed.AlbumListLoadMoreListener;
import unnamed.AlbumListRefreshListener;
import unnamed.AlbumListScrollListener;
import unnamed.AlbumListTouchListener;
import unnamed.AlbumLoadMoreListener2;
import unnamed.AlbumSearchCloseAnimationListener;
import unnamed.AlbumSearchDismissListener;
import unnamed.AlbumSearchOpenAnimationListener;
import unnamed.AlbumSearchShowListener;
import unnamed.AlbumSearchTextWatcher;
import unnamed.ApiRequests;
import unnamed.AppPrefs;
import unnamed.ClickThrottle;
import unnamed.CountedItem;
import unnamed.DialogBuilder;
import unnamed.DialogDismissListener;
import unnamed.ErrorCodeHandler;
import org.greenrobot.eventbus.EventBus;
import unnamed.LabeledItem;
import unnamed.MediaEntry;
import unnamed.MediaState;
import unnamed.NetworkUtil;
import unnamed.NetworkUtils;
import unnamed.OauthStore;
import unnamed.RefreshStartTask;
import unnamed.RefreshStopTask;
import unnamed.AlbumRenameConfirmListener;
import unnamed.SimpleNamedItem;
import unnamed.SlideMarginAnimation;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

public class AlbumListActivity extends CpBaseActivity implements
		View.OnClickListener, AlbumLoadMoreListener2 {

	/**
	 * Backing list shared with the adapter created in initViews; it is edited in place and never
	 * replaced.
	 */
	private ArrayList<Album> albums = new ArrayList<Album>();
	private AlbumListAdapter adapter;
	/**
	 * Only these two values are used; mode is saved under "state" by onSaveInstanceState.
	 */
	private final static int NORMAL_MODE = 3;
	private final static int EDIT_MODE = 2;
	private int mode = NORMAL_MODE;
	private ListView albumList;
	private TextView leftLabel;
	private TextView rightLabel;

	private ScrollDetectRefreshLayout refreshLayout;

	/**
	 * Number of the last page merged into albums, starting at 1; a load-more request asks for page
	 * + 1.
	 */
	private int page = 1;
	private Gson gson = new Gson();
	private EditText albumNameInput;
	private Button submitButton;
	private GestureDetector gestureDetector;

	/**
	 * Index stored by prepareMoveToTop and read by the action-4 branch of the AlbumListEvent
	 * handler, which moves that entry to index 0.
	 */
	private int renamePosition;
	/**
	 * True after a page of exactly 100 albums came back; onLoadMore asks for nothing while it is
	 * false.
	 */
	private boolean hasMore = false;

	private final static String TAG = "AlbumListActivity";

	/**
	 * Set while a list request is in flight so onLoadMore does not send a second one;
	 * onBackPressed also reads it.
	 */
	private boolean refreshing = false;
	/**
	 * Blocks a second add request until an event handler or onStart clears it.
	 */
	private boolean submitting = false;

	private TextWatcher nameWatcher = new AlbumSearchTextWatcher(this);
	private LinearLayout editLayout;
	/**
	 * Dialog passed to renameAlbum, kept so the rename branch of the AlbumListEvent handler can
	 * dismiss it.
	 */
	private Dialog renameDialog = null;

	private Handler handler = new AlbumListHandler(this);

	private AbsListView.OnScrollListener scrollListener = new AlbumListScrollListener(this);

	/**
	 * Resets page to 1 even when offline. When the network is up, it shows the refresh spinner and
	 * requests page 1.
	 */
	private void cancelPendingTasks() {
		page = 1;
		if (!NetworkUtils.isNetworkAvailable(this)) {
			return;
		}
		refreshDelayed();
		refreshing = true;
		AlbumActions.listAlbums(page, TAG);
	}

	/**
	 * Callers change mode before calling this, so entering edit mode turns the arrow from 0 to 45
	 * degrees and leaving turns it back; setFillAfter keeps the end angle after the 300 ms run.
	 */
	private void rotateArrow(View arrow) {
		RotateAnimation rotate = null;
		if (mode == NORMAL_MODE) {
			rotate = new RotateAnimation(45, 0, RotateAnimation.RELATIVE_TO_SELF,
					0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		} else {
			rotate = new RotateAnimation(0, 45, RotateAnimation.RELATIVE_TO_SELF,
					0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		}
		rotate.setFillAfter(true);
		rotate.setDuration(300);
		arrow.startAnimation(rotate);
	}

	private void addAlbum(String name) {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			if (isValidName(name)) {
				// The submit button stays disabled and submitting stays true until an event
				// handler or onStart re-enables them.
				submitButton.setEnabled(false);
				AlbumActions.removeMainBeautify(TAG, name);
				submitting = true;
			} else {
				ToastUtils
						.showShortToast(getString(R.string.cloudphotos_no_space));
			}
		} else {
			showNetworkError();
		}
	}


	private void initActionBar() {
		leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
		leftLabel.setText(R.string.cloudphotos_back);
		leftLabel
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.cloudphotos_btn_back_selector,
						0, 0, 0);

		leftLabel.setOnClickListener(this);

		rightLabel = (TextView) findViewById(R.id.action_bar_right_label);
		rightLabel.setText("");
		rightLabel.setOnClickListener(this);
		// setBackground exists only from JELLY_BEAN on, so older releases use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			rightLabel.setBackground(getResources().getDrawable(
					R.drawable.cloudphotos_btn_add_selector));
		}else{
			rightLabel.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cloudphotos_btn_add_selector));
		}

		TextView title = (TextView) findViewById(R.id.main_title);
		title.setText(R.string.cloudphotos_btn_album_list);
		// Gesture detector and top-bar touch listener are built after the labels above are set.
		gestureDetector = new GestureDetector(AlbumListActivity.this, new AlbumListGestureListener(this, null));

		findViewById(R.id.top_bar).setOnTouchListener(new AlbumListTouchListener(this));
	}

	private boolean isValidName(String name) {
		// A name of only spaces, e.g. "   ", trims to empty and is rejected; a null name would
		// throw here.
		return !TextUtils.isEmpty(name.trim());
	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		albumNameInput = (EditText) findViewById(R.id.addAlbumText);
		albumNameInput.addTextChangedListener(nameWatcher);
		editLayout = (LinearLayout) findViewById(R.id.edit_layout);

		View outsideEditPanel = findViewById(R.id.edit_panel);
		outsideEditPanel.setOnClickListener(this);

		refreshLayout = (ScrollDetectRefreshLayout) findViewById(R.id.swipe_layout);
		refreshLayout.setColorSchemeResources(R.color.main_purple);
		refreshLayout.setOnRefreshListener(new AlbumListRefreshListener(this));
		refreshLayout.setScrollUpListener(new AlbumListLoadMoreListener(this));

		adapter = new AlbumListAdapter(this, albums);
		albumList = (ListView) findViewById(R.id.album_list);
		albumList.setAdapter(adapter);
		adapter.setListView(albumList);
		// The adapter calls back onLoadMore on this activity when the list nears its end.
		adapter.setLoadMoreListener(this);

		findViewById(R.id.rootView).setOnClickListener(this);

		albumList.setOnScrollListener(scrollListener);

		// The same scroll listener instance goes to both the list and the adapter.
		adapter.setScrollListener(scrollListener);
	}

	/**
	 * Near the end of the list asks for the page after the last one listed, one request at a time and
	 * only while the last page was a full one.
	 */
	@Override
	public void onLoadMore() {
		if (hasMore && !refreshing) {
			refreshing = true;
			AlbumActions.listAlbums(page + 1, TAG);
		}
	}

	private void submitAlbumName() {
		if (!submitting) {
			// number of code points: UTF-32BE has 4 bytes for each and writes no byte order mark
			int length = albumNameInput.getText().toString().getBytes(Charset.forName("UTF-32BE")).length / 4;
			// More than 20 code points is rejected; e.g. a 21-letter name gives 84 bytes, 84 / 4 =
			// 21, and shows the too-many toast.
			if (length > 20) {
				ToastUtils.showShortToast(R.string.cloudphotos_world_too_many);
			} else {
				addAlbum(albumNameInput.getText().toString());
			}
		}

	}

	private void stopRefreshing() {
		// Stopping is posted to the layout's queue rather than done inline, and only while the
		// spinner is showing.
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.post(new RefreshStopTask(this));
		}
	}

	private void toggleEditMode() {
		if (adapter==null){
			return;
		}
		// Any expanded row is collapsed before switching mode in either direction.
		adapter.resetExpanded();
		if (mode == NORMAL_MODE) {
			// Entering edit mode needs the network; leaving it does not.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtils.showNetworkError();
				return;
			}

			adapter.setEditMode(true);
			mode = EDIT_MODE;
			albumNameInput.setText("");
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.cloudphotos_slide_in_from_top);
			animation.setAnimationListener(new AlbumSearchOpenAnimationListener(this));
			editLayout.startAnimation(animation);

			findViewById(R.id.edit_panel).setVisibility(View.VISIBLE);
			rotateArrow(rightLabel);
			// Submit starts disabled because the name field was just cleared.
			submitButton.setEnabled(false);
			// The back label is hidden while the edit panel is open and shown again on leaving.
			leftLabel.setVisibility(View.INVISIBLE);

		} else if (mode == EDIT_MODE) {
			adapter.setEditMode(false);
			mode = NORMAL_MODE;
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.cloudphotos_slide_out_to_top);
			animation.setAnimationListener(new AlbumSearchCloseAnimationListener(this));
			editLayout.startAnimation(animation);

			rotateArrow(rightLabel);
			leftLabel.setVisibility(View.VISIBLE);
		}
	}

	private void loadCachedAlbums() {
		long uid = OauthStore.loadOauth(this).getUid();
		// A uid of 0 means there is no cache key to read, so the list stays empty until the first
		// request returns.
		if (0 == uid) {
			return;
		}

		Object obj = AppPrefs.getCachedObject("album_list_cache_" + String.valueOf(uid), null);

		if (null != obj && obj instanceof ArrayList) {
			ArrayList<Album> cachedAlbums = (ArrayList<Album>) obj;
			albums.clear();
			page = 1;
			// Fewer than 100 cached entries means no further page; otherwise hasMore keeps its
			// current value.
			if (cachedAlbums.isEmpty() || cachedAlbums.size() < 100) {
				hasMore = false;
			}
			albums.addAll(cachedAlbums);
		}
	}

	private void refreshDelayed() {
		if (refreshLayout != null && !refreshLayout.isRefreshing()) {
			// Start is posted 20 ms later, and only if the spinner is not already showing.
			refreshLayout.postDelayed(new RefreshStartTask(this), 20);
		}
	}

	public void onItemClick(int which) {
		String id = albums.get(which).getId();
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			AlbumActions.destroyAlbum(TAG, id);
		} else {
			showNetworkError();
		}
	}

	public void openAlbumDetail(int which, Album current) {
		// Throttled double taps and a null album are ignored; the action-1 branch of the
		// AlbumListEvent handler passes -1 as which, and which is not read here.
		if (ClickThrottle.isFastClick() || current==null) {
			return;
		}
		// Edit mode is closed first so the list is back in normal mode on return.
		if (mode == EDIT_MODE) {
			toggleEditMode();
		}
		Intent intent = new Intent(AlbumListActivity.this,
				AlbumDetailActivity.class);
		intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_NAME, current.getName());
		intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_ID, current.getId());
		intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_TYPE, current.getType());
		startActivity(intent);
	}

	public void showRenameDialog(final int which, String oldName) {
		DialogBuilder builder = new DialogBuilder(this).setCancelable(false)
				.setMessage(R.string.cloudphotos_create_album_tip)
				.setTitle(R.string.cloudphotos_rename)
				.setInputText(oldName)
				.setNegativeButton(R.string.cloudphotos_btn_cancel,new DialogDismissListener(this))
				.setPositiveButton(R.string.cloudphotos_ok, new AlbumRenameConfirmListener(this, oldName, which));
		builder.setOnShowListener(new AlbumSearchShowListener(this)).setOnDismissListener(new AlbumSearchDismissListener(this));
		builder.create().show();
	}

	public void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	/**
	 * Returns true only when the request was sent; on success the dialog is stored for later
	 * dismissal.
	 */
	public boolean renameAlbum(int which, String name, Dialog dialog) {
		String id = albums.get(which).getId();
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			if (isValidName(name)) {
				renameDialog = dialog;
				AlbumActions.setMainBeautify(TAG, id, name);
			} else {
				ToastUtils.showShortToast(getString(R.string.cloudphotos_no_space));
				return false;
			}
		} else {
			showNetworkError();
			return false;
		}
		return true;
	}

	public void prepareMoveToTop(int which) {
		String id = albums.get(which).getId();
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			renamePosition = which;
			AlbumActions.setAlbumTop(TAG, id);
		} else {
			showNetworkError();
		}
	}

	public void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
		/*隐藏软键盘*/
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		imm.hideSoftInputFromInputMethod(getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	public void finish() {
		InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		localInputMethodManager.hideSoftInputFromWindow(
				getWindow().getDecorView().getWindowToken(), 0);
		super.finish();
	}


	@Override
	public void showNetworkError() {
		stopRefreshing();
		super.showNetworkError();
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back only closes the edit panel and keeps the screen open.
		if (mode != NORMAL_MODE) {
			toggleEditMode();
		} else {
			Album cameraAlbum = null;
			String cameraId = "0";
			// Later albums of type 1 overwrite earlier ones, so the last match wins; with none,
			// cameraAlbum stays null and the "index" extra is "0".
			for (Album entry : albums) {
				if (entry.getType() == 1) {
					cameraId = entry.getId();
					cameraAlbum = entry;
				}
			}


			// While a list request is in flight, the caller gets RESULT_CANCELED with no data.
			if (!refreshing) {
				Intent intent = new Intent();
				intent.putExtra("Album_list", (Parcelable) cameraAlbum);
				intent.putExtra("mode", 0);
				intent.putExtra("index", cameraId);
				setResult(RESULT_OK, intent);
			} else {
				setResult(RESULT_CANCELED);
			}

			super.onBackPressed();

			overridePendingTransition(R.anim.cloudphotos_slide_left_in, R.anim.cloudphotos_slide_right_out);
		}
	}

	@Override
	public void onClick(View view) {
		// Taps within 500 ms of the previous one are dropped.
		if (isFastClick(500)) {
			return;
		}
		int id = view.getId();
		if (id == R.id.action_bar_left_label) {
			onBackPressed();
		} else if (id == R.id.action_bar_right_label
				|| id == R.id.edit_panel) {
			toggleEditMode();
		} else if (id == R.id.btn_submit) {
			submitAlbumName();
		} else if (id == R.id.rootView) {
			adapter.resetExpanded();
			// Leaves edit mode directly rather than through toggleEditMode, using the margin slide
			// animation instead of the slide-out resource.
			if (mode == EDIT_MODE) {
				albumNameInput.setText("");
				adapter.setEditMode(false);
				mode = NORMAL_MODE;
				leftLabel.setVisibility(View.VISIBLE);
				SlideMarginAnimation animation = new SlideMarginAnimation(
						editLayout);
				editLayout.startAnimation(animation);
				rotateArrow(rightLabel);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudphotos_activity_album_list);


		// Restores the mode saved by onSaveInstanceState.
		if (savedInstanceState!=null) {
			mode = savedInstanceState.getInt("state");
			if (mode!=NORMAL_MODE){
				mode = NORMAL_MODE;
				toggleEditMode();
			}
		}

		page = 1;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		EventBus.getDefault().register(this);
		initViews();
		initActionBar();
		loadCachedAlbums();
		// The cached list fills albums first, then page 1 is requested over the network.
		cancelPendingTasks();
	}


	@Override
	protected void onDestroy() {
		// Message 7 goes to this screen's handler before the event bus and the pending requests
		// are released.
		handler.sendEmptyMessage(7);
		EventBus.getDefault().unregister(this);
		ApiRequests.cancelRequests(this,true);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final LabeledItem obj) {

		if (TextUtils.isEmpty(obj.getName()) || !obj.getName().equals(TAG)) {
			return;
		}


		// Removes the album whose id matches the subtitle, ignoring case; only the first match is
		// removed.
		hasMore = true;
		for (int i = 0; i < albums.size(); i++) {
			if (albums.get(i).getId().equalsIgnoreCase(obj.getSubtitle())) {
				albums.remove(i);
				break;
			}
		}

		// The stored latest album id is cleared if it named the removed album.
		if (obj.getSubtitle().equalsIgnoreCase(AppPrefs.getLatestAlbumId())) {
			AppPrefs.setLatestAlbumId(null);
		}
		adapter.notifyDataSetChanged();
		// With fewer than 100 left, the list is reloaded from page 1; otherwise page is stepped
		// back by one, so the next load-more asks again for the page that came after the old
		// current one.
		if (albums.size() < 100) {
			page = 1;
			AlbumActions.listAlbums(1, TAG);
		} else {
			page--;
		}
		ToastUtils.showShortToast(getString(R.string.cloudphotos_delete_success));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final MediaEntry obj) {
		if (TextUtils.isEmpty(obj.getName()) || !obj.getName().equals(TAG)) {
			return;
		}


		// Each branch falls through to the same toast, error-code handling and spinner stop.
		switch (obj.getCount()) {
			case 1:
				submitButton.setEnabled(true);
				submitting = false;
				break;
			case 2:
			case 3:
			case 4:
				page = 1;
				AlbumActions.listAlbums(1, TAG);
				break;
			case 5:
				refreshing = false;
				MediaState.autoUpload = false;
				break;
			default:
				break;
		}
		ToastUtils.showShortToast(obj.getPath());
		// The event's timestamp is truncated to int and passed on as an error code.
		ErrorCodeHandler.handleErrorCode(this, (int)obj.getTimestamp());
		stopRefreshing();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final SimpleNamedItem obj) {
		if (TextUtils.isEmpty(obj.getName()) || !obj.getName().equals(TAG)) {
			return;
		}

		refreshing = false;
		ToastUtils.showNetworkError();
		// Message 1 is sent to the handler after 1000 ms.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final CountedItem obj) {
		// Runs before the TAG check, so a CountedItem with any name stops the spinner.
		stopRefreshing();

		if (TextUtils.isEmpty(obj.getName()) || !obj.getName().equals(TAG)) {
			return;
		}


		switch (obj.getCount()) {
			case 1:
				ToastUtils.showShortToast(R.string.cloudphotos_add_album_failed);
				ToastUtils.showLoadFail();
				submitButton.setEnabled(true);
				submitting = false;
				break;
			case 2:
			case 3:
			case 4:
				// Delayed message 1 is sent only once the list view exists.
				if (albumList != null) {
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				ToastUtils.showLoadFail();
				break;
			case 5:
				refreshing = false;
				ToastUtils.showLoadFail();
				if (albumList != null) {
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			default:
				break;
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final AlbumListEvent obj) {
		if (TextUtils.isEmpty(obj.getName()) || !obj.getName().equals(TAG) || null == obj.getData()) {
			return;
		}

		if (obj.getData() instanceof ArrayList) {
			refreshing = false;
			ArrayList<Album> tmp = (ArrayList<Album>) obj.getData();
			// A full refresh replaces the list and caches this page under the user's key; a
			// non-empty load-more page advances page.
			if (!obj.isLoadMore()) {
				albums.clear();
				AppPrefs.setCachedObject("album_list_cache_" + String.valueOf(OauthStore.loadOauth(this).getUid()), tmp);
				page = 1;
			} else if (!tmp.isEmpty()) {
				page++;
			}

			// Only a page of exactly 100 entries allows another load-more; e.g. a page of 99 ends
			// paging.
			if (tmp.size() == 100) {
				hasMore = true;
			} else {
				hasMore = false;
			}

			// replace already listed albums in place with their fresh copies
			for (int i = albums.size() - 1; i >= 0; i--) {
				Album cached = albums.get(i);
				for (int k = tmp.size() - 1; k >= 0; k--) {
					Album current = tmp.get(k);
					if (cached.getId().equals(current.getId())) {
						albums.remove(i);
						albums.add(i, current);
						tmp.remove(current);
						break;
					}
				}
			}
			albums.addAll(tmp);

			adapter.notifyDataSetChanged();
			stopRefreshing();
			refreshing = false;
			MediaState.autoUpload = false;
		} else if (obj.getData() instanceof Album) {
			Album newAlbum = (Album) obj.getData();
			// Action 1 opens the new album if the server gave it an id; action 3 renames the first
			// album whose id matches, ignoring case, and dismisses the rename dialog; action 4
			// moves the entry at renamePosition to the top.
			switch (obj.getAction()) {
				case 1:
					if (!TextUtils.isEmpty(newAlbum.getId())) {
						ToastUtils.showShortToast(getString(R.string.cloudphotos_add_album_success));
						MediaState.autoUpload = true;
						openAlbumDetail(-1, newAlbum);
					} else {
						ToastUtils.showShortToast(R.string.cloudphotos_error_server_exception);
					}
					break;
				case 3:
					page = 1;
					ToastUtils.showShortToast(getString(R.string.cloudphotos_rename_success));
					for (Album album : albums) {
						if (album.getId().equalsIgnoreCase(newAlbum.getId())) {
							album.setName(newAlbum.getName());
							break;
						}
					}
					adapter.notifyDataSetChanged();
					if (renameDialog != null && renameDialog.isShowing()) {
						renameDialog.dismiss();
					}
					break;
				case 4:
					Album album = albums.remove(renamePosition);
					albums.add(0, album);
					adapter.notifyDataSetChanged();
					albumList.smoothScrollToPosition(0);
					ToastUtils.showShortToast(getString(R.string.cloudphotos_dotop_success));
					break;
				default:
					break;
			}
			dismissLoadingDialog();
			// obj.getData() is an Album here, so this reduces to action != 4: every Album result
			// except move-to-top triggers a fresh page-1 request.
			if (!(obj.getData() instanceof Album) || obj.getAction() != 4) {
				refreshing = true;
				AlbumActions.listAlbums(1, TAG);
				MediaState.autoUpload = true;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("state",mode);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clears submitting so a submit blocked when the screen was left works again on return.
		submitting = false;
	}

	// accessors used by the listeners, tasks and handler of this screen
	public static ListView getAlbumList(AlbumListActivity activity) {
		return activity.albumList;
	}

	public static void stopRefreshingStatic(AlbumListActivity activity) {
		activity.stopRefreshing();
	}

	public static void toggleEditModeStatic(AlbumListActivity activity) {
		activity.toggleEditMode();
	}

	public static Handler getHandler(AlbumListActivity activity) {
		return activity.handler;
	}

	public static void setPage(AlbumListActivity activity, int page) {
		activity.page = page;
	}

	public static int getPage(AlbumListActivity activity) {
		return activity.page;
	}

	public static void setHasMore(AlbumListActivity activity, boolean hasMore) {
		activity.hasMore = hasMore;
	}

	public static GestureDetector getGestureDetector(AlbumListActivity activity) {
		return activity.gestureDetector;
	}

	public static EditText getAlbumNameInput(AlbumListActivity activity) {
		return activity.albumNameInput;
	}

	public static boolean isSubmitting(AlbumListActivity activity) {
		return activity.submitting;
	}

	public static Button getSubmitButton(AlbumListActivity activity) {
		return activity.submitButton;
	}

	public static ScrollDetectRefreshLayout getRefreshLayout(AlbumListActivity activity) {
		return activity.refreshLayout;
	}
}
