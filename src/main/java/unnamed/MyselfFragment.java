/*
 * Drives the personal page: it shows the user's avatar, name and phone, cloud storage use, a
 * wifi-only toggle and red-point badges, and opens other screens from taps. When the view is
 * created it binds views and fills them from the stored user and cached capacity; each onStart
 * refreshes the badge and asks the server for capacity and user info. CapacityCallback and
 * UserInfoCallback feed replies back through applyCapacity, refreshCapacityMode and
 * updateUserView, writing the package-visible user field. Nickname edits go through a dialog whose
 * OK listener calls submitNickname, and chosen avatars come back through onActivityResult to be
 * uploaded.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.AddAvatarActivity;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.bean.Capacity;
import com.renvozo.cloudphotos.myself.AlbumListActivity;
import com.renvozo.cloudphotos.setting.SettingActivity;
import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;
import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;
import com.renvozo.cloudphotos.util.upload.ListenNetStatusService;
import com.renvozo.library.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;

public class MyselfFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = MyselfFragment.class.getSimpleName();
    /**
     * Request code for the avatar picker, matched again in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_PHOTO = 101;
    /**
     * Null until loadUser finds a stored record or UserInfoCallback parses one; showNicknameDialog
     * returns early while it is null.
     */
    User user;

    private ImageButton editButton;
    private ImageView avatarView;
    private TextView userIdView;
    private TextView usernameView;
    private TextView notifyView;

    /**
     * Read by UserInfoCallback to parse replies into User.
     */
    Gson gson = new Gson();

    private EditTextDialog nicknameDialog;
    private ProgressBar volumeBar;

    private TextView storageView;
    private String photoPath;

    private ImageView redPointView;
    private TextView settingView;
    private TextView showTaskView;
    /**
     * One handler instance per fragment, reused for every capacity request.
     */
    private TokenAwareHandler capacityCallback = new CapacityCallback(this);
    /**
     * Shared by the name update, the avatar upload and the user fetch, so all three replies pass
     * through the same handling.
     */
    private TokenAwareHandler userCallback = new UserInfoCallback(this);
    private ToggleButton wifiToggle;
    /**
     * Last capacity parsed by applyCapacity; stays null until a parse succeeds, and
     * refreshCapacityMode does nothing while it is null.
     */
    private Capacity capacity;

    /**
     * Routes the clickable views to this fragment's onClick and shows a red tip on the settings
     * label while UpdateManager reports an update as handled.
     */
    private void bindViews(final View view) {
        view.findViewById(R.id.tvTaskManager).setOnClickListener(this);
        view.findViewById(R.id.tvAlbumList).setOnClickListener(this);
        redPointView = (ImageView) view.findViewById(R.id.ivRedPoint);
        usernameView = (TextView) view.findViewById(R.id.label_username);
        usernameView.setOnClickListener(this);
        notifyView = (TextView) view.findViewById(R.id.tvNotify);
        editButton = (ImageButton) view.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        userIdView = (TextView) view.findViewById(R.id.label_user_id);
        wifiToggle = (ToggleButton) view.findViewById(R.id.btn_toggle_wifi);
        avatarView = (ImageView) view.findViewById(R.id.img_head_photo);
        avatarView.setOnClickListener(this);
        volumeBar = (ProgressBar) view.findViewById(R.id.cloud_volume);
        view.findViewById(R.id.llSetting).setOnClickListener(this);
        showTaskView = (TextView) view.findViewById(R.id.tvCapacity);
        showTaskView.setOnClickListener(this);
        storageView = (TextView) view.findViewById(R.id.tvStorage);
        settingView = (TextView) view.findViewById(R.id.tvSetting);
        if (UpdateManager.isUpdateHandled()) {
            settingView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cloudphotos_red_point_tip, 0);
        }

        // Runs last because it needs wifiToggle assigned above.
        initWifiToggle();
    }

    /**
     * Ignores empty input and calls made while the fragment is not added; a null parse result
     * keeps the previous capacity.
     */
    void applyCapacity(String capacityJson) {
        if (!TextUtils.isEmpty(capacityJson) && isAdded()) {
            Gson gson = GsonHolder.getGson();
            Capacity capacity = gson.fromJson(capacityJson, Capacity.class);
            if (capacity != null) {
                this.capacity = capacity;
                updateStorageView();
            }
        }
    }

    /**
     * Reports the choice, persists it under setting_wifi_transform, then reacts: turning it on
     * posts a WifiConnectedEvent only if the current network is wifi, and turning it off shows a
     * tip toast.
     */
    private void setWifiSync(boolean in) {
        if (in) {
            EventReporter.reportMeWifiImageOn();
            StatReporter.reportMeOnlyWifiYes();
        } else {
            EventReporter.reportMeWifiImageOff();
            StatReporter.reportMeOnlyWifiNo();
        }
        SharedPrefsUtils.putBoolean2("setting", "setting_wifi_transform", in);
        if (in) {
            if (ListenNetStatusService.getNetworkType(getContext()) == ListenNetStatusService.NETWORK_WIFI) {
                EventBus.getDefault().post(new WifiConnectedEvent());
            }
        } else {
            String msg = getString(R.string.cloudphotos_wifi_tip_label);
            ToastUtils.showSingleToast(msg);
        }
    }

    /**
     * Returns true only when the network is up and AccountValidator.isAlwaysValid accepts the
     * name; with no network it returns false silently, and a rejected name shows a form-error
     * toast.
     */
    boolean submitNickname(String nickname) {
        boolean success = false;
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            if (AccountValidator.isAlwaysValid(nickname)) {
                updateNickname(nickname);
                success = true;
            } else {
                ToastUtils.showShortToast(R.string.cloudphotos_nickname_form_error);
            }
        }
        return success;
    }

    /**
     * Checks the network again; an empty nickname sends no request.
     */
    private void updateNickname(String nickname) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showNetworkError();
        } else if (!TextUtils.isEmpty(nickname)) {
            AccountApi.updateName(getContext(), nickname, userCallback);
        }
    }

    /**
     * With no network it shows an error and closes any progress dialog; otherwise it shows the
     * progress dialog 50 ms later and starts the upload, whose reply handler closes the dialog.
     */
    private void uploadPhoto(String path) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showNetworkError();
            dismissProgressDialog();
        } else if (!TextUtils.isEmpty(path)) {
            avatarView.postDelayed(new RefreshRunnable(this), 50L);
            AccountApi.updateAvatar(BaseApplication.getApplication(), path, userCallback);
        }
    }

    /**
     * Issues two requests: one whose reply carries the capacity, and one for the user record.
     */
    private void fetchCapacity() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ApiRequests.showUser(getContext(), (BaseResponseHandler) capacityCallback);
            AccountApi.showUser(getContext(), 1, userCallback);
        }
    }

    /**
     * Fills the screen from local data before any server reply: the user stored under the saved
     * OAuth uid, then the capacity string cached in preferences.
     */
    private void loadUser() {
        User user = AccountDatabase.findUserById(OauthStore.loadOauth(getContext()).getUid());
        if (user != null) {
            this.user = user;
            updateUserView();
        }
        applyCapacity(AppPrefs.getCapacity());
    }

    private void initWifiToggle() {
        boolean isWifiTransform = AppPrefs.isWifiTransformEnabled();
        // Checked before the listener is attached, so setting the saved state does not fire
        // setWifiSync and its reports, write and toast.
        wifiToggle.setChecked(isWifiTransform);
        wifiToggle.setOnCheckedChangeListener(this);
    }

    /**
     * Marks storage full when used reaches the limit, e.g. 10 GB used of 10 GB gives true.
     */
    final void refreshCapacityMode() {
        if (capacity != null) {
            AppPrefs.setStorageFull(capacity.getUsed_bytes() >= capacity.getLimit_bytes());
        }
    }

    /**
     * 云空间
     */
    private void updateStorageView() {
        // Progress uses a 0 to 10000 scale for finer steps: 3 GB used of 10 GB gives 10000 * 3 /
        // 10 = 3000, which is 30%.
        long used = capacity.getUsed_bytes();
        long total = capacity.getLimit_bytes();
        volumeBar.setMax(10000);

        long progress = 10000 * used / total;
        String storage = getString(R.string.mtdiay_myself_storage_useage, Capacity.getRealSzie(getContext(), used),
                Capacity.getRealSzie(getContext(), total));
        storageView.setText(storage);

        // less than 500 MB left
        if (total - used < 524288000L) {
            volumeBar.setProgress(0);
            volumeBar.setSecondaryProgress((int) progress);
            storageView.setTextColor(getResources().getColor(R.color.warn_color));
        } else {
            volumeBar.setProgress((int) progress);
            volumeBar.setSecondaryProgress(0);
            storageView.setTextColor(getResources().getColor(R.color.white));
        }

        // Shows the capacity-task entry only when the server flags it.
        if (capacity.isShow_task_entrance()) {
            this.showTaskView.setVisibility(View.VISIBLE);
        } else {
            this.showTaskView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the progress dialog first, even if the fragment is detached; user must be non-null
     * here.
     */
    final void updateUserView() {
        dismissProgressDialog();
        if (isAdded()) {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                // Loads the avatar URL circle-cropped, with the default head as placeholder.
                Glide.with(this).load(user.getAvatar()).centerCrop().placeholder(R.drawable.cloudphotos_icon_default_head).transform(new BitmapTransformation[]{new CircleCropTransformation(getContext())}).into(avatarView);
            } else {
                // Without an avatar URL the default head resource goes through the same crop, so
                // both cases look alike.
                Glide.with(this).load(Integer.valueOf(R.drawable.cloudphotos_icon_default_head)).centerCrop().placeholder(R.drawable.cloudphotos_icon_default_head).transform(new BitmapTransformation[]{new CircleCropTransformation(getContext())}).into(avatarView);
            }

            userIdView.setText(user.getPhone());
            usernameView.setText(user.getName());

            if (user.getIs_auto_name() != 1 && !TextUtils.isEmpty(user.getAvatar())) {
                hideNotify();
            } else {
                showNotify();
            }
            AppPrefs.setCacheBoolean("is_auto_name", user.getIs_auto_name() == 1);
        }
    }

    /**
     * Clears the update-handled flag so bindViews does not redraw the tip, and removes the tip
     * now.
     */
    private void hideRedPoint() {
        if (UpdateManager.isUpdateHandled()) {
            UpdateManager.setUpdateHandled(false);
            settingView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void showNotify() {
        notifyView.setVisibility(View.VISIBLE);
    }

    private void hideNotify() {
        notifyView.setVisibility(View.GONE);
    }

    /**
     * Needs a user with a name and a network; the dialog cannot be cancelled by back or outside
     * touch and starts filled with the current name.
     */
    private void showNicknameDialog() {
        if (user == null || user.getName() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showNetworkError();
        } else {
            nicknameDialog = new DialogBuilder(getContext())
                    .setCancelable(false)
                    .setHint(R.string.cloudphotos_hint_input_nickname)
                    .setTitle(R.string.cloudphotos_set_nickname)
                    .setInputText(user.getName())
                    .setNegativeButton(R.string.cloudphotos_btn_cancel, new NicknameCancelListener(this))
                    .setPositiveButton(R.string.cloudphotos_ok, new NicknameConfirmListener(this))
                    .setOnShowListener(new NicknameShowListener(this))
                    .setOnDismissListener(new NicknameDismissListener(this))
                    .create();
            nicknameDialog.show();
        }
    }

    private void openSettings() {
        openActivity(SettingActivity.class);
    }

    /**
     * The new-tasks flag alone lights the badge even offline; the other task and transfer flags
     * count only while the network is up.
     */
    private boolean hasRedPoint() {
        boolean hasRedPoint = false;
        if (AppPrefs.hasNewTasks()) {
            hasRedPoint = true;
        } else if (NetworkUtil.isNetworkAvailable(getContext())) {
            if (AppPrefs.hasNewTasks() || AppPrefs.isShowTaskManagerNotify() || AppPrefs.isUploadKilled()
                    || AppPrefs.isDownloadKilled() || AppPrefs.isStopUploadNoWifi()
                    || AppPrefs.isStopDownloadNoWifi()) {
                hasRedPoint = true;
            }
        }
        return hasRedPoint;
    }

    /**
     * Refreshes the badge the same way as onStart.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (hasRedPoint()) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.INVISIBLE);
        }
    }

    public void showKeyboard(EditText editText) {
        FragmentActivity activity = getActivity();
        getActivity().getApplicationContext();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    public void hideKeyboard(EditText editText) {
        FragmentActivity activity = getActivity();
        getActivity().getApplicationContext();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through both the window token call and the input-method call.
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(),0);
        imm.hideSoftInputFromInputMethod(editText.getApplicationWindowToken(),0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled picks are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case REQUEST_CHOOSE_PHOTO:
                    // The picker returns the saved file path under save_path; a missing path shows
                    // a read-failure toast instead of uploading.
                    photoPath = data.getStringExtra("save_path");
                    if (photoPath != null) {
                        uploadPhoto(photoPath);
                    } else {
                        ToastUtils.showShortToast(R.string.cloudphotos_picture_read_fail);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the wifi toggle is handled.
        if (buttonView.getId() == R.id.btn_toggle_wifi) {
            setWifiSync(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the previous one are ignored.
        if (!isFastClick(500)) {
            int id = v.getId();
            if (id == R.id.tvTaskManager) {
                openActivity(TaskManagerActivity.class);
                StatReporter.reportMeTaskList();
                EventReporter.reportMeTaskListClick();
            } else if (id == R.id.btn_edit || id == R.id.label_username) {
                showNicknameDialog();
                EventReporter.reportMeNicknameClick();
            } else if (id == R.id.img_head_photo) {
                // Opens the avatar picker for a result with the from extra set, sliding it in from
                // the bottom.
                Intent intent = new Intent(getContext(), AddAvatarActivity.class);
                intent.putExtra("from", true);
                startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
                getActivity().overridePendingTransition(R.anim.cloudphotos_slide_in_from_bottom, 0);
                EventReporter.reportMeAvatarClick();
                StatReporter.reportMeAvatar();
            } else if (id == R.id.llSetting) {
                // The settings tip is cleared before settings opens.
                hideRedPoint();
                StatReporter.reportMeAbout();
                EventReporter.reportMeSettingsClick();
                openSettings();
            } else if (id == R.id.tvAlbumList) {
                openActivity(AlbumListActivity.class);
                StatReporter.reportMeAlbumList();
                EventReporter.reportMeAlbumListClick();
            } else if (id == R.id.tvCapacity) {
                openActivity(CapacityTaskActivity.class);
                EventReporter.reportMeMoreCapacityClick();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached by the framework, not
        // here.
        return inflater.inflate(R.layout.mtdiary_home_myself_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The badge and the server data refresh on every start, so returning to this screen shows
        // current values.
        if (hasRedPoint()) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.INVISIBLE);
        }
        fetchCapacity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first because loadUser writes into the views it finds.
        bindViews(view);
        loadUser();
    }
}
