package unnamed;

/**
 * Download config from server.
 *
 */
public class ConfigUpdater {

    final static String TAG = ConfigUpdater.class.getSimpleName();

    // Config Updater Instance
    private static ConfigUpdater instance;

    boolean requesting = false;


    /**
     * Get ConfigUpdater instance
     * @return ConfigUpdater instance
     */
    public static ConfigUpdater getInstance() {
        if (instance == null) {
            synchronized (ConfigUpdater.class) {
                if (instance == null) {
                    instance = new ConfigUpdater();
                }
            }
        }
        return instance;
    }

    private ConfigUpdater() {
    }

    /**
     * Download configuration file from server
     */
    public final synchronized void requestConfig() {
        TaskExecutor.getInstance().post(new ConfigDownloadTask(this));
    }
}
