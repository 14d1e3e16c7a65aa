/*
 * Read-only: there is no setter, and result is false until the private field is filled.
 */
package com.renvozo.cloudphotos.app.account.bean;

/**
 * The account server's plain answer {"result":true} to a request that returns nothing else.
 */
public class ResultBean {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
