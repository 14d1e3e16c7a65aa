/*
 * Lets the user pick an upload album from a paged, pull-to-refresh list, or create a new one, and
 * returns the chosen album id under "CurrentPosition". onCreate registers on EventBus and requests
 * page 1 through AlbumActions.listAlbums tagged with TAG. Results come back as bus events, and
 * each handler acts only on events whose tag equals TAG. An AlbumListEvent holding a list adds
 * albums and advances pageNumber, while one holding a single Album closes the screen with that
 * album's id. The right button switches between normal mode, which shows the OK button, and edit
 * mode, which slides in a name field whose submit hands the name to
 * AlbumActions.removeMainBeautify. Listener and handler classes reach private state through the
 * static accessors.
 */
package com.renvozo.cloudphotos.upload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.Album;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlbumActions;
import unnamed.AlbumListAdapter2;
import unnamed.ApiRequests;
import unnamed.AppPrefs;
import unnamed.ClickThrottle;
import unnamed.CountedItem;
import unnamed.DoubleTapGestureListener;
import unnamed.EditPanelAnimationListener;
import unnamed.EditTextWatcher;
import unnamed.ErrorCodeHandler;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventReporter;
import unnamed.GestureTouchListener;
import unnamed.ItemClickListener2;
import unnamed.KeyboardController;
import unnamed.MediaEntry;
import unnamed.MediaState;
import unnamed.NetworkUtil;
import unnamed.OauthStore;
import unnamed.RefreshListener;
import unnamed.ShowKeyboardAnimationListener;
import unnamed.SimpleNamedItem;
import unnamed.StartRefreshTask;
import unnamed.StatReporter;
import unnamed.StopRefreshTask;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UpAlbumHandler;
import unnamed.VisibilityListener;
import unnamed.AlbumListEvent;

public class UpAlbumActivity extends CpBaseActivity implements View.OnClickListener {
    public static final String TAG = UpAlbumActivity.class.getSimpleName();
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<Album> albums = new ArrayList<Album>();
    private AlbumListAdapter2 albumAdapter;
    /**
     * Album id to preselect and to return. It comes from the extra and is compared with
     * Album.getId(); it is filled from the first type-1 album when empty.
     */
    private String currentAlbumId = "";
    /**
     * -1 until a list is loaded in which currentAlbumId is found; after that the automatic
     * selection and scroll no longer run.
     */
    private int selectedPosition = -1;
    private TextView titleView, leftLabel, rightLabel;
    private LinearLayout editLayout;
    private Button submitButton, okButton;
    private EditText addAlbumEdit;
    private ListView albumListView;
    /**
     * Either MODE_NORMAL or MODE_EDIT; the two values share the button and back-key handling.
     */
    private int editMode = MODE_NORMAL;
    private Gson gson = new Gson();
    /**
     * True from a create request until a result or failure event resets it.
     */
    private boolean submitting = false;
    /**
     * loadAlbums resets it to 1, and each non-empty list received adds 1.
     */
    private int pageNumber = 1;
    private GestureDetector gestureDetector;

    private Handler handler = new UpAlbumHandler(this);

    private TextWatcher textWatcher = new EditTextWatcher(this);

    private VisibilityListener listener = new KeyboardController(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudphotos_activity_album_list);
        // Without extras the screen shows an error and finishes without registering on the bus or
        // loading anything.
        if (getIntent().getExtras() != null) {
            currentAlbumId = getIntent().getExtras().getString("CurrentPosition");
            EventBus.getDefault().register(this);
            // ADJUST_PAN makes the keyboard pan the window rather than resize it, which keeps the
            // name field in place while typing.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            initViews();
            loadAlbums();
        } else {
            ToastUtils.showShortToast(R.string.cloudphotos_error_data_illegal);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // After unregistering, the TAG-filtered handlers no longer run for this screen.
        EventBus.getDefault().unregister(this);
        ApiRequests.cancelRequests(this, true);
        super.onDestroy();
    }

    private static final int MODE_EDIT = 2;
    private static final int MODE_NORMAL = 3;

    private void initViews() {
        leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
        leftLabel.setOnClickListener(this);

        leftLabel.setText(R.string.cloudphotos_back);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);

