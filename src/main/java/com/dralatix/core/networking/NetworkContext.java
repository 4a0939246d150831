/*
 * A request's callback key, cache flag and app id.
 */
package com.dralatix.core.networking;

/**
 * Who a request is made for, and how its answer is handled.
 */
public class NetworkContext {

    public String callbackKey;
    public boolean cacheRequired;

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
