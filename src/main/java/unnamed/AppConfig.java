/*
 * Keeps app-wide settings in static fields. The one instance lives in SingletonHolder, and its
 * constructor parses the bundled asset "appconfig.xml". It then parses "ConfigForTest_Album.xml"
 * from external storage if that file exists, so test values override asset values key by key. Both
 * sources go through parseConfigXml, which keeps whatever it read before any failure. getInstance
 * also fills in the version name and code from PackageManager until versionLoaded becomes true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.renvozo.library.application.BaseApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * App配置类
 */
@SuppressWarnings({"CanBeFinal", "JavaDoc"})
public class AppConfig {

    /**
     * 当前版本名称
     */
    private static String versionName = null;
    /**
     * 当前版本号
     */
    private static int versionCode = 0;
    /**
     * 渠道号
     */
    public static String channelId = "setup";
    /**
     * 是否存在测试配置文件
     */
    private static boolean testConfigFound = false;
    /**
     * 是否是试用版本
     */
    private static boolean betaEnabled = false;

    /**
     * 是否已读取包信息
     */
    public static boolean versionLoaded = false;

    /**
     * 推送发送时间间隔设置
     */
    private static int pushTimeDistance = 0;

    /**
     * 弹出引导再次弹出算法的时间间隔
     */
    private static int praiseDialogTimeDistance = 0;

    // Default endpoints. A non-empty "host" entry in either XML file replaces both with the same
    // value.
    private static String preIdApiUrl ="http://preid.api.photoapp.example/v2";

    private static String idApiUrl =  "http://id.api.photoapp.example/v2";

    // Package-private and reached from SingletonHolder's static initializer, so the XML loading
    // runs once, when that class is first used.
    AppConfig() {
        loadConfigs();
    }

    public static AppConfig getInstance() {
        // Creating the instance runs loadConfigs before this version lookup. Because versionLoaded
        // is set even when the lookup fails, later calls do not retry it.
        if (!versionLoaded) {
            SingletonHolder.instance.loadPackageInfo(BaseApplication.getApplication());
        }
        return SingletonHolder.instance;
    }

    // Walks the events until END_DOCUMENT and only looks at START_TAG events that have at least
    // one attribute. The value of attribute index 0, whatever its name, picks the setting, and
    // nextText supplies its value. For example, an element whose first attribute value is
    // "channel_id" and whose text is "abc" sets channelId to "abc".
    private void parseConfigXml(XmlPullParser parser) {
        int eventType;
        try {
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if (parser.getAttributeCount() > 0) {
                            String name = parser.getAttributeValue(0);
                            if ("is_beta".equals(name)) {
                                String text = parser.nextText();
                                try {
                                    // parseBoolean gives true only for "true" in any letter case;
                                    // any other text, including "yes", sets betaEnabled to false.
                                    betaEnabled = Boolean.parseBoolean(text);
                                    break;
                                } catch (Exception e) {
                                }
                            } else if ("channel_id".equals(name)) {
                                // Taken as is, so an element with empty text sets channelId to "".
                                channelId = parser.nextText();
                            } else if ("push_time_distance".equals(name)) {
                                String text = parser.nextText();
                                try {
                                    // Text that does not parse keeps the earlier value; for
                                    // example, "abc" leaves pushTimeDistance at 0 or at what the
                                    // asset file set.
                                    pushTimeDistance =  Integer.parseInt(text);
                                } catch (Exception e) {
                                }
                            } else if ("show_praise_dialog_time_distance".equals(name)) {
                                String text = parser.nextText();

                                try {
                                    praiseDialogTimeDistance =  Integer.parseInt(text);
                                } catch (Exception e) {
                                }

                            } else if("host".equals(name)){
                                String text = parser.nextText();

                                // Empty host text leaves both URLs unchanged.
                                if (!TextUtils.isEmpty(text)){
                                    preIdApiUrl = text;
                                    idApiUrl = text;
                                }
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
                // After nextText the parser sits on that element's END_TAG, so next() moves on to
                // the following event.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // 解析失败时保留已读取的配置
        }
    }

    private void loadConfigs() {
        loadAssetConfig();
        loadTestConfig();
    }

    // Runs after the asset file, so any key found here wins. testConfigFound is set as soon as the
    // file exists, even if parsing it then fails.
    private void loadTestConfig() {

        //指向SD卡的路径
        String path = Environment.getExternalStorageDirectory() + "/ConfigForTest_Album.xml";
        File file = new File(path);
        if (file.exists()) {
            testConfigFound = true;
            FileInputStream fis = null;
            BufferedInputStream bis = null;
            try {
                fis = new FileInputStream(file);
                bis = new BufferedInputStream(fis, 80960);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(bis, "UTF-8");
                parseConfigXml(parser);
            } catch (Exception e) {
                // 读取失败时保留默认配置
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }

                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
    }

    // A missing or unreadable asset keeps the field defaults, plus anything that was parsed before
    // the failure.
    private void loadAssetConfig() {
        BufferedInputStream bis = null;
        InputStream is = null;
        try {
            AssetManager assetManager = BaseApplication.getApplication().getAssets();
            is = assetManager.open("appconfig.xml");
            bis = new BufferedInputStream(is, 80960);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bis, "UTF-8");
            parseConfigXml(parser);
        } catch (Exception e) {
            // 读取失败时保留默认配置
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * 获取程序语言
     *
     * @param uiDefault 是否获取设置界面默认值
     */
    public int getAppLanguage(boolean uiDefault) {

        // Reads "app_language" from "makeup_preferences", where 0 means nothing has been chosen.
        SharedPreferences pref = BaseApplication.getApplication().getSharedPreferences("makeup_preferences",
                Context.MODE_PRIVATE);
        int value = pref.getInt("app_language", 0);
        // With uiDefault false the stored value comes back raw, even 0. With true, 0 is replaced
        // by LanguageUtils.getDefaultLanguage(); for example, a stored 0 yields the default
        // language, and a stored 3 yields 3 either way.
        if (!uiDefault) {
            return value;
        }

        if (value == 0) {
            value = LanguageUtils.getDefaultLanguage();
        }
        return value;
    }

    //读取应用的版本信息
    public void loadPackageInfo(Context context) {
        // getInstance calls this with the application context while versionLoaded is false, and it
        // can also be called directly to reload the version data.
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = new String(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set outside the try, so a failed lookup still marks the data as loaded, leaving
        // versionCode 0 and versionName null.
        versionLoaded = true;
    }

}
