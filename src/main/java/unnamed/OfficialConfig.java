/*
 * Production BaseConfig. Credentials and the encryption version come from MetaDataKey lookups, the
 * endpoints and a 12-hour config interval are set in code, and the upload strategy and the session
 * and upload intervals are restored from values stored through LogUtil. Setters write to that
 * storage first and change the in-memory field only when the write succeeds, after raising
 * intervals to their minimums. Getters for the required values log a warning on every call while
 * the value is empty or zero, but still return it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.library.analytics.metadata.MetaDataKey;

public class OfficialConfig extends BaseConfig {
    private static final String TAG = OfficialConfig.class.getSimpleName();

    private String userId;

    public OfficialConfig(Context context, boolean textLogEnabled, boolean localLogEnabled, boolean toastLogEnabled) {
        super(context);

        this.textLogEnabled = textLogEnabled;
        this.localLogEnabled = localLogEnabled;
        this.toastLogEnabled = toastLogEnabled;

        // 12 hours in milliseconds: 1000*60*60*12 = 43,200,000, which fits in an int without
        // overflow.
        configInterval = 1000 * 60 * 60 * 12;
        uploadUrl = "http://upload.stats.example/plain";
        downloadUrl = "http://config.stats.example/app/";

        // Read once at construction; a new config object has to be built to pick up different
        // values.
        password = MetaDataKey.ANA_PASSWORD.loadValue(this.context);
        appKey = MetaDataKey.ANA_APP_KEY.loadValue(this.context);
        channel = MetaDataKey.ANA_CHANNEL.loadValue(this.context);
        rsaKey = MetaDataKey.ANA_RSA_KEY.loadValue(this.context);
        // An empty string leaves version unchanged. A non-numeric string also leaves it unchanged,
        // but parseVersion logs an error in that case.
        parseVersion(MetaDataKey.ANA_VERSION.loadValue(this.context));

        // Stored values take priority over the defaults (strategy 1, session 10000 ms, upload
        // 90000 ms). A value saved by an earlier setter call is therefore used instead of the
        // default.
        uploadLogStrategy = LogUtil.getInt(this.context, "UploadLogStrategy", 1);
        sessionInterval = LogUtil.getLong(this.context, "SessionInterval", 10 * 1000); //默认10s
        uploadLogInterval = LogUtil.getLong(this.context, "UploadLogInterval", 90 * 1000); //默认90s
    }


    @Override
    public final void setUserId(String userId) {
        // Stored in this class's own userId field; nothing in this class reads it back.
        this.userId = userId;
    }

    /**
     * 解析加密版本
     *
     * @param version 加密版本
     */
    public final void parseVersion(String version) {
        // Null or empty input is skipped silently. Only a present but non-integer string such as
        // "1.5" triggers the error messages.
        if (!TextUtils.isEmpty(version)) {
            try {
                this.version = Integer.parseInt(version);
            } catch (Exception e) {
                LogUtil.toast("The encrypt version must be integer");
                LogUtil.logFile("Illegal option: The encrypt version must be integer.");
                LogUtil.logError(TAG, "Illegal option: The encrypt version must be integer.");
            }
        }
    }

    /**
     * 设置上传log策略
     *
     * @param strategy 上传策略
     */
    @Override
    public final void setUploadLogStrategy(int strategy) {
        // The order is persist, then update the field, then push the strategy to
        // UploadStrategyManager. If persisting fails, neither the field nor the manager changes.
        if (LogUtil.setInt(context, "UploadLogStrategy", strategy)) {
            uploadLogStrategy = strategy;
            UploadStrategyManager.getInstance().setStrategy(uploadLogStrategy);
        }
    }

    /**
     * 设置会话时间间隔（单位: 毫秒）
     *
     * @param interval mill second
     */
    @Override
    public final void setSessionInterval(long interval) {
        // Clamps instead of rejecting: 5000 becomes 10000 and is stored, while 15000 is stored
        // unchanged.
        if (interval < 10 * 1000) {
            LogUtil.logDebug(TAG, "Invalid session interval time:" + interval + "<10000");
            LogUtil.logFile("Invalid session interval time:" + interval + "<10000");
            interval = 10 * 1000;
        }
        if (LogUtil.putLong(context, "SessionInterval", interval)) {
            sessionInterval = interval;
        }
    }

    /**
     * 设置Log上传时间间隔（单位: 毫秒）
     *
     * @param interval mill second
     */
    @Override
    public final void setUploadLogInterval(long interval) {
        // Same clamp with a 90000 ms floor, so 40000 is stored as 90000. Unlike the session
        // setter, this one also shows a toast.
        if (interval < 90 * 1000) {
            LogUtil.logDebug(TAG, "Invalid upload interval time:" + interval + "<90000");
            LogUtil.logFile("Invalid upload interval time:" + interval + "<90000");
            LogUtil.toast("Invalid upload interval time:" + interval + "<90000");
            interval = 90 * 1000;
        }
        if (LogUtil.putLong(context, "UploadLogInterval", interval)) {
            uploadLogInterval = interval;
        }
    }

    @Override
    public final boolean isLocationEnabled() {
        return locationEnabled;
    }

    @Override
    public final boolean isTextLogEnabled() {
        return textLogEnabled;
    }

    @Override
    public final boolean isLocalLogEnabled() {
        return localLogEnabled;
    }

    @Override
    public final boolean isToastLogEnabled() {
        return toastLogEnabled;
    }

    @Override
    public final long getUploadLogInterval() {
        return uploadLogInterval;
    }

    @Override
    public final long getSessionInterval() {
        return sessionInterval;
    }

    @Override
    public final int getUploadLogStrategy() {
        return uploadLogStrategy;
    }

    @Override
    public final long getConfigInterval() {
        return configInterval;
    }

    //--------------------------------以下参数必须有值--------------------------------//

    @Override
    public final String getPassword() {
        // The required-value getters warn on every call while the value is empty but never throw.
        // Callers can still receive null or an empty string and must handle it.
        if (TextUtils.isEmpty(password)) {
            LogUtil.toast("You must set Password");
            LogUtil.logFile("Illegal option: You must set Password.");
            LogUtil.logError(TAG, "Illegal option: You must set Password.");
        }
        return password;
    }

    @Override
    public final String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            LogUtil.toast("You must set AppKey");
            LogUtil.logFile("Illegal option: You must set AppKey.");
            LogUtil.logError(TAG, "Illegal option: You must set AppKey.");
        }
        return appKey;
    }

    @Override
    public final String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            LogUtil.toast("You must set Channel");
            LogUtil.logFile("Illegal option: You must set Channel.");
            LogUtil.logError(TAG, "Illegal option: You must set Channel.");
        }
        return channel;
    }

    @Override
    public final String getRsaKey() {
        if (TextUtils.isEmpty(rsaKey)) {
            LogUtil.toast("You must set RsaKey");
            LogUtil.logFile("Illegal option: You must set RsaKey.");
            LogUtil.logError(TAG, "Illegal option: You must set RsaKey.");
        }
        return rsaKey;
    }

    @Override
    public final int getVersion() {
        // Zero counts as unset, so a version of 0 always triggers the warning.
        if (version == 0) {
            LogUtil.toast("You must set Version");
            LogUtil.logFile("Illegal option: You must set Version.");
            LogUtil.logError(TAG, "Illegal option: You must set Version.");
        }
        return version;
    }

    //--------------------------------以上参数必须有值--------------------------------//

    @Override
    public final String getUploadUrl() {
        return uploadUrl;
    }

    @Override
    public final String getDownloadUrl() {
        return downloadUrl;
    }
}
