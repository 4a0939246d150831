/*
 * Turns one event's settings object into the values the screens read and builds the event's
 * components. reset reads the scalar settings and the labels, then makes one component for each
 * known name in the components array. The settings object is kept, so reset can rebuild
 * everything, and each rebuild puts new component objects in a new map.
 */
package com.dralatix.quickstart.configuration;

import android.graphics.Color;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.optshare.QPOptShareComponent;
import com.dralatix.core.QPContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One event of the app: its server, style, labels and components, as its settings give them.
 */
public class QPQuickEvent {

    /**
     * Kept so that reset can rebuild the event; it is the object passed in, not a copy.
     */
    private final JSONObject settings;

    private String appId;
    private String rpcUrl;
    private boolean globalLogin;
    private int primaryColor;
    private JSONObject labels;
    private Map<String, QPComponent> componentsByName;

    public QPQuickEvent(JSONObject settings) {
        this.settings = settings;
        reset();
    }

    /**
     * Puts the event back in its state as loaded from its settings.
     */
    public void reset() {
        appId = settings.optString("appId");
        rpcUrl = settings.optString("rpcUrl");
        globalLogin = settings.optBoolean("globalLogin");
        // parseColor takes forms such as "#RRGGBB", "#AARRGGBB" or a colour name, and throws on
        // anything it cannot parse.
        primaryColor = Color.parseColor(settings.optString("primaryColor"));
        labels = settings.optJSONObject("labels");
        // A new map each time, so a map a caller took before reset no longer changes.
        componentsByName = new HashMap<String, QPComponent>();
        JSONArray components = settings.optJSONArray("components");
        for (int i = 0; i < components.length(); i++) {
            JSONObject component = components.optJSONObject(i);
            String name = component.optString("name");
            String id = component.optString("id");
            String title = component.optString("title");
            // Names are matched exactly against each class's getComponentName. Unknown names are
            // skipped, and a later entry with the same name replaces the earlier one.
            if (name.equals(QPLogonComponent.getComponentName())) {
                componentsByName.put(name, new QPLogonComponent(this, id, title));
            } else if (name.equals(QPAttendeesComponent.getComponentName())) {
                componentsByName.put(name, new QPAttendeesComponent(this, id, title));
            } else if (name.equals(QPMyScheduleComponent.getComponentName())) {
                componentsByName.put(name, new QPMyScheduleComponent(this, id, title));
            } else if (name.equals(QPOptShareComponent.getComponentName())) {
                componentsByName.put(name, new QPOptShareComponent(this, id, title));
            }
        }
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The event's RPC endpoint for that method.
     */
    public String getRPCUrl(String methodName) {
        // Plain concatenation: an rpcUrl ending in a slash and method logOn give that url followed
        // by logOn, so the stored url must end with whatever separator the server expects.
        return rpcUrl + methodName;
    }

    public QPUserManagerInterface getQPUserManager() {
        // A new user manager on every call, bound to the event's app id at that moment.
        return new QPUserManagerCore(new QPContext(appId));
    }

    public Map<String, QPComponent> getQPComponentsByName() {
        return componentsByName;
    }

    public boolean isGlobalLogin() {
        return globalLogin;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * The event's text for the label key, or the fallback where it has none.
     */
    public String getLabel(String key, String fallback) {
        // The fallback is used when the key is absent from the labels.
        return labels.optString(key, fallback);
    }
}
