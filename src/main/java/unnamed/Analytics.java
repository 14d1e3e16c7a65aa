/*
 * Process-wide entry point of an analytics SDK. A lazily created singleton holds one BaseConfig,
 * chosen during init, and every setter and getter forwards to it, falling back to null, 0 or false
 * while it is absent. init must succeed once, from the main application process, before anything
 * else works. It picks a test or official config, starts the TaskExecutor, wires the observer
 * chain from ActivityTracker through SessionManager and the event, launch and page managers to
 * UploadStrategyManager, and installs a crash handler. The static trackEvent methods check the
 * initialized flag and pass events to TimerEventManager, dropping them before init.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class Analytics {
    private static final String TAG = Analytics.class.getSimpleName();

    /** Singleton */
    private static Analytics instance;
    /**
     * Null until init accepts the process. It stays null for good if init rejects the process, and
     * every accessor below then returns its default.
     */
    private BaseConfig config;
    /**
     * Set only as the last step of a successful init, so it stays false when init returns early or
     * throws partway through.
     */
    private boolean initialized = false;

    private Analytics() {
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static Analytics getInstance() {
        if (Analytics.instance == null) {
            synchronized (Analytics.class) {
                if (Analytics.instance == null) {
                    Analytics.instance = new Analytics();
                }
            }
        }
        return Analytics.instance;
    }

    //**************************设置部分************************** ↓

    public final void setUserId(String userId) {
        // Every setter does nothing before init or in a rejected process, because config is still
        // null; no error is reported.
        if (config != null) {
            config.setUserId(userId);
        }
    }

    public final void setActivated(boolean activated) {
        if (config != null) {
            config.setActivated(activated);
        }
    }

    /**
     * 设置上次上传日志的时间
     *
     * @param time 毫秒
     */
    public final void setLastUploadLogTime(long time) {
        if (config != null) {
            config.setLastUploadLogTime(time);
        }
    }

    /**
     * 设置上传log策略
     *
     * @param strategy 上传策略
     */
    public final void setUploadLogStrategy(int strategy) {
        if (config != null) {
            config.setUploadLogStrategy(strategy);
        }
    }

    /**
     * 设置会话时间间隔（单位: 毫秒）
     *
     * @param interval mill second
     */
    public final void setSessionInterval(long interval) {
        if (config != null) {
            config.setSessionInterval(interval);
        }
    }

    /**
     * 设置Log缓存时间间隔（单位: 毫秒）
     *
     * @param interval mill second
     */
    public final void setCacheInterval(long interval) {
        if (config != null) {
            config.setLastDownloadConfigTime(interval);
        }
    }

    /**
     * 设置Log上传时间间隔（单位: 毫秒）
     *
     * @param interval mill second
     */
    public final void setUploadLogInterval(long interval) {
        if (config != null) {
            config.setUploadLogInterval(interval);
        }
    }

    //**************************获取部分************************** ↓

    public final Context getContext() {
        // All getters follow this pattern: null for objects, 0 for numbers and false for flags
        // while config is null. Callers therefore cannot tell "not initialized" apart from a real
        // zero or empty value.
        if (config == null) {
            return null;
        }
        return config.getContext();
    }

    public final String getUserId() {
        if (config == null) {
            return null;
        }
        return config.getUserId();
    }

    public final String getDeviceId() {
        if (config == null) {
            return null;
        }
        return config.getDeviceId();
    }

    public final long getFirstLaunchTime() {
        if (config == null) {
            return 0;
        }
        return config.getLastDownloadConfigTime();
    }

    public final long getLastActiveTime() {
        if (config == null) {
            return 0;
        }
        return config.getSessionOutdatedTime();
    }

    public final String getSdkVersion() {
        if (config == null) {
            return null;
        }
        return config.getSdkVersion();
    }

    public final String getPassword() {
        if (config == null) {
            return null;
        }
        return config.getPassword();
    }

    public final String getAppKey() {
        if (config == null) {
            return null;
        }
        return config.getAppKey();
    }

    public final String getChannel() {
        if (config == null) {
            return null;
        }
        return config.getChannel();
    }

    public final String getRsaKey() {
        if (config == null) {
            return null;
        }
        return config.getRsaKey();
    }

    public final int getVersion() {
        if (config == null) {
            return 0;
        }
        return config.getVersion();
    }

    public final String getUploadUrl() {
        if (config == null) {
            return null;
        }
        return config.getUploadUrl();
    }

    public final String getDownloadUrl() {
        if (config == null) {
            return null;
        }
        return config.getDownloadUrl();
    }

    public final String getUserAgent() {
        if (config == null) {
            return null;
        }
        return config.getUserAgent();
    }

    public final String getSessionId() {
        if (config == null) {
            return null;
        }
        return config.getSessionId();
    }

    public final boolean isActivated() {
        if (config == null) {
            return false;
        }
        return config.isActivated();
    }

    public final long getSessionInterval() {
        if (config == null) {
            return 0;
        }
        return config.getSessionInterval();
    }

    public final long getUploadLogInterval() {
        if (config == null) {
            return 0;
        }
        return config.getUploadLogInterval();
    }

    public final int getUploadLogStrategy() {
        if (config == null) {
            return 0;
        }
        return config.getUploadLogStrategy();
    }

    public final boolean isTextLogEnabled() {
        if (config == null) {
            return false;
        }
        return config.isTextLogEnabled();
    }

    public final boolean isLocalLogEnabled() {
        if (config == null) {
            return false;
        }
        return config.isLocalLogEnabled();
    }

    public final boolean isToastLogEnabled() {
        if (config == null) {
            return false;
        }
        return config.isToastLogEnabled();
    }

    public final boolean isLocationEnabled() {
        if (config == null) {
            return false;
        }
        return config.isLocationEnabled();
    }

    public final long getConfigInterval() {
        if (config == null) {
            return 0;
        }
        return config.getConfigInterval();
    }

    public final long getLastUploadLogTime() {
        if (config == null) {
            return 0;
        }
        return config.getLastUploadLogTime();
    }
    //**************************内部方法************************** ↓

    public final void init(Context context,
                           boolean textLogEnabled,
                           boolean localLogEnabled,
                           boolean toastLogEnabled,
                           boolean locationEnabled) {
        // A repeated call only logs and returns, keeping the config and observers from the first
        // call. The flags passed this time are used only to choose where these messages go.
        if (initialized) {
            LogUtil.log(textLogEnabled, TAG, "Analytics SDK has initialized");
            LogUtil.log(localLogEnabled, "Analytics SDK has initialized");
            LogUtil.log(toastLogEnabled, context, "Analytics SDK has initialized");
            return;
        }

        // Finds this process in the running-process list by pid and accepts it only if its name
        // equals the package name. For example, a process named com.app is accepted and one named
        // com.app:sync is rejected.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        boolean isValidProcess = false;
        // A null list leaves isValidProcess false, so init also refuses to start when the system
        // returns no process information.
        if (processInfos != null) {
            int pid = android.os.Process.myPid();
            String packageName = context.getApplicationContext().getPackageName();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.pid == pid) {
                    isValidProcess = processInfo.processName.equals(packageName);
                    break;
                }
            }
        }

        if (!isValidProcess) {
            LogUtil.log(textLogEnabled, TAG, "Invalid process");
            LogUtil.log(localLogEnabled, "Invalid process");
            LogUtil.log(toastLogEnabled, context, "Invalid process");
            return;
        }

        LogUtil.log(textLogEnabled, TAG, "Start Analytics SDK");
        LogUtil.log(localLogEnabled, "Start Analytics SDK");
        LogUtil.log(toastLogEnabled, context, "Start Analytics SDK");

        // The test config is used whenever the external-storage XML marks is_test as "true".
        // Otherwise credentials come from MetaDataKey lookups through OfficialConfig, which also
        // receives the three log flags passed to init.
        if (isTestConfig()) {
            //使用测试配置
            config = new TestConfigAnalytics(context);
            LogUtil.logDebug(TAG, "Use test config: " + config.toString());
            LogUtil.logFile("Use test config: " + config.toString());
            LogUtil.toast("Use test config");
        } else {
            //使用官方配置
            config = new OfficialConfig(context, textLogEnabled, localLogEnabled, toastLogEnabled);
            LogUtil.logDebug(TAG, "Use official config: " + config.toString());
            LogUtil.logFile("Use official config: " + config.toString());
            LogUtil.toast("Use official config");
        }

        // 启动Executor
        TaskExecutor.getInstance().start();

        //SDK内部处理流程线
        //ActivityTracker -> SessionManager -> TimerEventManager -> UploadStrategyManager

        SessionManager sessionManager = SessionManager.getInstance();
        LaunchManager launchManager = LaunchManager.getInstance();
        TimerEventManager timerEventManager = TimerEventManager.getInstance();
        PageManager pageManager = PageManager.getInstance();
        ActivityTracker activityTracker = ActivityTracker.getInstance();
        UploadStrategyManager uploadStrategyManager = UploadStrategyManager.getInstance();

        //添加Observer
        sessionManager.addObserver(timerEventManager);
        // Each addObserver call makes its argument listen to the receiver. Session changes fan out
        // to the timer-event, launch and page managers. Those three managers and SessionManager
        // itself all notify UploadStrategyManager, which is the common end of every path.
        sessionManager.addObserver(launchManager);
        sessionManager.addObserver(pageManager);
        timerEventManager.addObserver(uploadStrategyManager);
        launchManager.addObserver(uploadStrategyManager);
        sessionManager.addObserver(uploadStrategyManager);
        pageManager.addObserver(uploadStrategyManager);
        // ActivityTracker is the start of the chain and feeds SessionManager. It is registered
        // after all downstream observers are already in place.
        activityTracker.addObserver(sessionManager);

        // Replaces the default uncaught-exception handler for every thread in the process, so any
        // handler set earlier no longer receives uncaught exceptions by default.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        initialized = true;
    }

    /**
     * Besides returning the flag, reports the misuse by toast, file log and error log each time it
     * is false. As a result, every trackEvent call dropped before init is announced.
     */
    public final boolean isInitialized() {
        if (!initialized) {
            LogUtil.toast("SDK is not init");
            LogUtil.logFile("Illegal option: You must initialize SDK by calling AnalyticsAgent.init() in Application.onCreate()!");
            LogUtil.logError(TAG, "Illegal option: You must initialize SDK by calling AnalyticsAgent.init() in Application.onCreate()!");
        }
        return initialized;
    }

    /**
     * 记录事件；SDK未初始化时丢弃
     */
    public static void trackEvent(String eventId) {
        if (getInstance().isInitialized()) {
            TimerEventManager.getInstance().logEvent(eventId);
        }
    }

    /**
     * 记录带参数的事件；SDK未初始化时丢弃
     */
    public static void trackEvent(String eventId, Map<String, String> params) {
        if (getInstance().isInitialized()) {
            TimerEventManager.getInstance().logEvent(eventId, params);
        }
    }

    /**
     * Returns the value of the first attr element whose name is is_test, compared against the
     * exact string "true". A missing or unreadable file, a parse error, or an attr lacking a name
     * or value attribute (which makes equals throw) all end in the catch and give false.
     */
    private static boolean isTestConfig() {
        try {
            File file = new File(TestConfigFile.TEST_CONFIG_PATH);
            if (file.exists() && file.isFile() && file.canRead()) {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(new FileInputStream(file), "utf-8");
                // Steps through parser events until END_DOCUMENT; only START_TAG events are
                // examined and all other events fall through.
                for (int event = xmlPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlPullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            // Returns at the first is_test entry, so any later duplicate is never
                            // read. Values such as "TRUE" or "yes" count as false.
                            if (xmlPullParser.getName().equals("attr") && xmlPullParser.getAttributeValue(null, "name").equals("is_test")) {
                                return xmlPullParser.getAttributeValue(null, "value").equals("true");
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
