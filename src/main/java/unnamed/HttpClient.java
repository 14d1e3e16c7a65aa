/*
 * Blocking GET and POST over HttpURLConnection that report through an HttpCallback. Each call
 * checks the INTERNET permission, reads the whole body as text, and routes the outcome to
 * onSuccess or onFailure, with onFinish from the finally block. Everything runs on the calling
 * thread.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpClient {
    private static final String TAG = HttpClient.class.getSimpleName();

    /**
     * Milliseconds; both start at 10 seconds and nothing in this class changes them.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    public HttpClient() {
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
    }

    /**
     * 发起get请求
     * @param url     网络接口
     * @param callback 请求回调
     */
    public final void get(String url, HttpCallback callback) {
        try {
            // 检查权限
            if (!LogUtil.hasPermission(Analytics.getInstance().getContext(), "android.permission.INTERNET")) {
                LogUtil.logWarning(TAG, "Stop get request by internet permission denied.");
                return;
            }

            // 请求开始
            callback.onStart();

            // 创建URL
            URL urlConnection = new URL(url);

            // 打开一个连接
            HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();

            // 请求设置
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(connectTimeout);

            // 开始连接
            connection.connect();

            //获取输入流
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine drops line terminators, so a body of "a\nb" reaches the callback as "ab".
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            // 获取响应码
            int responseCode = connection.getResponseCode();

            if (responseCode == 200) {
                callback.onSuccess(stringBuilder.toString());
            } else {
                // Reached for non-200 codes that still yield a body, such as other 2xx or 3xx
                // codes.
                if (responseCode != 200) {
                    callback.onFailure(stringBuilder.toString());
                }
            }
        } catch (MalformedURLException ignored) {
            callback.onFailure("URL格式错误。");
        } catch (IOException ignored) {
            callback.onFailure("请求失败。");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callback.onFinish();
        }
    }

    /**
     * 发起post请求
     * @param postUrl     网络接口
     * @param postContent 传输内容
     * @param callback     请求回调
     */
    public final void post(String postUrl, byte[] postContent, HttpCallback callback) {
        try {
            // 检查权限
            if (!LogUtil.hasPermission(Analytics.getInstance().getContext(), "android.permission.INTERNET")) {
                LogUtil.logWarning(TAG, "Stop post request by internet permission denied.");
                return;
            }

            // 请求开始
            callback.onStart();

            // 创建URL
            URL url = new URL(postUrl);

            // 打开一个连接
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // 请求设置
            connection.setDoInput(true);
            // setDoOutput must be true before getOutputStream, which HttpURLConnection otherwise
            // refuses.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            // 开始连接
            connection.connect();

            // 传输参数
            OutputStream outputStream = connection.getOutputStream();
            DataOutputStream out = new DataOutputStream(outputStream);
            // Sends postContent as raw bytes with no Content-Type set here; a null array throws
            // NullPointerException, which the generic catch reports through onFailure with its
            // message.
            out.write(postContent);
            out.flush();
            // Closing the stream completes the request body before the response is read.
            out.close();

            // 获取输入流
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            // 获取响应码
            int responseCode = connection.getResponseCode();

            if (responseCode == 200) {
                callback.onSuccess(stringBuilder.toString());
            } else {
                if (responseCode != 200) {
                    callback.onFailure(stringBuilder.toString());
                }
            }
        } catch (MalformedURLException ignored) {
            callback.onFailure("URL格式错误。");
        } catch (IOException ignored) {
            callback.onFailure("请求失败。");
        } catch (Exception e) {
            // Unlike get, unexpected exceptions reach the caller as onFailure with the exception
            // message, which may be null.
            callback.onFailure(e.getMessage());
        } finally {
            callback.onFinish();
        }
    }
}
