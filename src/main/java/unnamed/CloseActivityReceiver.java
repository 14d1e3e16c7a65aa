/*
 * Finishes its TypeOpenActivity when a broadcast names this app's package and carries an
 * except_close_type that differs from the activity's own open type, marking it auto-closed first.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.library.util.ui.activity.TypeOpenActivity;

/**
 * 关闭Activity广播接收器
 */
public class CloseActivityReceiver extends BroadcastReceiver {

	final TypeOpenActivity activity;

	public CloseActivityReceiver(TypeOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int exceptType = intent.getIntExtra("except_close_type", -1);
		// Example: extra 2, activity type 1 and a matching package close it; type 2, or a missing
		// extra read as -1, keeps it open.
		if (exceptType != -1 && activity.getOpenType() != exceptType) {
			String appName = intent.getStringExtra("extra_package_name");
			if (activity.getPackageName().equals(appName)) {
				TypeOpenActivity.setAutoClosed(activity, true);
				activity.finish();
			}
		}
	}
}
