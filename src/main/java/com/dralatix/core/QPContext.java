/*
 * Carries the app id of the event a manager works for; the id can be changed after construction.
 */
package com.dralatix.core;

/**
 * The app (event) that a manager works for.
 */
public class QPContext {

    private String appId;

    public QPContext(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
