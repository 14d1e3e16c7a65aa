/*
 * Test-time BaseConfig built from the XML file at TestConfigFile.TEST_CONFIG_PATH. It first loads
 * the same stored strategy and interval defaults as the production config, then walks every attr
 * element and overwrites fields by name. Those fields cover the log switches, credentials and
 * endpoints, plus the strategy and intervals when server config is turned off. The
 * receiveServerConfig flag also controls the setters: while true they persist and apply values
 * pushed at runtime, and while false they ignore them and keep the file's values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TestConfigAnalytics extends BaseConfig {
    private static final String TAG = TestConfigAnalytics.class.getSimpleName();

    /**
     * Starts true and changes only when a receive_server_config attr is read. It gates both the
     * file overrides in the constructor and the runtime setters.
     */
    private boolean receiveServerConfig = true;

    public TestConfigAnalytics(Context context) {
        super(context);

        // Defaults are loaded before the file is parsed so that any attr below can override them.
        // Without the file, these are the values used.
        configInterval = 1000 * 60 * 60 * 12;
        uploadLogStrategy = LogUtil.getInt(this.context, "UploadLogStrategy", 1);
        sessionInterval = LogUtil.getLong(this.context, "SessionInterval", 10 * 1000); //默认10s
        uploadLogInterval = LogUtil.getLong(this.context, "UploadLogInterval", 90 * 1000); //默认90s

        try {
            File configFile = new File(TestConfigFile.TEST_CONFIG_PATH);
            if (configFile.exists() && configFile.isFile() && configFile.canRead()) {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(new FileInputStream(configFile), "utf-8");
                // Walks parser events to END_DOCUMENT; only START_TAG events named attr are acted
                // on.
                for (int event = xmlPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlPullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            String tag = xmlPullParser.getName();
                            if (tag.equals("attr")) {
                                String name = xmlPullParser.getAttributeValue(null, "name");
                                String value = xmlPullParser.getAttributeValue(null, "value");
                                // Attributes are applied in document order, so a later attr
                                // overwrites an earlier one. An is_log_enabled placed after
                                // is_text_log_enabled resets all three switches, while one placed
                                // before it is partly overridden by the specific switch.
                                switch (name) {
                                    case "is_text_log_enabled":
                                        textLogEnabled = value != null && value.equals("true");
                                        break;
                                    case "is_local_log_enabled":
                                        localLogEnabled = value != null && value.equals("true");
                                        break;
                                    case "is_toast_log_enabled":
                                        toastLogEnabled = value != null && value.equals("true");
                                        break;
                                    case "is_log_enabled":
                                        // The chained assignment sets all three log switches to
                                        // the same result in one step; a missing value turns all
                                        // three off.
                                        textLogEnabled = localLogEnabled = toastLogEnabled = (value != null && value.equals("true"));
                                        break;
                                    case "receive_server_config":
                                        // Unlike the log switches, a missing value counts as true
                                        // here. Only an explicit value other than "true" turns
                                        // server config off.
                                        receiveServerConfig = (value == null || value.equals("true"));
                                        break;
                                    case "ana_app_key":
                                        appKey = value;
                                        break;
                                    case "ana_password":
                                        password = value;
                                        break;
                                    case "ana_version":
                                        // A missing value keeps the version that was already set.
                                        if (value != null) {
                                            version = Integer.parseInt(value);
                                        }
                                        break;
                                    case "ana_channel":
                                        channel = value;
                                        break;
                                    case "ana_rsa_key":
                                        rsaKey = value;
                                        break;
                                    case "session_interval":
                                        // Order matters here. receiveServerConfig starts true, so
                                        // this override only takes effect if
                                        // receive_server_config="false" appears earlier in the
                                        // file. The value is in seconds, so "10" becomes 10000 ms.
                                        if (value != null && !receiveServerConfig) {
                                            sessionInterval = Long.parseLong(value) * 1000;
                                        }
                                        break;
                                    case "upload_log_url":
                                        if (value != null) {
                                            uploadUrl = xmlPullParser.getAttributeValue(null, "value");
                                        }
                                        break;
                                    case "download_config_url":
                                        if (value != null) {
                                            downloadUrl = xmlPullParser.getAttributeValue(null, "value");
                                        }
                                        break;
                                    case "is_location_enabled":
                                        locationEnabled = value != null && value.equals("true");
                                        break;
                                    case "upload_log_strategy":
                                        if (value != null && !receiveServerConfig) {
                                            // Applied only after receive_server_config="false" has
                                            // been read earlier in the file, for the same reason
                                            // as session_interval.
                                            uploadLogStrategy = Integer.parseInt(value);
                                        }
                                        break;
                                    case "upload_log_interval":
                                        if (value != null && !receiveServerConfig) {
                                            // Converts seconds to milliseconds, so "40" gives
                                            // 40000. This path skips the 90000 ms floor that
                                            // setUploadLogInterval enforces, so the test file can
                                            // set shorter intervals.
                                            uploadLogInterval = Long.parseLong(value) * 1000;
                                        }
                                        break;
                                    default:
                                        // Unrecognized names are logged and otherwise ignored.
                                        LogUtil.logDebug(TAG, "Invalid tag: " + tag);
                                        break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (FileNotFoundException ignored) {
            // Reached if the file cannot be opened after passing the exists check. The config then
            // keeps the defaults loaded above.
            LogUtil.logDebug(TAG, "Test config file isn't exist.");
        } catch (IOException e) {
            // Read and parse errors stop the loop where they occur, and attributes applied before
            // the error are kept.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty body: in test mode the user id is discarded.
     */
    @Override
    public final void setUserId(String userId) {

    }

    /**
     * 设置上传log策略
     *
     * @param strategy 上传策略
     */
    @Override
    public final void setUploadLogStrategy(int strategy) {
        // The short-circuit skips persisting entirely when receiveServerConfig is false, so the
        // file's strategy stays in force. Otherwise the strategy is stored, assigned and pushed to
        // UploadStrategyManager.
        if (receiveServerConfig && LogUtil.setInt(context, "UploadLogStrategy", strategy)) {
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
        // Runtime changes are ignored when server config is off. Otherwise the value is clamped to
        // at least 10000 ms and persisted, as in the production setter.
        if (receiveServerConfig) {
            if (interval < 10 * 1000) {
                LogUtil.logDebug(TAG, "Invalid session interval time:" + interval + "<10000");
                LogUtil.logFile("Invalid session interval time:" + interval + "<10000");
                interval = 10 * 1000;
            }
            if (LogUtil.putLong(context, "SessionInterval", interval)) {
                sessionInterval = interval;
            }
        }
    }

    /**
     * 设置Log上传时间间隔（单位: 毫秒）
     *
     * @param interval mill second
     */
    @Override
    public final void setUploadLogInterval(long interval) {
        // Same gate as the session setter, with a 90000 ms floor, so 40000 is stored as 90000.
        if (receiveServerConfig) {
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

    @Override
    public final String getPassword() {
        // Warns on every call when the file left a credential empty or absent; the value is still
        // returned.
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
        // Zero counts as unset, which includes a file with no ana_version attr.
        if (version == 0) {
            LogUtil.toast("You must set Version");
            LogUtil.logFile("Illegal option: You must set Version.");
            LogUtil.logError(TAG, "Illegal option: You must set Version.");
        }
        return version;
    }

    @Override
    public final String getUploadUrl() {
        return uploadUrl;
    }

    @Override
    public final String getDownloadUrl() {
        return downloadUrl;
    }
}
