/*
 * Holds feature switches: tjbox is an int, while the comment, ad SDK, camera, upload, compare and
 * guide-tip switches are strings.
 */
package com.renvozo.push.bean;

public class SwitchBean {
    public int    tjbox;
    //评论的开关
    public String comment;
    //广告SDK的开关
    public String ad_sdk;
    //相机的开关
    public String camera;
    //上传的开关
    public String upload;
    //对比的开关
    public String compare;
    //引导页的开关
    public String yindao_tips;
}
