/*
 * Receives WebH5Utils STATE_* codes; isUpdate is true only after an unzip attempt.
 */
package unnamed;

/**
 * 此类作用是 更新过程中的状态回调
 */
public interface ModuleStateListener {

    void onStateChanged(int state, boolean isUpdate);

}
