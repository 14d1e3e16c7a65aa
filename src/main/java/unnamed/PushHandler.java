/*
 * Shows push content in two ways. An outer push is stored with setPendingPush and acted on by
 * handlePending, which reads the to query parameter of its URI to show a dialog, open a web page
 * or start one of two activities. An in-app PushBean is shown at once as a dialog by showPush.
 * Both dialog paths go through showDialog, whose listeners open the link and report by a type
 * number.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.AccountManagerActivity;
import com.renvozo.cloudphotos.bean.OuterPushBean;
import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;
import com.renvozo.cloudphotos.widget.webview.MtDiaryWebviewActivity;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.push.bean.PushBean;

/**
 * 统一处理外部推送和内部推送
 */
public class PushHandler {

	/**
	 * The stored outer push; handlePending clears it once its to parameter is handled, and
	 * handleDialogUri reads its pop data.
	 */
	private static OuterPushBean pendingPush;

	private static void showDialog(Context context, String title,
			String message, String positive, String negative, String link,
			int type, String pushId) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context)
				.setSingleButton(TextUtils.isEmpty(negative)).setCancelable(true)
				.setCanceledOnTouchOutside(false);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}

		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}

		if (!TextUtils.isEmpty(positive)) {
			builder.setPositiveButton(positive, new OpenLinkClickListener(context,
					link, type, pushId));
		}

		if (!TextUtils.isEmpty(negative)) {
			builder.setNegativeButton(negative, new ReportClickListener(type, pushId));
		}

		builder.create().show();
	}

	public static void setPendingPush(OuterPushBean push) {
		pendingPush = push;
	}

	public static boolean isScreenOn2() {
		PowerManager powerMan = (PowerManager) BaseApplication.getApplication()
				.getSystemService(Context.POWER_SERVICE);
		return powerMan.isScreenOn();
	}

	private static void handleDialogUri(Context context, Uri uri) {
		String type = uri.getQueryParameter("dialog");
		// dialog=1 shows the last button as the only one; dialog=2 needs exactly two buttons, the
		// second positive and the first negative; other values show nothing, and a non-numeric
		// value throws into handlePending's catch.
		Integer t = Integer.valueOf(type);
		switch (t) {
		case 1:
			OuterPushBean.Pop pop1 = pendingPush.getPop();
			if (pop1.getButtons() != null) {
				showDialog(context, pop1.getTitle(), pop1.getDesc(),
						(String) pop1.getButtons().get(pop1.getButtons().size() - 1),
						null, pendingPush.getUrl(), 0, null);
			}
			break;
		case 2:
			OuterPushBean.Pop pop2 = pendingPush.getPop();
			if (pop2.getButtons() != null && pop2.getButtons().size() == 2) {
				showDialog(context, pop2.getTitle(), pop2.getDesc(),
						(String) pop2.getButtons().get(1), (String) pop2.getButtons().get(0),
						pendingPush.getUrl(), 0, null);
			}
			break;
		}
	}

	/**
	 * 处理待处理的外部推送
	 * 
	 * @return 是否已处理
	 */
	public static boolean handlePending(Context context) {
		boolean isHandleWithSplash = false;
		// Returns true and clears the push only when to is present and numeric; values outside 0
		// to 3 still count as handled, while an exception from any step is swallowed and leaves
		// the push pending.
		if (null != pendingPush) {
			Uri uri = Uri.parse(pendingPush.getUri());
			try {
				if (null != uri) {
					String to = uri.getQueryParameter("to");
					if (!TextUtils.isEmpty(to)) {
						Integer t = Integer.valueOf(to);
						switch (t) {
						case 0:
							handleDialogUri(context, uri);
							break;
						case 1:
							openWebPage(context, pendingPush.getTitle(),
									pendingPush.getUrl());
							break;
						case 2:
							context.startActivity(new Intent(context,
									AccountManagerActivity.class));
							break;
						case 3:
							context.startActivity(new Intent(context,
									CapacityTaskActivity.class));
							break;
						}
						isHandleWithSplash = true;
						pendingPush = null;
					}
				}
			} catch (Exception e) {
			}
		}
		return isHandleWithSplash;
	}

	public static boolean showPush(final Context context, PushBean pushBean) {
		if (null != pushBean) {
			String left = null;
			String right = null;
			// One button becomes the positive one; with two, the first is negative and the second
			// positive; type is 1 for one button and 2 for any other count.
			int size = pushBean.button.size();
			if (size == 1) {
				right = pushBean.button.get(0);
			} else if (size == 2) {
				right = pushBean.button.get(1);
				left = pushBean.button.get(0);
			}
			int type = size == 1 ? 1 : 2;
			showDialog(context, pushBean.title, pushBean.content, right, left,
					pushBean.url, type, String.valueOf(pushBean.id));
			// PushManager2 is told the push was handled right after the dialog is shown; any
			// non-null bean returns true.
			PushManager2.onPushHandled(pushBean);
			return true;
		}
		return false;
	}

	/**
	 * Shown once, after at least 3 newly added uploads; it is marked shown when displayed,
	 * whatever the user picks.
	 */
	public static void maybeShowRating(Context context) {
		if (!AppPrefs.isJudgeDialogShown()
				&& AppPrefs.getNewAddedUpload() >= 3) {
			showRatingDialog(context);
			AppPrefs.markJudgeDialogShown();
		}
	}

	/**
	 * Empty links do nothing; the activity gets link_url, fromNotification true, and a title only
	 * when one is given.
	 */
	static void openWebPage(Context context, String title, String link) {
		if (!TextUtils.isEmpty(link)) {
			Intent intent = new Intent(context, MtDiaryWebviewActivity.class);
			if (!TextUtils.isEmpty(title)) {
				intent.putExtra("title", title);
			}
			intent.putExtra("link_url", link);
			intent.putExtra("fromNotification", true);
			context.startActivity(intent);
		}
	}

	private static void showRatingDialog(Context context) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(context)
				.setMessage(R.string.mtdiay_push_good_judge_notify_msg)
				.setPositiveButton(R.string.mtdiay_push_good_judge_notify_positive,
						new ContextClickListener(context))
				.setNegativeButton(R.string.mtdiay_push_good_judge_notify_negative,
						new DismissClickListener()).setCancelable(true)
				.setCanceledOnTouchOutside(false);
		dialog.create().show();
	}
}
