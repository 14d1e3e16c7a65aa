/*
 * Holds an upgrade notice; until set, id is 0, updateType is 3, and the separate updatetype field
 * is 0.
 */
package com.renvozo.push.bean;

public class UpdateBean {
    /**
     * 升级信息的ID
     */
    public int    id                = 0;
    public String version;
    public int    updatetype;
    public int    updateType        = 3;
    public String title;
    public String subtitle;
    public String content;
    public String url;
}
