/*
 * The attendees part of an event. QPQuickEvent builds it when a component entry's name equals
 * getComponentName, and it hands out data access bound to the event's app id.
 */
package com.dralatix.conference.attendees;

import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

public class QPAttendeesComponent extends QPComponent {

    public QPAttendeesComponent(QPQuickEvent qpQuickEvent, String componentId, String title) {
        super(qpQuickEvent, componentId, title);
    }

    public static String getComponentName() {
        return "Attendees";
    }

    /**
     * A new DAO on every call; it holds only the app id.
     */
    public AttendeeDAO getQPAttendeeDAO() {
        return new AttendeeDAO(qpQuickEvent.getAppId());
    }
}
