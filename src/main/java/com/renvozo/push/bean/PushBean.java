/*
 * Describes one push entry: app name, device and OS filters, version and update type, the message
 * text with its button labels and url, an open type, an id and a list of device entries.
 */
package com.renvozo.push.bean;

import java.util.List;

public class PushBean {
    public String   appname;
    public int      devicetype;
    public int      ostype;
    public String   osversion;
    public String   version;
    public int      vertype;
    public int      updateType;
    public String   title;
    public String   subtitle;
    public String   content;
    public List<String> button;
    public String url;
    public int open_type;
    public int    id;
    public List<String> device;
}
