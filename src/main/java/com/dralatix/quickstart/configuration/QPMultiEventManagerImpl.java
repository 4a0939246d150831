/*
 * Reads the events' settings once, on the first getInstance, and keeps the parsed events for the
 * life of the process. The top-level appId picks the current event, which callers fetch by passing
 * getAppId back to getSnapEventByAppId. Settings that are missing or not valid JSON end that first
 * call with an IllegalStateException.
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.application.QMApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The events of the app, as its settings (assets/events.json) describe them.
 */
public class QPMultiEventManagerImpl implements QPMultiEventManager {

    private static final String SETTINGS_FILE = "events.json";

    /**
     * Created lazily; because getInstance is synchronized, two threads cannot both read the file.
     */
    private static QPMultiEventManagerImpl instance;

    private final String appId;
    private boolean snapAppContainerEnabled;
    private final List<QPQuickEvent> events = new ArrayList<QPQuickEvent>();

    public static synchronized QPMultiEventManagerImpl getInstance() {
        if (instance == null) {
            instance = new QPMultiEventManagerImpl(readSettings());
        }
        return instance;
    }

    private QPMultiEventManagerImpl(JSONObject settings) {
        // optString gives "" when appId is missing, so the lookup then matches only an event whose
        // own appId is also missing.
        appId = settings.optString("appId");
        snapAppContainerEnabled = settings.optBoolean("snapAppContainerEnabled");
        JSONArray eventSettings = settings.optJSONArray("events");
        for (int i = 0; i < eventSettings.length(); i++) {
            // Each event builds its components as it is made, so all of them exist once
            // getInstance returns.
            events.add(new QPQuickEvent(eventSettings.optJSONObject(i)));
        }
    }

    private static JSONObject readSettings() {
        try {
            InputStream in = QMApplication.context.getAssets().open(SETTINGS_FILE);
            try {
                // The \A delimiter makes next return the whole file as one token; the stream is
                // closed even when parsing throws.
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the events' settings " + SETTINGS_FILE, e);
        }
    }

    /**
     * The app id of the current event.
     */
    public String getAppId() {
        return appId;
    }

    @Override
    public QPQuickEvent getSnapEventByAppId(String appId) {
        for (QPQuickEvent event : events) {
            // The first event with a matching app id wins; null is returned when none matches.
            if (event.getAppId().equals(appId)) {
                return event;
            }
        }
        return null;
    }

    public boolean isSnapAppContainerEnabled() {
        return snapAppContainerEnabled;
    }
}
