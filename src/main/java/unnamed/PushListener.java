package unnamed;

import java.util.Map;

/**
 * Called before each request is sent.
 */
public interface PushListener {

	/**
	 * 通知请求的数据
	 *
	 * @param url 请求地址
	 * @param data 请求参数
	 */
	void onNotify(String url, Map<String, Object> data);

}
