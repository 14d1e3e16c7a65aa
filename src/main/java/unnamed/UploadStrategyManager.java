/*
 * Holds the current upload strategy and forwards event, launch and session callbacks to it. All of
 * these callbacks except onResume and onEnd end in a call on the strategy. setStrategy builds a
 * new strategy only when the type changes: 2 selects UploadTrigger, and any other value selects
 * StartUploadTrigger. The instance is created lazily with double-checked locking and starts from
 * the stored strategy type.
 */
package unnamed;

import java.util.Map;

public class UploadStrategyManager implements EventObserver, LaunchObserver, EventListener, SessionObserver {

    private static final String TAG = UploadStrategyManager.class.getSimpleName();

    private static UploadStrategyManager instance;
    private UploadStrategy strategy;

    /**
     * -1 differs from every stored type but -1, so the constructor's call builds a strategy in all
     * other cases.
     */
    private int strategyType = -1;

    private UploadStrategyManager() {
        setStrategy(Analytics.getInstance().getUploadLogStrategy());
    }

    /**
     * 单例模式
     *
     * @return 实例
     */
    public static UploadStrategyManager getInstance() {
        if (instance == null) {
            synchronized (UploadStrategyManager.class) {
                if (instance == null) {
                    instance = new UploadStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置上传策略
     * 1：应用启动上传(Default)
     * 2：间隔上传
     *
     * @param newStrategy 上传策略
     */
    public final void setStrategy(int newStrategy) {
        // Repeating the current type keeps the existing strategy object.
        if (newStrategy != strategyType) {
            strategyType = newStrategy;
            switch (newStrategy) {
                case 2:
                    LogUtil.logDebug(TAG, "Upload strategy: Interval.");
                    LogUtil.logFile("Upload strategy: Interval");
                    LogUtil.toast("Upload strategy: Interval.");
                    strategy = new UploadTrigger();
                    break;
                default:
                    LogUtil.logDebug(TAG, "Upload strategy: Start.");
                    LogUtil.logFile("Upload strategy: Start");
                    LogUtil.toast("Upload strategy: Start.");
                    strategy = new StartUploadTrigger();
                    break;
            }
        }
    }

    @Override
    public final void onLaunchStart(LaunchRecord launch) {
        strategy.onPause();
    }

    @Override
    public final void onPause(SessionRecord lastSession) {
        // A session reported through onPause, which SessionManager sends for a newly created
        // session, first triggers a config request, then the strategy call.
        ConfigUpdater.getInstance().requestConfig();
        strategy.onFinish();
    }

    @Override
    public final void onEvent(String id) {
        strategy.onInit();
    }

    @Override
    public final void onEventWithParams(String id, Map parameter) {
        strategy.onStart();
    }

    @Override
    public final void onLaunchStop(LaunchRecord launch) {
        strategy.onResume();
    }

    /**
     * Resumes do not reach the strategy.
     */
    @Override
    public final void onResume(SessionRecord currentSession) {
    }

    @Override
    public final void onStart(SessionRecord currentSession) {
        strategy.onStop();
    }

    @Override
    public final void onStop(SessionRecord currentSession) {
        strategy.onDestroy();
    }

    /**
     * Session ends do not reach the strategy.
     */
    @Override
    public final void onEnd(SessionRecord lastSession) {
    }
}