        rightLabel = (TextView) findViewById(R.id.action_bar_right_label);
        rightLabel.setOnClickListener(this);
        // setBackground exists only from API 16; older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            rightLabel.setBackground(getResources().getDrawable(R.drawable.cloudphotos_btn_add_selector));
        else
            rightLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloudphotos_btn_add_selector));
        rightLabel.setText("");

        titleView = (TextView) findViewById(R.id.main_title);
        titleView.setText(R.string.cloudphotos_select_album);

        submitButton = ((Button) findViewById(R.id.btn_submit));
        submitButton.setOnClickListener(this);
        // Within this class only the result and failure event handlers enable it again.
        submitButton.setEnabled(false);

        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        findViewById(R.id.edit_panel).setOnClickListener(this);

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        okButton.setVisibility(View.VISIBLE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeResources(R.color.main_purple);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // The adapter shares the albums list object, so adding to the list and calling
        // notifyDataSetChanged refreshes the view.
        albumAdapter = new AlbumListAdapter2(this, albums, selectedPosition);
        albumListView = (ListView)findViewById(R.id.album_list);
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(new ItemClickListener2(this));

        addAlbumEdit = (EditText) findViewById(R.id.addAlbumText);
        addAlbumEdit.addTextChangedListener(textWatcher);

        gestureDetector = new GestureDetector(this, new DoubleTapGestureListener(this, null));

        findViewById(R.id.top_bar).setOnTouchListener(new GestureTouchListener(this));
    }

    /** 获取当前相册的位置 */
    private int cancelPendingTasks() {
        // Linear search for currentAlbumId; returns -1 when it is absent or the list is empty. For
        // example, with ids "a", "b", "c" and current id "b" it returns 1.
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).getId().equals(currentAlbumId)) {
                return i;
            }
        }
        return -1;
    }

    private void openAlbumDetail(int position){
        Album mAlbum = albums.get(position);
        // An empty album only shows a toast; otherwise the detail screen opens unless
        // ClickThrottle reports a fast click.
        if (mAlbum.getMedia_count() < 1) {
            ToastUtils.showShortToast(R.string.cloudphotos_album_is_empty);
        } else if (!ClickThrottle.isFastClick()){
            Album album = albums.get(position);
            Intent intent = new Intent();
            intent.setClass(UpAlbumActivity.this, AlbumDetailActivity.class);
            intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_ID, album.getId());
            intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_NAME, album.getName());
            // Tells the detail screen that it was opened from album selection.
            intent.putExtra(AlbumDetailActivity.EXTRA_FROM_SELECT_ALBUM, true);
            startActivity(intent);
        }
    }

    private void rotateArrow(View arrowView){
        RotateAnimation rotateAnimation;
        // toggleEditMode changes editMode before calling this, so entering edit mode turns 0 to 45
        // degrees and leaving it turns 45 back to 0. setFillAfter keeps the final angle after the
        // 300 ms animation.
        if (editMode == MODE_NORMAL) {
            rotateAnimation = new RotateAnimation(
                    45,
                    0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(
                    0,
                    45,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        arrowView.startAnimation(rotateAnimation);
    }

    private void toggleEditMode() {
        if (editMode == MODE_NORMAL) {
            // Without a network the mode stays unchanged and only an error is shown.
            if(!NetworkUtil.isNetworkAvailable(this)){
                ToastUtils.showNetworkError();
                return;
            }
            albumAdapter.setSelectable(true);
            editMode = MODE_EDIT;
            okButton.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.cloudphotos_slide_in_from_top);
            animation.setAnimationListener(new ShowKeyboardAnimationListener(this));
            editLayout.startAnimation(animation);
            findViewById(R.id.edit_panel).setVisibility(View.VISIBLE);

            rotateArrow(rightLabel);

            // Submit starts disabled on every entry into edit mode.
            submitButton.setEnabled(false);

            // The back label is hidden in edit mode; the back key instead leaves edit mode through
            // onBackPressed.
            leftLabel.setVisibility(View.INVISIBLE);

            StatReporter.reportSelectUploadAlbumAdd();
        } else if (editMode == MODE_EDIT) {
            // Clearing the field means the next entry into edit mode starts empty.
            this.addAlbumEdit.setText("");
            albumAdapter.setSelectable(false);
            editMode = MODE_NORMAL;

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.cloudphotos_slide_out_to_top);
            animation.setAnimationListener(new EditPanelAnimationListener(this));
            editLayout.startAnimation(animation);

            rotateArrow(rightLabel);

            leftLabel.setVisibility(View.VISIBLE);
        }
    }

    private boolean isValidAlbumName(String name) {
        // Names made only of whitespace are rejected; the name must not be null.
        return !TextUtils.isEmpty(name.trim());
    }

    private void submitAlbum(String albumName) {
        if(NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            if (isValidAlbumName(albumName)) {
                EventReporter.reportUploadAlbumSelectNew();
                // Submit stays disabled and submitting stays true until a MediaEntry, CountedItem
                // or AlbumListEvent resets them, which blocks a second request meanwhile.
                submitting = true;
                submitButton.setEnabled(false);
                AlbumActions.removeMainBeautify(TAG, albumName);
            } else {
                ToastUtils.showShortToast(getString(R.string.cloudphotos_no_space));
            }
        } else {
            showNetworkError();
        }
    }

    private void loadAlbums() {
        // Shows the spinner first, then asks for page 1; the result arrives as an AlbumListEvent.
        refreshAlbums();
        pageNumber = 1;
        AlbumActions.listAlbums(pageNumber, TAG);
    }

    private void refreshAlbums() {
        // The refreshing check avoids posting a second start task while a refresh is already
        // shown.
        if (refreshLayout != null && !refreshLayout.isRefreshing())
            refreshLayout.post(new StartRefreshTask(this));
    }

    private void cancelRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.post(new StopRefreshTask(this));
    }

    // accessors used by the listeners and the handler of this screen
    public static int setPageNumber(UpAlbumActivity activity, int pageNumber) {
        activity.pageNumber = pageNumber;
        return pageNumber;
    }

    public static void stopRefreshing(UpAlbumActivity activity) {
        activity.cancelRefresh();
    }

    public static Handler getHandler(UpAlbumActivity activity) {
        return activity.handler;
    }

    public static void showAlbumDetail(UpAlbumActivity activity, int position) {
        activity.openAlbumDetail(position);
    }

    public static boolean isSubmitting(UpAlbumActivity activity) {
        return activity.submitting;
    }

    public static EditText getAddAlbumEdit(UpAlbumActivity activity) {
        return activity.addAlbumEdit;
    }

    public static Button getSubmitButton(UpAlbumActivity activity) {
        return activity.submitButton;
    }

    public static int getPageNumber(UpAlbumActivity activity) {
        return activity.pageNumber;
    }

    public static int getEditMode(UpAlbumActivity activity) {
        return activity.editMode;
    }

    public static GestureDetector getGestureDetector(UpAlbumActivity activity) {
        return activity.gestureDetector;
    }

    public static Button getOkButton(UpAlbumActivity activity) {
        return activity.okButton;
    }

    public static ListView getAlbumListView(UpAlbumActivity activity) {
        return activity.albumListView;
    }

    public static SwipeRefreshLayout getRefreshLayout(UpAlbumActivity activity) {
        return activity.refreshLayout;
    }

    @Override
    public void showNetworkError() {
        cancelRefresh();
        super.showNetworkError();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode by going through onClick. onClick's 500 ms throttle
        // can drop it, and then back does nothing.
        if (editMode != MODE_NORMAL) {
            onClick(rightLabel);
        } else {
            StatReporter.reportSelectUploadAlbumBack();
            EventReporter.reportUploadAlbumSelectBack();
            Intent intent = new Intent();
            // Back returns currentAlbumId as it stands, ignoring any row selected in the list;
            // only the OK button reads the adapter's selection.
            intent.putExtra("CurrentPosition", currentAlbumId);
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // When isFastClick(500) reports true, the click is dropped.
        if (isFastClick(500)){
            return;
        }

        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            onBackPressed();
        } else if (id == R.id.action_bar_right_label || id == R.id.edit_panel) {
            toggleEditMode();
        } else if (id == R.id.btn_submit) {
            if(!NetworkUtil.isNetworkAvailable(this)){
                ToastUtils.showNetworkError();
                return;
            }
            String albumname = addAlbumEdit.getText().toString();
            // Counts code points, not UTF-16 units: UTF-32BE has 4 bytes for each and writes no
            // byte-order mark. For example, "ab" encodes to 8 bytes, giving 8/4 = 2.
            int albumname_size = albumname.getBytes(Charset.forName("UTF-32BE")).length/4;
            // The limit is 20 code points, so a 21-character name only shows a toast and sends
            // nothing.
            if (albumname_size > 20) {
                ToastUtils.showShortToast(R.string.cloudphotos_world_too_many);
            } else {
                StatReporter.reportSelectUploadAlbumOk();
                submitAlbum(albumname);
            }
        } else if (id == R.id.btn_ok) {
            StatReporter.reportSelectUploadAlbumOk();
            EventReporter.reportUploadAlbumSelectConfirm();
            // A selected row's album id replaces currentAlbumId; with no selection (a negative
            // position) the incoming id is returned.
            if (albumAdapter.getSelectedPosition() >= 0) {
                currentAlbumId = albums.get(albumAdapter.getSelectedPosition()).getId();
            }

            Intent intent = new Intent();
            intent.putExtra("CurrentPosition", currentAlbumId);
            setResult(Activity.RESULT_OK, intent);
            // Calling super skips this class's onBackPressed, so its statistics calls and result
            // are not repeated and the result set just above stands.
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaEntry mediaEntry) {
        // Count 1 re-enables submit and ends submitting, and count 5 stops the spinner. Every
        // matching event, whatever its count, shows getPath() as a toast and passes getTimestamp()
        // cast to int to ErrorCodeHandler.
        if (!TextUtils.isEmpty(mediaEntry.getTag()) && mediaEntry.getTag().equals(TAG)) {
            switch (mediaEntry.getCount()) {
                case 1:
                    submitButton.setEnabled(true);
                    submitting = false;
                    break;
                case 5:
                    cancelRefresh();
                    break;
            }
            ToastUtils.showShortToast(mediaEntry.getPath());
            ErrorCodeHandler.handleErrorCode(this, (int) mediaEntry.getTimestamp());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SimpleNamedItem simpleNamedItem) {
        if (!TextUtils.isEmpty(simpleNamedItem.getTag()) && simpleNamedItem.getTag().equals(TAG)) {
            ToastUtils.showNetworkError();
            // Message 1 goes to the handler after 1000 ms.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountedItem countedItem) {
        if (!TextUtils.isEmpty(countedItem.getTag()) && countedItem.getTag().equals(TAG)) {
            // Count 1 reports a failed album creation and unlocks submit; count 5 reports a failed
            // load and, once the list view exists, queues handler message 1 after 1000 ms.
            switch (countedItem.getCount()) {
                case 1:
                    ToastUtils.showShortToast(R.string.cloudphotos_add_album_failed);
                    ToastUtils.showLoadFail();
                    submitButton.setEnabled(true);
                    submitting = false;
                    break;

                case 5:
                    ToastUtils.showLoadFail();
                    if (albumListView != null) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumListEvent albumListEvent) {
        // Events that are null, carry another tag or carry no data are ignored.
        if (null == albumListEvent || TextUtils.isEmpty(albumListEvent.getTag()) || !albumListEvent.getTag().equals(TAG) || albumListEvent.getData() == null) {
            return;
        }

        if (albumListEvent.getData() instanceof ArrayList) {
            if (albumAdapter == null) {
                return;
            }

            submitting = false;

            ArrayList<Album> arrayList = (ArrayList<Album>) albumListEvent.getData();

            if (arrayList != null && !arrayList.isEmpty()) {
                // Only the first album of type 3 is removed, because the loop stops after one
                // removal.
                for (Iterator<Album> iterator = arrayList.iterator();
                     iterator.hasNext();) {
                    Album curAlbum = iterator.next();
                    if (3 == curAlbum.getType()) {
                        iterator.remove();
                        break;
                    }
                }
            }

            // Data not from the network replaces the current list instead of adding to it. It is
            // also stored under "album_list_cache_" plus the user id (uid 42 gives
            // "album_list_cache_42"), and not stored when the uid is 0.
            if (!albumListEvent.isFromNetwork()) {
                albums.clear();
                long uid = OauthStore.loadOauth(this).getUid();
                if (uid != 0) {
                    AppPrefs.setCachedObject("album_list_cache_" + String.valueOf(uid), arrayList);
                }
            }

            if (TextUtils.isEmpty(currentAlbumId)) {
                for (Album album : arrayList) {
                    if (1 == album.getType()) {
                        currentAlbumId = album.getId();
                        break;
                    }
                }
            }

            // An empty page leaves pageNumber unchanged.
            if(!arrayList.isEmpty()){
                pageNumber++;
            }
            albums.addAll(arrayList);

            // If currentAlbumId is not in the list yet, the search returns -1, selectedPosition
            // stays negative and this block runs again on the next list.
            if (albumAdapter != null && selectedPosition < 0) {
                albumAdapter.setSelectedPosition(cancelPendingTasks());
                selectedPosition = cancelPendingTasks();
                albumListView.smoothScrollToPosition(selectedPosition);
            }

            albumAdapter.notifyDataSetChanged();
            cancelRefresh();
        } else if (albumListEvent.getData() instanceof Album) {
            // A single Album is a newly created album: the keyboard is hidden and its id becomes
            // the result.
            Album album = (Album) albumListEvent.getData();
            addAlbumEdit.clearFocus();
            getApplication();
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(addAlbumEdit.getWindowToken(),0);
            
            EventReporter.reportUploadAlbumSelectConfirm();
            currentAlbumId = album.getId();

            ToastUtils.showShortToast(getString(R.string.cloudphotos_add_album_success));

            Intent intent = new Intent();
            intent.putExtra("CurrentPosition", currentAlbumId);
            setResult(Activity.RESULT_OK, intent);
            // finish() only schedules closing, so the state resets below still run, and
            // MediaState.autoUpload is set to true.
            finish();
            submitButton.setEnabled(true);
            MediaState.autoUpload = true;
            submitting = false;
        }
    }
}
