/*
 * Turns a push payload into a system notification, except when the app is in the foreground with
 * the screen on. A lazily created single instance holds the application context and the
 * NotificationManager. handlePush decides whether to show anything; showNotification parses the
 * JSON payload into an OuterPushBean, builds the notification and posts it with a view intent
 * whose URI is the app scheme followed by the raw payload.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.OuterPushBean;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.mtsdk.push.info.PushInfo;

public class PushNotifier {

    public static final String TAG = PushNotifier.class.getSimpleName();

    private Context context;
    private static PushNotifier instance;
    private NotificationManager notificationManager;
    /**
     * Every notification is posted with this same id, so a new one replaces any that is still
     * showing.
     */
    private static int notificationId = 10001;

    private PushNotifier() {
        context = BaseApplication.getApplication().getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static PushNotifier getInstance() {
        if (instance == null) {
            instance = new PushNotifier();
        }
        return instance;
    }

    public void handlePush(Context context, PushInfo pushInfo) {
        if (pushInfo == null) {
            return;
        }
        // The foreground check uses the application context held by this object.
        boolean foreground = ApkInstaller.isForeground(this.context);
        if (foreground && PushHandler.isScreenOn2()) {
            return;
        }
        showNotification(pushInfo);
    }

    private void showNotification(PushInfo pushInfo) {
        String payload = pushInfo.payload;
        if (TextUtils.isEmpty(payload)) {
            return;
        }

        OuterPushBean bean;
        try {
            bean = GsonHolder.getGson().fromJson(payload, OuterPushBean.class);
        } catch (Exception e) {
            return;
        }

        if (bean == null) {
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String desc = bean.getDesc();
        String title = bean.getTitle();
        builder.setSmallIcon(R.drawable.cloudphotos_ic_launcher_logo);
        builder.setContentTitle(title);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setContentText(desc);

        // The whole payload string is appended to the scheme, so the screen that opens receives
        // the same JSON inside the URI.
        Uri data = Uri.parse(context.getString(R.string.scheme) + pushInfo.payload);
        Intent notifyIntent = new Intent(Intent.ACTION_VIEW, data);
        // FLAG_IMMUTABLE prevents whoever fires the PendingIntent from changing the wrapped
        // intent.
        PendingIntent intent = PendingIntent.getActivity(context, R.id.push_id, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(intent);
        Notification notification = builder.build();

        notification.tickerText = desc;
        notificationManager.notify(notificationId, notification);
    }
}
