/*
 * Base fragment that keeps its AsyncTasks on a shared cached thread pool and can track them so
 * they are cancelled in onDestroy. It sets a paused flag in onPause and onResume and builds one
 * non-cancelable progress dialog the first time it is needed. It also has helpers to open
 * activities and a static double-click check.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    /**
     * Static, so every fragment and every call to isFastClick share the same last-click timestamp.
     */
    private static long lastClickTime;

    /**
     * Starts true and stays true until the first onResume clears it.
     */
    protected boolean paused = true;
    // 异步任务
    protected ArrayList<AsyncTask<?, ?, ?>> asyncTasks;
    /**
     * Built on the first showProgressDialog call and reused after that.
     */
    private UpdateDialog progressDialog = null;

    /**
     * Returns true when fewer than checkTime ms have passed since the previous call, and it
     * updates the timestamp even then. With checkTime 500, calls at 1000 and 1300 give 300 < 500,
     * so the result is true. The very first call compares against 0 and returns false.
     */
    public static synchronized boolean isFastClick(int checkTime) {
        long time = System.currentTimeMillis();
        boolean result = time - lastClickTime < checkTime;
        lastClickTime = System.currentTimeMillis();
        return result;
    }

    /**
     * 取消所有异步任务
     */
    private void cancelAllTasks() {
        // Cancels with interruption, then drops the list. A later tracked executeTask builds a new
        // list.
        if (asyncTasks != null && !asyncTasks.isEmpty()) {
            for (AsyncTask<?, ?, ?> t : asyncTasks) {
                if (!t.isCancelled()) {
                    t.cancel(true);
                }
            }
            asyncTasks.clear();
            asyncTasks = null;
        }
    }

    /**
     * 子类复写完成视图的初始化工作
     */
    public void onInitView() {
    }

    /**
     * 执行异步任务
     */
    @SuppressLint("NewApi")
    public void executeTask(AsyncTask<Void, ?, ?> task, boolean track) {
        // Only tracked tasks are cancelled in onDestroy. Untracked tasks run to completion.
        if (track) {
            if (asyncTasks == null) {
                asyncTasks = new ArrayList<AsyncTask<?, ?, ?>>();
            }
            asyncTasks.add(task);
        }
        // Running on the shared cached pool lets tasks run in parallel instead of on AsyncTask's
        // default serial executor. executeOnExecutor needs API 11, which is why NewApi is
        // suppressed.
        task.executeOnExecutor(AsyncExecutors.getExecutor());
    }

    /**
     * 根据class打开一个Activity
     *
     * @param cls -Activity对应的类
     */
    protected void openActivity(Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        startActivity(intent);
    }

    /**
     * 根据class打开一个Activity,该Activity在结束的时候需要返回一个结果
     *
     * @param cls         -activity对应的类
     * @param bundle      -传递到Activity的数据
     * @param requestCode -请求
     */
    protected void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getContext(), cls);
        // With a null bundle the activity starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 子类复写完成视图数据初始化工作
     */
    public void onInitData() {
    }

    /**
     * 子类复写，被切换显示时调用
     */
    public void onShow() {
    }

    /**
     * 子类复写，被切换隐藏时调用
     */
    public void onHide() {
    }

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialogBuilder(getContext()).withCancelable(false).build();
            // ProgressDismissListener calls back into dismissProgressDialog, which acts only while
            // the dialog is showing.
            progressDialog.setOnDismissListener(new ProgressDismissListener(this));
        }
        // Skipping show while the dialog is already visible keeps repeated calls from stacking.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and cancels only the tasks that were tracked.
        cancelAllTasks();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
