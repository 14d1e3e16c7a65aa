/*
 * Builds the platform configs from the app's sns_config XML resource. parseXml walks the pull
 * parser over every platform tag. parseConfig creates the class named in the tag's class
 * attribute, and setValue passes each other attribute to the public one-argument setter of the
 * same name, converting the text to the parameter type.
 */
package com.renvozo.libmtsns.framwork.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取应用的 res/xml/sns_config.xml，为每个 platform 节点生成平台配置。
 * 例如 &lt;platform class="com.renvozo.libmtsns.Weixin.PlatformWeixinConfig" AppKey="..." UserInterval="10"/&gt;，
 * 其余属性按名称调用对应的 set 方法。
 */
public class SnsXmlParser {

    private static final String CONFIG_NAME = "sns_config";

    public static List<PlatformConfig> parseXml(Context context) {
        // Always returns a list, never null: it is empty when there is no context or no resource,
        // and partial when parsing fails.
        List<PlatformConfig> configs = new ArrayList<PlatformConfig>();
        if (context == null)
            return configs;

        int resId = context.getResources().getIdentifier(CONFIG_NAME, "xml", context.getPackageName());
        if (resId == 0) {
            SNSLog.e("sns config not found: res/xml/" + CONFIG_NAME + ".xml");
            return configs;
        }

        // getXml opens a parser that holds the resource; it is closed in the finally block
        // whatever happens.
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "platform".equals(parser.getName())) {
                    PlatformConfig config = parseConfig(parser);
                    if (config != null)
                        configs.add(config);
                }
                // Advances on every event, including the tags inside a platform element, which do
                // not match and are skipped.
                event = parser.next();
            }
        } catch (Exception e) {
            SNSLog.e("parse sns config error:" + e.toString());
        } finally {
            parser.close();
        }
        return configs;
    }

    private static PlatformConfig parseConfig(XmlResourceParser parser) throws Exception {
        String className = parser.getAttributeValue(null, "class");
        if (className == null)
            return null;

        // Needs a public no-argument constructor. A class that is not a PlatformConfig throws
        // ClassCastException here and ends the parse.
        PlatformConfig config = (PlatformConfig) Class.forName(className).newInstance();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            if ("class".equals(name))
                continue;
            // Attributes are applied in document order, so each setter runs once per attribute.
            setValue(config, name, parser.getAttributeValue(i));
        }
        return config;
    }

    private static void setValue(PlatformConfig config, String name, String value) throws Exception {
        // The match is case-sensitive: AppKey reaches setAppKey, but userInterval would look for
        // setuserInterval, find nothing and only log a warning.
        String setter = "set" + name;
        // getMethods includes public inherited methods, so setAppKey on the base class is found.
        for (Method method : config.getClass().getMethods()) {
            if (!method.getName().equals(setter) || method.getParameterTypes().length != 1)
                continue;
            Class<?> type = method.getParameterTypes()[0];
            if (type == String.class)
                method.invoke(config, value);
            else if (type == long.class)
                method.invoke(config, Long.parseLong(value));
            else if (type == int.class)
                method.invoke(config, Integer.parseInt(value));
            else if (type == boolean.class)
                method.invoke(config, Boolean.parseBoolean(value));
            // Stops at the first setter with the right name and one parameter. If that parameter
            // is not String, long, int or boolean, nothing is set and no warning is logged.
            return;
        }
        // This is a warning, so it shows only when the SNSLog level has been lowered to WARN or
        // below.
        SNSLog.w("unknown sns config attribute:" + name + " in " + config.getClass().getSimpleName());
    }
}
