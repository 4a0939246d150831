/*
 * Gives the ids that mark a run of the process and an install of the app, and writes screen events
 * to the debug log under the tag QuickAnalytics. The session id sits in a static field, so it
 * changes whenever the process starts again. The install id sits in private shared preferences, so
 * it lasts across restarts.
 */
package com.dralatix.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatix.application.QMApplication;
import com.dralatix.core.tools.log.QL;

import java.util.UUID;

/**
 * Stand-in for the analytics client: there is no analytics server here, so the screens' events
 * are only logged. The session and install ids are real; the log-in request carries them.
 */
public class QuickAnalytics {

    /**
     * Made once when the class loads, so every caller in this process gets the same value.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static final String PREFERENCES_NAME = "QuickAnalytics";
    private static final String KEY_UDID = "udid";

    /**
     * One id per run of the app.
     */
    public static String getSessionId() {
        return SESSION_ID;
    }

    /**
     * A stable id of this install, made on first use.
     */
    public static synchronized String getUDID() {
        // Reads the static context, so QMApplication.onCreate must have run first.
        SharedPreferences preferences = QMApplication.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String udid = preferences.getString(KEY_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            // synchronized keeps two first callers from making two different ids. apply updates
            // the in-memory preferences at once and writes to disk later.
            preferences.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }

    public static void reportEvent(String screen, String action, String value) {
        // A null value is left out, so a screen Foo reporting action tap gives "Foo tap" rather
        // than "Foo tap null".
        QL.tag("QuickAnalytics").d(screen + " " + action + (value == null ? "" : " " + value));
    }
}
