/*
 * Base for the app's FragmentActivity screens. It keeps one visible BaseFragment by hiding the
 * previous one and then showing or adding the next, and it hides the others again after
 * recreation. It keeps the AsyncTasks started with manage=true and cancels them in onDestroy. It
 * reuses one non-cancellable loading dialog. It ties analytics and push-log calls to the lifecycle
 * callbacks.
 */
package com.renvozo.cloudphotos.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.renvozo.cloudphotos.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.UpdateDialog;
import unnamed.ProgressDialogBuilder;
import unnamed.ActivityDismissListener;
import unnamed.PushSdk;
import unnamed.AsyncExecutors;
import unnamed.ToastUtils;

/**
 * Activity基类
 */
public class CpBaseActivity extends FragmentActivity {
	protected boolean paused = false;
	/**
	 * Created lazily by executeTask and set back to null by cancelPendingTasks, so the next
	 * managed task starts a fresh list.
	 */
	protected ArrayList<AsyncTask<?, ?, ?>> pendingTasks;
	/**
	 * Static, so fast-click timing is shared across every activity instance.
	 */
	private static long lastClickTime;
	public boolean needsRefresh = false;

	// 在onDestroy中置为false,onCreate中置为true。
	// 注意：并不是用于界面没有销毁，没有多次onCreate的判断；而是取onDestroy与onCreate的交叉时期的一个标志位
	private boolean created;

	/**
	 * 取消正在执行的这个类的Task
	 */
	private void cancelPendingTasks() {
		if (pendingTasks != null && !pendingTasks.isEmpty()) {
			for (AsyncTask<?, ?, ?> task : pendingTasks) {
				if (!task.isCancelled()) {
					task.cancel(true);
				}
			}

			pendingTasks.clear();
			pendingTasks = null;
		}
	}

	// 点击UI事件是否过快
	public synchronized static boolean isFastClick(long timeLimit) {
		// lastClickTime is updated even when the click counts as fast: with timeLimit 500, clicks
		// 300 ms apart all return true, because each one resets the timer.
		boolean b = (System.currentTimeMillis() - lastClickTime) < timeLimit;
		lastClickTime = System.currentTimeMillis();
		return b;
	}

	public Context hostContext;
	public BaseFragment currentFragment;

	/**
	 * Does nothing when target is already current; target must be non-null. The outgoing fragment
	 * gets onHide before it is hidden.
	 */
	public void switchFragment(int resId, BaseFragment target, String tag) {

		if (target != currentFragment) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			if (currentFragment != null) {
				currentFragment.onHide();
				transaction.hide(currentFragment);
			}

			// A fragment added for the first time gets no onShow call from here; only one that is
			// already added does.
			if (!target.isAdded()) {
				transaction.add(resId, target, tag);
				transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			} else {
				target.onShow();
				transaction.show(target);
			}

			// Allows committing after state has been saved, at the cost of the change being lost
			// on restore; currentFragment is updated at once, although the transaction runs later.
			transaction.commitAllowingStateLoss();
			currentFragment = target;
		}
	}

	/**
	 * 启动task
	 * 
	 * @param task
	 * @param manage
	 *            ,是否管理task，在activity销毁时取消这些task
	 */
	@SuppressLint("NewApi")
	public void executeTask(AsyncTask<Void, ?, ?> task, boolean manage) {
		// Managed tasks are cancelled with interruption in onDestroy; unmanaged tasks keep running
		// after the activity is gone.
		if (manage) {
			if (pendingTasks == null) {
				pendingTasks = new ArrayList<AsyncTask<?, ?, ?>>();
			}
			pendingTasks.add(task);
		}
		task.executeOnExecutor(AsyncExecutors.getExecutor());
	}

	/**
	 * 打开另一个activity
	 * 
	 * @param clzz
	 */
	public void openActivity(Class<?> clzz) {
		Intent intent = new Intent(this, clzz);
		this.startActivity(intent);
	}

	/**
	 * 打开参数为bundle的Activity
	 * 
	 * @param clzz
	 * @param bundle
	 */
	public void openActivityWithExtras(Class<?> clzz, Bundle bundle) {
		Intent intent = new Intent(this, clzz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		this.startActivity(intent);
	}

	/**
	 * 显示无网络Toast提示
	 */
	public void showNetworkError() {
		ToastUtils.showShortToast(R.string.cloudphotos_error_network);
	}

	private UpdateDialog loadingDialog = null;

	/**
	 * 显示加载进度框
	 */
	public void showLoadingDialog() {
		// Built once per activity and reused; the user cannot cancel it, so dismissLoadingDialog
		// has to close it.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialogBuilder(this).withCancelable(false).build();
			loadingDialog.setOnDismissListener(new ActivityDismissListener(this));
		}
		if (null != loadingDialog && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载进度框
	 */
	public void dismissLoadingDialog() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostContext = this;
		created = true;
		// After recreation, the fragment stored under mCurFragment becomes current and every other
		// restored fragment is hidden, so only one shows.
		if (savedInstanceState != null) {
			Fragment tempfragment = getSupportFragmentManager().getFragment(savedInstanceState, "mCurFragment");
			if (tempfragment != null) {
				currentFragment = (BaseFragment) tempfragment;
			}

			if (currentFragment != null) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				for (Fragment fragment : getSupportFragmentManager().getFragments()) {
					if (fragment != currentFragment) {
						transaction.hide(fragment);
					}
				}

				transaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		created = false;
		super.onDestroy();
		cancelPendingTasks();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.paused = true;
		MobclickAgent.onPause(this);// 友盟代码
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.paused = false;
		MobclickAgent.onResume(this);// 友盟代码
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PushSdk.uploadLogs();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PushSdk.flushLogs();
	}
}
