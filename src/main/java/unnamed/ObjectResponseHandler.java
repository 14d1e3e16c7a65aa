/*
 * Turns a response body into a T or a list of T with Gson, where T comes from the subclass's
 * generic type argument read at construction. onResponse takes one of three paths: an account
 * error code opens LoginActivity, a body with meta/code/msg/error keys is unwrapped through its
 * response field and then its data or album field, and any other body is parsed directly unless it
 * carries error_code and error. Results reach subclasses through onEntity or onEntityList, and
 * failures are posted on EventBus by reportError and reportNoResponse.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;

/**
 * 把返回的数据转为 T 对象或 T 的列表
 */
public abstract class ObjectResponseHandler<T> extends BaseResponseHandler {

	private Class entityClass;
	private GsonBuilder gsonBuilder = new GsonBuilder();
	private final String tag;

	/**
	 * Set by parseErrorCode as a side effect and read right after in onResponse for the login
	 * intent.
	 */
	private String errorMessage;

	public ObjectResponseHandler(String tag) {
		this.tag = tag;
		// Handles a direct subclass such as new ObjectResponseHandler<Foo>(tag){} and, failing
		// that, looks one class higher. Both paths cast the first type argument to Class, so T
		// must be a plain class.
		Type genType = getClass().getGenericSuperclass();
		if (genType instanceof ParameterizedType) {
			Type[] params = ((ParameterizedType) genType)
					.getActualTypeArguments();
			entityClass = (Class) params[0];
		} else {
			genType = getClass().getSuperclass().getGenericSuperclass();
			Type[] params = ((ParameterizedType) genType)
					.getActualTypeArguments();
			entityClass = (Class) params[0];
		}
	}

