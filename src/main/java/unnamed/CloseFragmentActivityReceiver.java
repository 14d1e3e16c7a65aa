/*
 * Finishes its TypeOpenFragmentActivity when a broadcast carries an except_close_type other than
 * the activity's open type and names this app's package, so every other open type of the app
 * closes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.library.util.ui.activity.TypeOpenFragmentActivity;

/**
 * 关闭FragmentActivity广播接收器
 */
public class CloseFragmentActivityReceiver extends BroadcastReceiver {

	final TypeOpenFragmentActivity activity;

	public CloseFragmentActivityReceiver(TypeOpenFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int exceptType = intent.getIntExtra("except_close_type", -1);
		if (exceptType != -1 && activity.getOpenType() != exceptType) {
			String appName = intent.getStringExtra("extra_package_name");
			// The activity's own package name is never null, so a broadcast without
			// extra_package_name compares unequal and closes nothing.
			if (activity.getPackageName().equals(appName)) {
				TypeOpenFragmentActivity.setAutoClosed(activity, true);
				activity.finish();
			}
		}
	}
}
