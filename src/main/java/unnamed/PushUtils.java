/*
 * Keeps the push client id in SpStore and registers it with the push server. setClientId stores
 * the id and registers at once, while checkPush registers again only when the token is missing or
 * a device value differs from its stored key. Registration and arrival reports post the same
 * device parameters to paths appended to the server URL. Incoming payloads are parsed into
 * PushInfo and handed to the app through a broadcast limited to this package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.renvozo.mtsdk.push.info.PopInfo;
import com.renvozo.mtsdk.push.info.PushInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息的解析、分发，以及向推送服务器注册 token 和上报到达
 */
public class PushUtils {

	/** 推送服务器返回的 token */
	public static final String KEY_TOKEN = "key_token";
	/** 以下为最近一次注册时的设备信息，checkPush 用来判断是否需要重新注册 */
	public static final String KEY_DEVICE_ID = "key_device_id";
	public static final String KEY_PUSH_ID = "key_push_id";
	public static final String KEY_SOURCE = "key_source";
	public static final String KEY_APP_SECRET = "key_app_secret";
	public static final String KEY_VERSION = "key_version";

	/** 推送 SDK 下发的 client id */
	private static final String KEY_CLIENT_ID = "key_client_id";

	/** App 内部广播，由 MeituPushReceiver 的子类接收 */
	public static final String ACTION_PUSH = "com.renvozo.mtsdk.push.action.PUSH";

	/**
	 * Joined to getServerUrl() by plain string concatenation.
	 */
	private static final String PATH_TOKEN = "token";
	private static final String PATH_REPORT = "report";

	/**
	 * 解析透传消息，原始字符串保存在 payload 中
	 */
	public static PushInfo parsePayload(String json) {
		PushInfo pushInfo = new PushInfo();
		// The raw text is kept even when parsing fails.
		pushInfo.payload = json;
		try {
			JSONObject obj = new JSONObject(json);
			// An absent key stays null because of the null fallback.
			pushInfo.id = obj.optString("id", null);
			pushInfo.title = obj.optString("title", null);
			pushInfo.desc = obj.optString("desc", null);
			pushInfo.uri = obj.optString("uri", null);
			pushInfo.url = obj.optString("url", null);
			pushInfo.mtopen_dialog = obj.optString("mtopen_dialog", null);
			pushInfo.mtopen_to = obj.optString("mtopen_to", null);
			JSONObject pop = obj.optJSONObject("pop");
			if (pop != null) {
				PopInfo popInfo = new PopInfo();
				popInfo.title = pop.optString("title", null);
				popInfo.desc = pop.optString("desc", null);
				JSONArray buttons = pop.optJSONArray("buttons");
				if (buttons != null) {
					popInfo.buttons = new String[buttons.length()];
					for (int i = 0; i < buttons.length(); i++) {
						// Each button entry is converted to text; an entry that cannot be
						// converted becomes empty.
						popInfo.buttons[i] = buttons.optString(i);
					}
				}
				pushInfo.popInfo = popInfo;
			}
		} catch (JSONException e) {
			// Only the JSONObject constructor can throw here, so invalid JSON leaves every field
			// null except payload.
			LogUtil2.debug("parsePayload failed: " + e.getMessage());
		}
		return pushInfo;
	}

	/**
	 * 把消息交给 App 自己的 MeituPushReceiver
	 */
	public static void handlePayload(PushInfo pushInfo, Context context) {
		Intent intent = new Intent(ACTION_PUSH);
		// Restricting the package keeps the broadcast inside this app.
		intent.setPackage(context.getPackageName());
		intent.putExtra("key_action", 10000);
		intent.putExtra("key_push_info", pushInfo);
		context.sendBroadcast(intent);
	}

	/**
	 * 保存 client id，并向推送服务器注册
	 */
	public static void setClientId(Context context, String clientId) {
		// An empty id is ignored, so it never replaces the stored id and never triggers
		// registration.
		if (DeviceIdProvider.isEmpty(clientId)) {
			return;
		}
		SpStore.setValue2(KEY_CLIENT_ID, clientId);
		register(context);
	}

	/**
	 * 设备信息与上次注册时不同，或没有 token 时，重新注册
	 */
	public static void checkPush(Context context) {
		// Without a client id there is nothing to register.
		if (DeviceIdProvider.isEmpty(getPushId())) {
			return;
		}
		// The checks stop at the first hit: a missing token first, then each current device value
		// against its stored key.
		if (DeviceIdProvider.isEmpty(SpStore.getValue(KEY_TOKEN))
				|| changed(KEY_DEVICE_ID, DeviceIdProvider.getDeviceId(context))
				|| changed(KEY_PUSH_ID, getPushId())
				|| changed(KEY_SOURCE, getSource(context))
				|| changed(KEY_APP_SECRET, PushSdk2.getAppSecret())
				|| changed(KEY_VERSION, getVersion(context))) {
			register(context);
		}
	}

	/**
	 * 在子线程上报消息到达
	 */
	public static void handlePushId(Context context, String id) {
		// Each call starts its own thread, so the network call stays off the caller's thread.
		new Thread(new PushReportTask(context, id)).start();
	}

	public static void reportPush(Context context, String info) {
		Map<String, Object> params = deviceParams(context);
		params.put("id", info);
		// The stored token is sent alongside the message id.
		params.put("token", SpStore.getValue(KEY_TOKEN));
		// No response handler is passed, so the reply is not handled.
		PushApi.send(PushManagerImpl.getInstance().getServerUrl() + PATH_REPORT, params, null);
	}

	public static String getPushId() {
		return SpStore.getValue(KEY_CLIENT_ID);
	}

	public static String getSource(Context context) {
		return context.getPackageName();
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package yields an empty version, which changed() then compares like any
			// other value.
			return "";
		}
	}

	private static void register(Context context) {
		// TokenResponseHandler receives the server's reply to the registration.
		PushApi.send(PushManagerImpl.getInstance().getServerUrl() + PATH_TOKEN, deviceParams(context),
				new TokenResponseHandler(context));
	}

	private static Map<String, Object> deviceParams(Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("device_id", DeviceIdProvider.getDeviceId(context));
		params.put("push_id", getPushId());
		params.put("push_type", PushManagerImpl.getInstance().getPushType().getCode());
		params.put("app_id", PushManagerImpl.getInstance().getConfig().getAppId());
		params.put("source", getSource(context));
		params.put("version", getVersion(context));
		return params;
	}

	private static boolean changed(String key, String value) {
		// A null current value counts as empty text, so it matches only an empty stored value. For
		// example, a stored null and a current null count as changed.
		return !TextUtils.equals(SpStore.getValue(key), value == null ? "" : value);
	}
}
