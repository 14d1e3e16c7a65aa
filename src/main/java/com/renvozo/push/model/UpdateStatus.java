/*
 * Lists the possible outcomes of an upgrade check: data found, no data, not on Wi-Fi, or the
 * request timed out.
 */
package com.renvozo.push.model;

public enum UpdateStatus {
    /**
     * 升级结果为，Yes为有升级数据,No为无升级数据
     */
    Yes,
    No,
    /**
     * 升级结果为，当前不为wifi环境
     */
    NoneWifi,
    /**
     * 升级结果为，请求升级接口超时,
     */
    Timeout;
}
