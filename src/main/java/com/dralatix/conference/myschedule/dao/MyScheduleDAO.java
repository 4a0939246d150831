/*
 * Makes empty My Schedule records for one app id; nothing is read from the database here.
 */
package com.dralatix.conference.myschedule.dao;

import com.dralatix.conference.myschedule.model.QPMySchedule;

public class MyScheduleDAO {

    private final String appId;

    public MyScheduleDAO(String appId) {
        this.appId = appId;
    }

    public QPMySchedule init() {
        return new QPMySchedule(appId);
    }
}