	/**
	 * Takes the code from meta.code with meta.msg as message, or from top-level error_code with
	 * error as message; a body that isn't a JSON object, or whose meta isn't an object, gives 0.
	 */
	private int parseErrorCode(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			if (jsonObj.has("meta")) {
				JSONObject metaObj = jsonObj.optJSONObject("meta");
				if (metaObj != null) {
					errorMessage = metaObj.optString("msg");
					return metaObj.optInt("code");
				}
			} else {
				errorMessage = jsonObj.optString("error");
				return jsonObj.optInt("error_code");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 是否带有容量信息的回调
	 */
	private boolean isCapacityResponse(String response) {
		boolean is = false;
		try {
			JSONObject jsonObj = new JSONObject(response);
			// True whenever a capacity key exists, with or without user; an unparsable body gives
			// false.
			if ((jsonObj.has("user") && jsonObj.has("capacity"))
					|| jsonObj.has("capacity")) {
				is = true;
			}
		} catch (Exception e) {
		}
		return is;
	}

	/**
	 * 提取response中的data或album字段
	 */
	private String extractData(String response) {
		// Returns data if present, else album, as a string, so nested objects come back as JSON
		// text; null when neither key exists or the body isn't a JSON object.
		String data = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			if (jsonObj.has("data")) {
				data = jsonObj.getString("data");
			} else if (jsonObj.has("album")) {
				data = jsonObj.getString("album");
			}
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * 当服务器返回错误码时被调用
	 */
	public void reportError(int statusCode, Header[] headers,
			long errCode, String errorMsg, String requestTag) {
		EventBus.getDefault().post(new MediaEntry(errCode, errorMsg, requestTag));
	}

	/**
	 * 只请求正确并转为对象的时候回调
	 */
	public void onEntity(int statusCode, Header[] headers, T t,
			String requestTag) {
	}

	@Override
	public void onResponse(int statusCode, Header[] headers, String response) {
		int errorCode = parseErrorCode(response);
		if (ErrorCodeHandler.isErrorCode(errorCode)) {
			// The login screen opens only when MainThreadUtil.isWithinInterval(2 * 1000) is false;
			// the new-task flag is needed to start an activity from the application context. This
			// branch calls neither onEntity nor reportError.
			if (!MainThreadUtil.isWithinInterval(2 * 1000)) {
				AccountUtils.clearAccount(BaseApplication.getApplication());
				Intent intent = new Intent(BaseApplication.getApplication(),
						LoginActivity.class);
				intent.putExtra("tokenExpire", errorMessage);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				BaseApplication.getApplication().startActivity(intent);
			}
		} else if (!TextUtils.isEmpty(response) && response.contains("\"meta\"")
				&& response.contains("\"code\"")
				&& response.contains("\"msg\"")
				&& response.contains("\"error\"")) {

			// The marker check is on the raw text, so the keys may sit at any depth. A meta.code
			// of 0 means success, and the payload is read from the top-level response field.
			JSONObject metaObj = JsonUtils.getJSONObject(response, "meta");
			int code = JsonUtils.getInt(metaObj, "code");
			if (code == 0) {
				String responseContent = JsonUtils.getStringFromJson(response, "response");
				if (isCapacityResponse(responseContent)) {
					try {
						T t = (T) gsonBuilder.create().fromJson(responseContent,
								entityClass);
						if (t != null && t.getClass() != null) {
							onEntity(statusCode, headers, t, tag);
						} else {
							reportError(statusCode, headers, -2, "Null Obj",
									tag);
						}
					}catch(Exception e){
						reportError(statusCode, headers, -2, "Null Obj",
								tag);
					}
				} else {
					// When data and album are both absent or empty, neither onEntity nor
					// reportError is called.
					String data = extractData(responseContent);
					if (!TextUtils.isEmpty(data)) {
						try {
							T t = (T) gsonBuilder.create().fromJson(data,
									entityClass);
							if (t != null && t.getClass() != null) {
								onEntity(statusCode, headers, t, tag);
							} else {
								reportError(statusCode, headers, -2, "Null Obj",
										tag);
							}
						} catch (JsonSyntaxException e) {

							// If Gson can't read the payload as one T, as with a JSON array, each
							// element is mapped separately; elements mapping to null are dropped,
							// so the list can be shorter than the array or empty.
							try {
								JSONArray jsArr = new JSONArray(data);
								ArrayList<T> list = new ArrayList<T>();
								Gson gson = gsonBuilder.create();
								for (int i = 0; i < jsArr.length(); i++) {
									T t = (T) gson.fromJson(jsArr.getString(i),
											entityClass);
									if (t != null && t.getClass() != null) {
										list.add(t);
									}
								}
								onEntityList(statusCode, headers, list, tag);
							} catch (Exception ee) {
								ee.printStackTrace();
								reportError(statusCode, headers, -1,
										"Json Exception", tag);
							}
						} catch (Exception e) {
							e.printStackTrace();
							reportError(statusCode, headers, -1,
									"Json Exception", tag);
						}
					}
				}
			} else {
				try {
					String msg = JsonUtils.getString(metaObj, "msg");
					reportError(statusCode, headers, code, msg, tag);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			try {
				// A body with both error_code and error is reported with those values.
				JSONObject errorObj = new JSONObject(response);
				if (errorObj.has("error_code") && errorObj.has("error")) {
					reportError(statusCode, headers, errorObj
							.getLong("error_code"), errorObj.getString("error"),
							tag);
					return; // 避免后面的错误覆盖了错误码
				}
			} catch (Exception e) {

			}
			try {
				// Any other body is mapped straight to T; a null result gives -2 and any exception
				// gives -3.
				T t = (T) gsonBuilder.create().fromJson(response, entityClass);
				if (t != null && t.getClass() != null) {
					onEntity(statusCode, headers, t, tag);
				} else {
					reportError(statusCode, headers, -2, "Null Obj", tag);
				}
			} catch (Exception e) {
				reportError(statusCode, headers, -3, "UNKNOW EXCEPTION", tag);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String response, Throwable throwable) {
		reportNoResponse(statusCode, headers, response, throwable, tag);
	}

	/**
	 * 未能正常返回数据时被调用
	 */
	public void reportNoResponse(int statusCode, Header[] headers,
			String response, Throwable throwable, String tag) {
		// Posts only the raw body and tag as a CountedItem; status, headers and throwable are not
		// passed on.
		EventBus.getDefault().post(new CountedItem(response, tag));
	}

	/**
	 * 当返回的数据转为 json 格式的数组时调用
	 */
	public void onEntityList(int statusCode, Header[] headers,
			ArrayList<T> t, String requestTag) {
	}
}
