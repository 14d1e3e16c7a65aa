/*
 * Base of every platform config, holding the app key they all share. An AppKey attribute in the
 * config XML reaches setAppKey.
 */
package com.renvozo.libmtsns.framwork.i;

/**
 * 平台配置基类，与平台类放在同一个包中（按包名最后一段匹配）
 */
public abstract class PlatformConfig {

    private String AppKey;

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }
}
