/*
 * Locates the XML test configuration read by both Analytics.isTestConfig and TestConfigAnalytics,
 * a file named AnalyticsSdkTestConfig.xml at the root of external storage. The format documented
 * above lists the attr names those readers accept. The interval values in that file are given in
 * seconds, and both readers take only the first attribute match for is_test.
 */
package unnamed;

import android.os.Environment;

/**
 * 测试时需要使用 文件(默认路径：/sdcard/AnalyticsSdkTestConfig.xml) 修改SDK配置
 * 配置的文件格式见下方：
 * <?xml version='1.0' encoding='utf-8' standalone='yes' ?>
 * <analytics name="test_config">
 *     <attr name="is_test" value="true" />
 *     <attr name="ana_app_key" value="your_app_key" />
 *     <attr name="ana_password" value="your_password" />
 *     <attr name="ana_version" value="1" />
 *     <attr name="upload_log_url" value="http://test.stats.example:8380/plain" />
 *     <attr name="upload_log_strategy" value="1" />
 *     <attr name="upload_log_interval" value="40" />
 *     <attr name="is_location_enabled" value="true" />
 *     <attr name="session_interval" value="10" />
 *     <attr name="ana_channel" value="_test_channel_" />
 *     <attr name="ana_rsa_key" value="" />
 *     <attr name="is_log_enabled" value="true" />
 *     <attr name="is_text_log_enabled" value="false" />
 *     <attr name="is_local_log_enabled" value="true" />
 *     <attr name="is_toast_log_enabled" value="true" />
 *     <attr name="download_config_url" value="http://test.stats.example/app/" />
 * </analytics>
 *
 * 各个属性说明:
 * is_test: 是否为测试配置文件
 * receive_server_config: 是否接收服务端配置（为false时使用本文件中的上传策略与时间间隔）
 * ana_app_key：AppKey
 * ana_password：消息加密密钥
 * ana_version：消息加密版本
 * upload_log_url：上传URL
 * upload_log_strategy：LOG发送策略
 * upload_log_interval：上传间隔（单位：秒）
 * is_location_enabled：是否采集位置信息
 * session_interval：会话时间间隔（单位：秒）
 * ana_channel：渠道
 * ana_rsa_key：Rsa加密秘钥
 * is_log_enabled：同时设置以下三个Log开关
 * is_text_log_enabled：是否输出文本Log
 * is_local_log_enabled: 是否输出本地Log
 * is_toast_log_enabled：是否使用Toast显示信息
 * download_config_url：下载服务端配置URL
 */
public final class TestConfigFile {
    /**
     * Computed once at class load by joining the external storage directory and the file name. If
     * the storage directory changes later, this path is not refreshed.
     */
    public static final String TEST_CONFIG_PATH =
            Environment.getExternalStorageDirectory() + "/AnalyticsSdkTestConfig.xml";

    /**
     * Holds null, so comparisons against it need == or a null check rather than equals.
     */
    public static final String EMPTY_VALUE = null;
}
