/*
 * The My Schedule part of an event. QPQuickEvent builds it under its name, and it hands out data
 * access bound to the event's app id.
 */
package com.dralatix.conference.myschedule;

import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

public class QPMyScheduleComponent extends QPComponent {

    public QPMyScheduleComponent(QPQuickEvent qpQuickEvent, String componentId, String title) {
        super(qpQuickEvent, componentId, title);
    }

    public static String getComponentName() {
        return "MySchedule";
    }

    /**
     * A new DAO on every call; it holds only the app id.
     */
    public MyScheduleDAO getMyScheduleDAO() {
        return new MyScheduleDAO(qpQuickEvent.getAppId());
    }
}
