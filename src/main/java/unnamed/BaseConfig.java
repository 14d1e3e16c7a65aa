/*
 * Holds an analytics client's configuration: fixed platform identifiers, state persisted on the
 * device, and protected settings with defaults that subclasses expose through the abstract getters
 * and setters. The constructor loads the user id, the activation flag and the two last-activity
 * timestamps from storage. The setters for activation and timestamps write to storage first and
 * change the in-memory value only when the write reports success. Device id, user agent and
 * session id are not stored here but are fetched from CommonUtil, the system properties and
 * SessionManager on each call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Fields in the configuration section are protected so subclasses can fill them; password, appKey,
 * channel and rsaKey start null, textLogEnabled, localLogEnabled and toastLogEnabled start false,
 * and sessionInterval 10000, uploadLogInterval 90000 and configInterval 43200000 keep their
 * defaults until a subclass assigns them.
 */
public abstract class BaseConfig {
    /**
     * 客户端配置的上下文环境。
     */
    protected Context context = null;
    /**
     * 用户标识符。
     */
    private String uid = TestConfigFile.EMPTY_VALUE;
    /**
     * 操作系统类型。
     */
    private String osType = "android";
    /**
     * SDK类型。
     */
    private String sdkType = "android";
    /**
     * SDK版本号。
     */
    private String sdkVersion = "1.5.0";
    /**
     * 应用程序是否已激活
     */
    private boolean activated = false;
    /**
     * 上次上传日志的时间。
     */
    private long lastUploadLogTime = 0;
    /**
     * 上次下载配置的时间。
     */
    private long lastDownloadConfigTime = 0;
    /**
     * 多久算一个Session过期。
     */
    private long sessionOutdatedTime = 7776000000L;
    // 配置主题开始==============================================================================================
    /**
     * 密码。
     */
    protected String password = null;
    /**
     * appKey。
     */
    protected String appKey = null;
    /**
     * 渠道。
     */
    protected String channel = null;
    /**
     * RSA密钥。
     */
    protected String rsaKey = null;
    /**
     * 日志上传URL
     */
    protected String uploadUrl = "http://upload.example/plain";
    /**
     * 拉取配置URL
     */
    protected String downloadUrl = "http://download.example/app/";
    /**
     * 加密版本
     */
    protected int version = 0;
    /**
     * 上传日志策略
     */
    protected int uploadLogStrategy = 1;
    /**
     * Session时间间隔
     */
    protected long sessionInterval = 10000L;
    /**
     * 上传日志时间间隔
     */
    protected long uploadLogInterval = 90000L;
    /**
     * 下载配置文件间隔
     */
    protected long configInterval = 43200000L;
    /**
     * 是否打印日志
     */
    protected boolean textLogEnabled;
    /**
     * 是否启用本地日志
     */
    protected boolean localLogEnabled;
    /**
     * 是否打印 Toast
     */
    protected boolean toastLogEnabled;
    /**
     * 是否启用定位
     */
    protected boolean locationEnabled = false;
    // 配置主题结束===============================================================================================

    /**
     * 创建分析配置的基类。
     *
     * @param appContext 应用程序上下文环境。
     */
    public BaseConfig(Context appContext) {
        // A null context fails fast with RuntimeException. Otherwise the application context is
        // kept instead of the one passed in. uid and the activation flag are read from the
        // "Default" preferences in mode 0 (private), defaulting to TestConfigFile.EMPTY_VALUE and
        // false. Both timestamps come from LogUtil with default 0.
        if (appContext == null) {
            throw new RuntimeException("Illegal option: Invoke AnalyticsAgent.init() with null context!");
        }

        // 客户端配置的上下文环境。
        this.context = appContext.getApplicationContext();
        // 用户标识符。
        uid = this.context.getSharedPreferences("Default", 0).getString("Uid", TestConfigFile.EMPTY_VALUE);
        // 应用程序是否已激活。
        activated = this.context.getSharedPreferences("Default", 0).getBoolean("Activation", false);
        // 上传日志的时间。
        lastUploadLogTime = LogUtil.getLong(this.context, "LastUploadLogTime", 0L);
        // 下载配置的时间。
        lastDownloadConfigTime = LogUtil.getLong(this.context, "LastDownloadConfigTime", 0L);
    }

    /**
     * 获取操作系统类型。
     *
     * @return 操作系统类型。
     */
    public final String getOsType() {
        // osType, sdkType and sdkVersion are private and have no setters, so these getters always
        // return their initial values.
        return osType;
    }

    /**
     * 设置上传日志策略。
     *
     * @param uploadLogStrategy 上传日志策略。
     */
    public abstract void setUploadLogStrategy(int uploadLogStrategy);

    /**
     * 设置上次下载配置时间，保存成功后才更新。
     *
     * @param downloadTime 配置下载时间。
     */
    public final void setLastDownloadConfigTime(long downloadTime) {
        // The value is persisted first; if LogUtil.putLong returns false the field keeps its
        // previous value, so the getter reports only times that were saved.
        if (LogUtil.putLong(context, "LastDownloadConfigTime", downloadTime)) {
            lastDownloadConfigTime = downloadTime;
        }
    }

    public abstract void setUserId(String userId);

