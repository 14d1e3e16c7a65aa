/*
 * Holds one share id string per share target; any target that is never assigned stays null.
 */
package com.renvozo.push.bean;

/**
 * App分享相关逻辑
 */
public class ShareBean {
    public String qq;
    public String qzone;
    public String sina;
    public String weixin_friend;
    public String weixin_circle;
    //添加facebook的id
    public String facebook;
    //添加Instagram的id
    public String instagram;
    //添加Line的id
    public String line;
}
