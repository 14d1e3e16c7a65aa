/*
 * Carries one received push: its id, pass-through payload, title, summary, jump uri and url,
 * optional pop-up details and the H5 dialog title and url. It is serializable, and clone uses
 * Object.clone, so a copy shares the same popInfo instance instead of copying it.
 */
package com.renvozo.mtsdk.push.info;

import java.io.Serializable;

public class PushInfo implements Serializable, Cloneable {
    // push的唯一标示
    public String id;
    // 推送的数据内容-透传数据
    public String payload;
    // push的标题
    public String title;
    // push的摘要
    public String desc;
    // 负责跳转逻辑相关
    public String uri;
    // 跳转的url
    public String url;
    // 推送的快捷回复的弹出框实例对象
    public PopInfo popInfo;
    //h5弹框标题
    public String mtopen_dialog;
    //h5弹框url
    public String mtopen_to;

    @Override
    public PushInfo clone() throws CloneNotSupportedException {
        return (PushInfo) super.clone();
    }

    @Override
    public String toString() {
        String result;
        if (popInfo == null) {
            result = " id=" + id + " title=" + title + " uri=" + uri + " url=" + url + "desc=" + desc;
        } else {
            result = " id=" + id + " title=" + title +
                    " uri=" + uri + " url=" + url + "desc=" + desc + " popInfo={" + popInfo.toString() + "}";
        }
        return payload;
    }
}
