package unnamed;

final class ConfigDownloadTask extends FailSafeTask {

    private ConfigUpdater configUpdater;

    ConfigDownloadTask(ConfigUpdater configUpdater) {
        this.configUpdater = configUpdater;
    }

    @Override
    protected final void perform() {
        // Skipped until the config interval has passed since the last config download (which
        // getFirstLaunchTime gives), or while a request is flagged.
        if (System.currentTimeMillis() - Analytics.getInstance().getFirstLaunchTime() < Analytics.getInstance().getConfigInterval()
                || configUpdater.requesting) {
           return;
        }
        configUpdater.requesting = true;
        String appKey = Analytics.getInstance().getAppKey();
        String url = Analytics.getInstance().getDownloadUrl() + appKey + ".json";
        HttpClient httpClient = new HttpClient();
        httpClient.get(url, new ConfigDownloadCallback(this));
        // Cleared right after get returns, so the flag only covers the call itself.
        configUpdater.requesting = false;
    }
}
