/*
 * Gives the current event's text for a label key, with a fallback; the constants are the keys
 * looked up in that event's labels. Each call goes through the manager's singleton and finds the
 * current event again, so it reads the event's labels as they are now.
 */
package com.dralatix.quickstart.localization;

import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

/**
 * The current event's localised labels, by key.
 */
public class L {

    public static final String LABEL_LOGIN = "LABEL_LOGIN";
    public static final String BUTTON_LOGIN = "BUTTON_LOGIN";
    public static final String BUTTON_CANCEL = "BUTTON_CANCEL";
    public static final String LABEL_USERNAME = "LABEL_USERNAME";
    public static final String LABEL_PASSWORD = "LABEL_PASSWORD";
    public static final String ALERT_LOGIN_MISSING_FIELDS_MESSAGE = "ALERT_LOGIN_MISSING_FIELDS_MESSAGE";
    public static final String BUTTON_OK = "BUTTON_OK";
    public static final String ALERT_LOGGING_IN_MESSAGE = "ALERT_LOGGING_IN_MESSAGE";
    public static final String ALERT_LOGIN_FAILED_TITLE = "ALERT_LOGIN_FAILED_TITLE";
    public static final String ALERT_LOGIN_INCORRECT_MESSAGE = "ALERT_LOGIN_INCORRECT_MESSAGE";
    public static final String LABEL_OPT_IN = "LABEL_OPT_IN";
    /**
     * The double underscore is part of the key and must match the settings exactly.
     */
    public static final String ALERT__NOT_ACCEPT_OR_DECLINE = "ALERT__NOT_ACCEPT_OR_DECLINE";
    public static final String ALERT_ACCEPT_OR_DECLINE = "ALERT_ACCEPT_OR_DECLINE";

    /**
     * The current event's text for the key, or the fallback where it has none.
     */
    public static String getString(String key, String fallback) {
        QPMultiEventManagerImpl multiEventManager = QPMultiEventManagerImpl.getInstance();
        // The first call anywhere reads the settings file, so this can be the app's first file
        // access.
        return multiEventManager.getSnapEventByAppId(multiEventManager.getAppId()).getLabel(key, fallback);
    }
}
