/*
 * Seven lifecycle hooks with no arguments or results, so an implementation acts only through its
 * own state.
 */
package unnamed;

/**
 * 日志上传策略：在SDK和会话的各个阶段决定是否上传。
 */
public interface UploadStrategy {

    void onInit();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onFinish();

    void onDestroy();
}
