/*
 * The base of every event component. It keeps the owning event, so subclasses can read its app id,
 * and the id and title from the settings. QPQuickEvent builds the components, and a screen finds
 * its own by matching the id passed in its intent.
 */
package com.dralatix.quickstart.configuration;

import android.content.Intent;
import android.content.Context;

/**
 * A part of an event's app, with the id and title that the event's settings give it.
 */
public abstract class QPComponent {

    protected final QPQuickEvent qpQuickEvent;
    private final String componentId;
    private final String title;

    public QPComponent(QPQuickEvent qpQuickEvent, String componentId, String title) {
        this.qpQuickEvent = qpQuickEvent;
        this.componentId = componentId;
        this.title = title;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The component's search screen; these components have none.
     */
    public Intent getSearchIntent(Context context) {
        return null;
    }
}