    /**
     * 设置应用程序是否已激活
     *
     * @param value 用于辨别是否已激活
     */
    public final void setActivated(boolean value) {
        // Uses the same "Default" file and "Activation" key that the constructor reads, so the
        // flag survives a restart.
        SharedPreferences.Editor editor = context.getSharedPreferences("Default", 0).edit();

        editor.putBoolean("Activation", value);

        // commit writes synchronously and returns false on failure, in which case activated is
        // left unchanged.
        if (editor.commit()) {
            activated = value;
        }
    }

    /**
     * 获取SDK类型。
     *
     * @return SDK类型。
     */
    public final String getSdkType() {
        return sdkType;
    }

    /**
     * 设置上次上传日志时间，保存成功后才更新。
     *
     * @param lastUploadLogTime 上传日志时间。
     */
    public final void setLastUploadLogTime(long lastUploadLogTime) {
        // Same save-then-update rule as setLastDownloadConfigTime, under the key the constructor
        // reads back.
        if (LogUtil.putLong(context, "LastUploadLogTime", lastUploadLogTime)) {
            this.lastUploadLogTime = lastUploadLogTime;
        }
    }

    /**
     * 获取SDK版本。
     *
     * @return SDK版本。
     */
    public final String getSdkVersion() {
        return sdkVersion;
    }

    public abstract void setUploadLogInterval(long uploadLogInterval);

    public abstract void setSessionInterval(long sessionInterval);

    /**
     * 应用程序是否已激活
     */
    public final boolean isActivated() {
        return activated;
    }

    /**
     * 获取客户端配置的上下文环境。
     *
     * @return 应用程序上下文。
     */
    public final Context getContext() {
        return context;
    }

    /**
     * 获取用户标识符。
     *
     * @return 用户标识符。
     */
    public final String getUserId() {
        // uid is private and is assigned only at construction, so this returns the value loaded
        // from preferences then.
        return uid;
    }

    /**
     * 获取设备标识符。
     *
     * @return 设备标识符。
     */
    public final String getDeviceId() {
        // Computed by CommonUtil on each call, not cached in this object.
        return CommonUtil.getDeviceId(context);
    }

    /**
     * 获取系统HTTP User-Agent。
     *
     * @return User-Agent。
     */
    public final String getUserAgent() {
        // Read from the system properties on each call; it is null when the property is unset.
        return System.getProperty("http.agent");
    }

    /**
     * 获取当前Session标识符。
     *
     * @return 当前Session标识符，没有Session时为null。
     */
    public final String getSessionId() {
        // Delegates to the SessionManager singleton; null means there is no current session.
        return SessionManager.getInstance().getSessionId();
    }

    public abstract boolean isLocationEnabled();

    /**
     * 获取上次下载配置时间。
     *
     * @return 下载配置时间。
     */
    public final long getLastDownloadConfigTime() {
        return lastDownloadConfigTime;
    }

    /**
     * 获取上次上传日志的时间。
     *
     * @return 上传日志的时间。
     */
    public final long getLastUploadLogTime() {
        return lastUploadLogTime;
    }

    /**
     * 获取分析Session过期时间。
     *
     * @return 分析Session过期时间。
     */
    public final long getSessionOutdatedTime() {
        // sessionOutdatedTime is never reassigned, so this is always 7776000000. That equals 90
        // days counted in milliseconds and matches the age IdleTask passes to
        // deleteOutdatedSessions.
        return sessionOutdatedTime;
    }

    public abstract boolean isTextLogEnabled();

    public abstract boolean isLocalLogEnabled();

    public abstract boolean isToastLogEnabled();

    /**
     * The interval, strategy and flag getters are left to subclasses, which decide whether to
     * return the protected fields or values from elsewhere.
     */
    public abstract long getSessionInterval();

    public abstract long getUploadLogInterval();

    public abstract int getUploadLogStrategy();

    public abstract long getConfigInterval();

    // 获取配置===============================================================================================

    public abstract String getPassword();

    public abstract String getAppKey();

    public abstract String getChannel();

    @Override
    public String toString() {
        return "Configurator{" +
                "mAppContext=" + context +
                ", mUid='" + uid + '\'' +
                ", mOsType='" + osType + '\'' +
                ", mSdkType='" + sdkType + '\'' +
                ", mSdkVersion='" + sdkVersion + '\'' +
                ", mIsAppActivated=" + activated +
                ", mLastUploadLogTime=" + lastUploadLogTime +
                ", mLastDownloadConfigTime=" + lastDownloadConfigTime +
                ", mSessionOutdatedTime=" + sessionOutdatedTime +
                ", mPassword='" + password + '\'' +
                ", mAppKey='" + appKey + '\'' +
                ", mChannel='" + channel + '\'' +
                ", mRsaKey='" + rsaKey + '\'' +
                ", mUploadLogUrl='" + uploadUrl + '\'' +
                ", mDownloadConfigUrl='" + downloadUrl + '\'' +
                ", mEncryptVersion=" + version +
                ", mUploadLogStrategy=" + uploadLogStrategy +
                ", mSessionInterval=" + sessionInterval +
                ", mUploadLogInterval=" + uploadLogInterval +
                ", mDownloadConfigInterval=" + configInterval +
                ", mIsTextLogEnabled=" + textLogEnabled +
                ", mIsLocalLogEnabled=" + localLogEnabled +
                ", mIsToastLogEnabled=" + toastLogEnabled +
                ", mIsLocationEnabled=" + locationEnabled +
                '}';
    }

    public abstract String getRsaKey();

    public abstract int getVersion();

    public abstract String getUploadUrl();

    public abstract String getDownloadUrl();
}
