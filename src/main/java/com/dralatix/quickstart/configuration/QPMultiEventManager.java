package com.dralatix.quickstart.configuration;

/**
 * Finds one of the app's events by its app id.
 */
public interface QPMultiEventManager {
    public QPQuickEvent getSnapEventByAppId(String appId);
}
