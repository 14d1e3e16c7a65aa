/*
 * Holds the title, description and button labels of a push's pop-up dialog; instances are
 * serializable, and clone is a shallow Object.clone, so a copy shares the same buttons array.
 */
package com.renvozo.mtsdk.push.info;

import java.io.Serializable;

/**
 * 推送带弹框需要使用的类
 */
public class PopInfo implements Serializable, Cloneable {
    public String   title;
    public String   desc;
    public String[] buttons;

    @Override
    protected PopInfo clone() throws CloneNotSupportedException {
        return (PopInfo) super.clone();
    }

    @Override
    public String toString() {
        return "title=" + title + "desc=" + desc;
    }
}
