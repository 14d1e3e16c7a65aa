/*
 * Turns user-interface actions into analytics events by calling Analytics.trackEvent from one
 * static method per action. Most methods check isTrackingDisabled, build a one-entry map from a
 * property key and a fixed or caller-supplied value, and send it under an event name. Many methods
 * share one event name and key and differ only in the value, so the value is what separates the
 * actions in reports. A few methods send an empty map or use the single-argument trackEvent with
 * no map at all. No state is kept here beyond reading MediaState.enabled on every call, so the
 * methods can be called in any order.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and the class declares no fields, so callers never need an instance, and
 * calls share nothing except the flag read through isTrackingDisabled.
 */
public class EventReporter {
    static public void reportMultiSelect() {
        // The guard runs before the map is allocated, so while tracking is off a call costs only
        // one flag read and returns without building or sending anything.
        if (isTrackingDisabled())
            return;
        // The map gets no entries, so multi_select is sent with an empty property map; this
        // differs from reportBeautifyViewLarge and reportCompare, which send no map at all.
        Map<String, String> map = new HashMap<>(1);
        Analytics.trackEvent("multi_select", map);
    }

    static public void reportSelectDownload() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // All five select reporters use this same key and the event name "select", so the value
        // string is the only thing that tells these actions apart; editing one value moves that
        // action's counts under a new label.
        map.put("选中内容", "下载");
        Analytics.trackEvent("select", map);
    }

    static public void reportSelectShare() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("选中内容", "分享");
        Analytics.trackEvent("select", map);
    }

    static public void reportSelectDelete() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("选中内容", "删除");
        Analytics.trackEvent("select", map);
    }

    static public void reportSelectBeautify() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("选中内容", "美化");
        Analytics.trackEvent("select", map);
    }

    static public void reportSelectCancel() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("选中内容", "取消");
        Analytics.trackEvent("select", map);
    }

    static public void reportConfirmDeleteConfirm() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // confirm_delete uses a different key from the select reporters, even though its delete
        // value is the same string as in reportSelectDelete, so the two are kept apart by both key
        // and event name.
        map.put("选项点击", "删除");
        Analytics.trackEvent("confirm_delete", map);
    }

    static public void reportConfirmDeleteCancel() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("选项点击", "取消");
        Analytics.trackEvent("confirm_delete", map);
    }

    static public void reportFilterByTime() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The four filter reporters share this key and the event name "filter"; adding a filter
        // option means adding another method with a new value under the same key.
        map.put("筛选", "按时间");
        Analytics.trackEvent("filter", map);
    }

    static public void reportFilterByLocation() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("筛选", "按地点");
        Analytics.trackEvent("filter", map);
    }

    static public void reportFilterByImageContent() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("筛选", "按图像内容");
        Analytics.trackEvent("filter", map);
    }

    static public void reportFilterAllVideo() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("筛选", "全部视频");
        Analytics.trackEvent("filter", map);
    }

    /**
     * effectName is stored as given; HashMap accepts a null value, so a null name is not rejected
     * here and is passed on to Analytics inside the map.
     */
    static public void reportEffectClick(String effectName) {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("各滤镜被选中次数", effectName);
        Analytics.trackEvent("effect_click", map);
    }

    static public void reportEffectClickOriginal() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // This fixed value sits under the same key as reportEffectClick, so a caller passing an
        // effectName equal to this string would have its clicks counted together with these.
        map.put("各滤镜被选中次数", "原图");
        Analytics.trackEvent("effect_click", map);
    }

    /**
     * effect_final has its own key and event name, so the final choice of an effect is counted
     * apart from clicks on it in effect_click; effectName passes through unchanged, null included,
     * as in reportEffectClick.
     */
    static public void reportEffectFinal(String effectName) {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("各滤镜被使用数", effectName);
        Analytics.trackEvent("effect_final", map);
    }

    static public void reportEffectFinalOriginal() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // Same fixed value as reportEffectClickOriginal, but under the effect_final key and event,
        // so the two counts stay separate.
        map.put("各滤镜被使用数", "原图");
        Analytics.trackEvent("effect_final", map);
    }

    /**
     * Private, so outside callers reach it only through reportBeautifyFailedRetryableTimes; each
     * call re-reads the tracking flag.
     */
    static private void reportBeautifyFailedRetryable() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("失败原因", "可重试");
        Analytics.trackEvent("beautify_failed", map);
    }

    /**
     * Sends one identical beautify_failed event per failure instead of a count property: times = 3
     * makes three calls and three events, while 0 or a negative value skips the loop and sends
     * nothing. The flag is checked inside each call, so if tracking is switched off partway
     * through, the remaining events are dropped.
     */
    static public void reportBeautifyFailedRetryableTimes(int times) {
        for (int i = 0; i < times; ++i) {
            reportBeautifyFailedRetryable();
        }
    }

    static private void reportBeautifyFailedNonRetryable() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // Same key and event name as the retryable case, so retryable and non-retryable failures
        // appear as two values of one failure-reason property within beautify_failed.
        map.put("失败原因", "不可重试");
        Analytics.trackEvent("beautify_failed", map);
    }

    /**
     * Works like reportBeautifyFailedRetryableTimes: one event per unit of times, none for times ≤
     * 0, with the flag rechecked on each iteration.
     */
    static public void reportBeautifyFailedNonRetryableTimes(int times) {
        for (int i = 0; i < times; ++i) {
            reportBeautifyFailedNonRetryable();
        }
    }

    static public void reportBeautifyViewLarge() {
        if (isTrackingDisabled())
            return;
        // The single-argument trackEvent is used, so this event carries no property map at all.
        Analytics.trackEvent("beautify_view_large");
    }

    static public void reportCompare() {
        if (isTrackingDisabled())
            return;
        // Also sent without properties, so only the event's occurrence is recorded.
        Analytics.trackEvent("compare");
    }

    static public void reportClearCacheConfirm() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // This key is also used by over10m_notice, wifi_notice and play_video_wifi, so dialog
        // answers from different dialogs are told apart only by event name.
        map.put("弹框选项点击", "确定清空");
        Analytics.trackEvent("clear_cache", map);
    }

    static public void reportClearCacheCancel() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("弹框选项点击", "取消");
        Analytics.trackEvent("clear_cache", map);
    }

    static public void reportCapacityMissionComplete() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // This is the only value ever sent for capacity_mission, so each call adds one to the
        // count of that single mission.
        map.put("容扩任务完成次数", "推荐好友下载安装");
        Analytics.trackEvent("capacity_mission", map);
    }

    static public void reportCapacityFullLater() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The two capacity_full reporters share a key and differ only in the value, so this one
        // and reportCapacityFullMore split one prompt's answers.
        map.put("提示选项", "暂时不用");
        Analytics.trackEvent("capacity_full", map);
    }

    static public void reportCapacityFullMore() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("提示选项", "更多容量");
        Analytics.trackEvent("capacity_full", map);
    }

    public static void reportShareOnePicMoments() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The eight share_one_pic reporters share this key, and the share_link reporters reuse the
        // same key and the same platform strings, so the two share flows are separated only by
        // event name.
        map.put("点击第三方平台", "朋友圈");
        Analytics.trackEvent("share_one_pic", map);
    }

    public static void reportShareOnePicWechat() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "微信好友");
        Analytics.trackEvent("share_one_pic", map);
    }

    public static void reportShareOnePicWeibo() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "新浪微博");
        Analytics.trackEvent("share_one_pic", map);
    }

    public static void reportShareOnePicQzone() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "QQ空间");
        Analytics.trackEvent("share_one_pic", map);
    }

    public static void reportShareOnePicQqFriend() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "QQ好友");
        Analytics.trackEvent("share_one_pic", map);
    }

    public static void reportShareOnePicFacebook() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "Facebook");
        Analytics.trackEvent("share_one_pic", map);
    }

    public static void reportShareOnePicInstagram() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "Instagram");
        Analytics.trackEvent("share_one_pic", map);
    }

    public static void reportShareOnePicLink() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The link option is recorded under the platform key like the real platforms, so in
        // share_one_pic it appears as one more platform value.
        map.put("点击第三方平台", "生成链接");
        Analytics.trackEvent("share_one_pic", map);
    }

    public static void reportSharePicNumber(int picNumber) {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // String.valueOf gives the decimal text of the count, for example 12 becomes "12" and -1
        // becomes "-1", so each distinct count becomes its own value and is not summed as a
        // number.
        map.put("分享图片张数", String.valueOf(picNumber));
        Analytics.trackEvent("share_pic_number", map);
    }

    public static void reportShareVideoNumber(int videoNumber) {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // Same conversion as reportSharePicNumber, but under its own key and event name, so
        // picture and video counts never mix.
        map.put("分享视频个数", String.valueOf(videoNumber));
        Analytics.trackEvent("share_video_number", map);
    }

    /**
     * share_link has seven reporters, one fewer than share_one_pic, with no counterpart of
     * reportShareOnePicInstagram.
     */
    public static void reportShareLinkMoments() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "朋友圈");
        Analytics.trackEvent("share_link", map);
    }

    public static void reportShareLinkWechat() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "微信好友");
        Analytics.trackEvent("share_link", map);
    }

    public static void reportShareLinkWeibo() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "新浪微博");
        Analytics.trackEvent("share_link", map);
    }

    public static void reportShareLinkQzone() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "QQ空间");
        Analytics.trackEvent("share_link", map);
    }

    public static void reportShareLinkQqFriend() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "QQ好友");
        Analytics.trackEvent("share_link", map);
    }

    public static void reportShareLinkFacebook() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("点击第三方平台", "Facebook");
        Analytics.trackEvent("share_link", map);
    }

    public static void reportShareLinkGenerate() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // This method is named Generate, while share_one_pic names it Link, yet both send the same
        // value string, so the two events line up on that label.
        map.put("点击第三方平台", "生成链接");
        Analytics.trackEvent("share_link", map);
    }

    public static void reportUploadAlbumSelectBack() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The three upload_album_select reporters share a key and differ only in the value for the
        // album-picker choice.
        map.put("上传时相册选择", "返回");
        Analytics.trackEvent("upload_album_select", map);
    }

    public static void reportUploadAlbumSelectNew() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("上传时相册选择", "新建相册");
        Analytics.trackEvent("upload_album_select", map);
    }

    public static void reportUploadAlbumSelectConfirm() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("上传时相册选择", "确定");
        Analytics.trackEvent("upload_album_select", map);
    }

    public static void reportUploadSucceeded() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The single-argument trackEvent is used here, so upload_succ is sent with no properties.
        Analytics.trackEvent("upload_succ");
    }

    public static void reportUploadFailed(String cause) {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // cause is stored unchanged, so the set of failure-reason values is whatever text callers
        // pass. The key is the same string beautify_failed uses, but the event name keeps the two
        // failure kinds apart.
        map.put("失败原因", cause);
        Analytics.trackEvent("upload_fail", map);
    }

    public static void reportOver10mNoticeContinue() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // over10m_notice and wifi_notice both use the dialog-choice key and the same continue
        // value, so only the event name shows which dialog was answered.
        map.put("弹框选项点击", "继续");
        Analytics.trackEvent("over10m_notice", map);
    }

    public static void reportOver10mNoticeLater() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("弹框选项点击", "暂时不传");
        Analytics.trackEvent("over10m_notice", map);
    }

    public static void reportWifiNoticeContinue() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // Same key and value as reportOver10mNoticeContinue; sending it under wifi_notice is what
        // keeps the two dialogs' counts apart.
        map.put("弹框选项点击", "继续");
        Analytics.trackEvent("wifi_notice", map);
    }

    public static void reportWifiNoticeCancel() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("弹框选项点击", "取消");
        Analytics.trackEvent("wifi_notice", map);
    }

    public static void reportOngoingTaskCancelAll() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // Ongoing and paused task actions use different keys and event names (task_ongoing and
        // task_pause), even though their cancel-all and clear values are the same strings.
        map.put("进行中任务操作", "全部取消");
        Analytics.trackEvent("task_ongoing", map);
    }

    public static void reportOngoingTaskPauseAll() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("进行中任务操作", "全部暂停");
        Analytics.trackEvent("task_ongoing", map);
    }

    public static void reportOngoingTaskClear() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("进行中任务操作", "清空任务");
        Analytics.trackEvent("task_ongoing", map);
    }

    public static void reportPausedTaskCancelAll() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // Paused-task reporters send their cancel-all and clear values under a different key and
        // event name, so these never merge with task_ongoing counts.
        map.put("暂停中任务操作", "全部取消");
        Analytics.trackEvent("task_pause", map);
    }

    public static void reportPausedTaskStartAll() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("暂停中任务操作", "全部启动");
        Analytics.trackEvent("task_pause", map);
    }

    public static void reportPausedTaskClear() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("暂停中任务操作", "清空任务");
        Analytics.trackEvent("task_pause", map);
    }

    public static void reportBottomTabDiary() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The three bottom_tab reporters share a key, one value per tab; a new tab needs a new
        // method with its own value.
        map.put("底部tab点击", "示例相册");
        Analytics.trackEvent("bottom_tab", map);
    }

    public static void reportBottomTabUpload() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("底部tab点击", "上传");
        Analytics.trackEvent("bottom_tab", map);
    }

    public static void reportBottomTabMe() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("底部tab点击", "我");
        Analytics.trackEvent("bottom_tab", map);
    }

    public static void reportMeAvatarClick() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // All eight "me" reporters share this key and the event name "me", so each item on that
        // page is one value of a single click property.
        map.put("我页面点击", "头像");
        Analytics.trackEvent("me", map);
    }

    public static void reportMeNicknameClick() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("我页面点击", "设置昵称");
        Analytics.trackEvent("me", map);
    }

    public static void reportMeAlbumListClick() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("我页面点击", "相册列表");
        Analytics.trackEvent("me", map);
    }

    public static void reportMeTaskListClick() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("我页面点击", "任务列表");
        Analytics.trackEvent("me", map);
    }

    public static void reportMeWifiImageOn() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The two image-transfer toggle reporters send different values, each ending with a suffix
        // for the new state, so the toggle direction is read from the value rather than from a
        // second property.
        map.put("我页面点击", "仅wifi开启图像传输-打开");
        Analytics.trackEvent("me", map);
    }

    public static void reportMeWifiImageOff() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("我页面点击", "仅wifi开启图像传输-关闭");
        Analytics.trackEvent("me", map);
    }

    public static void reportMeSettingsClick() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("我页面点击", "设置");
        Analytics.trackEvent("me", map);
    }

    public static void reportMeMoreCapacityClick() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("我页面点击", "更多容量");
        Analytics.trackEvent("me", map);
    }

    public static void reportProfilePicCamera() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The three profile_pic reporters share a key and differ only in the value for how the
        // picture is chosen.
        map.put("设置头像", "拍照");
        Analytics.trackEvent("profile_pic", map);
    }

    public static void reportProfilePicAlbum() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("设置头像", "从相册选择");
        Analytics.trackEvent("profile_pic", map);
    }

    public static void reportProfilePicCancel() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("设置头像", "取消");
        Analytics.trackEvent("profile_pic", map);
    }

    public static void reportLoginEntranceRegister() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // login_entrance and login_page both send a register value, but under different keys and
        // event names, so register taps are counted separately per screen.
        map.put("首页点击", "注册");
        Analytics.trackEvent("login_entrance", map);
    }

    public static void reportLoginEntranceAccountLogin() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("首页点击", "示例帐号登录");
        Analytics.trackEvent("login_entrance", map);
    }

    public static void reportLoginPageLogin() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // All eight login_page reporters use this key, so the login button, register,
        // forgot-password and each sign-in method are separate values of one property.
        map.put("登录页点击", "登录");
        Analytics.trackEvent("login_page", map);
    }

    public static void reportLoginPageRegister() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("登录页点击", "注册");
        Analytics.trackEvent("login_page", map);
    }

    public static void reportLoginPageForgotPassword() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("登录页点击", "忘记密码");
        Analytics.trackEvent("login_page", map);
    }

    public static void reportLoginPageQq() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("登录页点击", "QQ");
        Analytics.trackEvent("login_page", map);
    }
    public static void reportLoginPageWechat() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("登录页点击", "微信");
        Analytics.trackEvent("login_page", map);
    }
    public static void reportLoginPageWeibo() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("登录页点击", "新浪微博");
        Analytics.trackEvent("login_page", map);
    }

    public static void reportLoginPageEmail() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("登录页点击", "邮箱登录");
        Analytics.trackEvent("login_page", map);
    }

    public static void reportLoginPagePhone() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("登录页点击", "手机登录");
        Analytics.trackEvent("login_page", map);
    }

    public static void reportUploadPageCancelExit() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The seven upload_page reporters share this key, one value per control on that page.
        map.put("上传页面点击", "取消退出");
        Analytics.trackEvent("upload_page", map);
    }

    public static void reportUploadPageAlbumDropdown() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("上传页面点击", "本地相册下拉列表");
        Analytics.trackEvent("upload_page", map);
    }

    public static void reportUploadPageSelectAll() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("上传页面点击", "全选");
        Analytics.trackEvent("upload_page", map);
    }

    public static void reportUploadPageDeselectAll() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("上传页面点击", "全不选");
        Analytics.trackEvent("upload_page", map);
    }

    public static void reportUploadPageOriginal() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // This value is the same string used by the effect reporters for the unfiltered choice,
        // but the upload_page key and event name keep the two apart.
        map.put("上传页面点击", "原图");
        Analytics.trackEvent("upload_page", map);
    }

    public static void reportUploadPageUploadTo() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("上传页面点击", "上传到");
        Analytics.trackEvent("upload_page", map);
    }

    public static void reportUploadPageStart() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("上传页面点击", "开始上传");
        Analytics.trackEvent("upload_page", map);
    }

    public static void reportCheckVersionLater() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The user-started update check uses its own key, while the push-prompt reporters below
        // use the generic option-click key also used by confirm_delete.
        map.put("主动检查版本更新", "暂不更新");
        Analytics.trackEvent("check_version", map);
    }

    public static void reportCheckVersionTryNow() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("主动检查版本更新", "马上体验");
        Analytics.trackEvent("check_version", map);
    }

    public static void reportCheckVersionPushLater() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // check_version_push shares its key and values with other events; only the event name
        // separates this prompt's answers.
        map.put("选项点击", "暂不更新");
        Analytics.trackEvent("check_version_push", map);
    }

    public static void reportCheckVersionPushTryNow() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("选项点击", "马上体验");
        Analytics.trackEvent("check_version_push", map);
    }

    public static void reportCheckVersionFcPushTryNow() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // Same key and value as reportCheckVersionPushTryNow, so the two push prompts differ only
        // by event name.
        map.put("选项点击", "马上体验");
        Analytics.trackEvent("check_version_fcpush", map);
    }

    public static void reportTimeDisplayByDay() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The three time_display reporters share a key, one value per view switch.
        map.put("时间展示切换", "按日查看");
        Analytics.trackEvent("time_display", map);
    }

    public static void reportTimeDisplayByMonth() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("时间展示切换", "按月查看");
        Analytics.trackEvent("time_display", map);
    }

    public static void reportTimeDisplayBack() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The back action is recorded as the literal single character "<" as its value.
        map.put("时间展示切换", "<");
        Analytics.trackEvent("time_display", map);
    }

    public static void reportPlayVideoWifiPause() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // play_video_wifi uses the dialog-choice key shared with other dialog events, so the event
        // name identifies this dialog.
        map.put("弹框选项点击", "暂时不看");
        Analytics.trackEvent("play_video_wifi", map);
    }

    public static void reportPlayVideoWifiContinue() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("弹框选项点击", "继续播放");
        Analytics.trackEvent("play_video_wifi", map);
    }

    public static void reportOutPush(String openTimes) {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // openTimes is already a String and is stored unchanged, so callers format the count
        // themselves; unlike reportSharePicNumber, no conversion happens here.
        map.put("打开次数", openTimes);
        Analytics.trackEvent("out_push", map);
    }

    public static void reportInPushOne(String clickTimes) {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // clickTimes is passed through as given, like openTimes in reportOutPush.
        map.put("点击选项次数", clickTimes);
        Analytics.trackEvent("in_push_1", map);
    }

    public static void reportInPushTwoOptionOne(String clickTimes) {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The two in-push option reporters each have their own key and event name, so option 1 and
        // option 2 clicks are separate events rather than two values of one property.
        map.put("选项1点击次数", clickTimes);
        Analytics.trackEvent("in_push_2_option1", map);
    }

    public static void reportInPushTwoOptionTwo(String clickTimes) {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("选项2点击次数", clickTimes);
        Analytics.trackEvent("in_push_2_option2", map);
    }

    public static void reportSettingAccountManage() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // The five setting reporters share this key, one value per settings module tapped.
        map.put("模块点击", "帐号管理");
        Analytics.trackEvent("setting", map);
    }

    public static void reportSettingClearCache() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        // This records opening the clear-cache module; the later confirm or cancel in its dialog
        // is sent separately as clear_cache by reportClearCacheConfirm and reportClearCacheCancel.
        map.put("模块点击", "清空缓存");
        Analytics.trackEvent("setting", map);
    }

    public static void reportSettingFeedback() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("模块点击", "意见反馈");
        Analytics.trackEvent("setting", map);
    }

    public static void reportSettingCheckUpdate() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("模块点击", "检查版本更新");
        Analytics.trackEvent("setting", map);
    }

    public static void reportSettingAbout() {
        if (isTrackingDisabled())
            return;
        Map<String, String> map = new HashMap<>(1);
        map.put("模块点击", "关于示例相册");
        Analytics.trackEvent("setting", map);
    }

    /**
     * Every public reporter checks this first and returns before building a map, so nothing
     * reaches Analytics while MediaState.enabled is false; the flag is read on each call, so
     * switching it takes effect on the next event.
     */
    private static boolean isTrackingDisabled() {
        return !MediaState.enabled;
    }
}
