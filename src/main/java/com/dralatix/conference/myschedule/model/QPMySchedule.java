/*
 * A row of the MySchedules table in the app's UserInfoDB database.
 */
package com.dralatix.conference.myschedule.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;

/**
 * A meeting on the user's My Schedule.
 */
public class QPMySchedule extends ActiveRecord {

    public QPMySchedule(String appId) {
        super(appId, "MySchedules", "UserInfoDB");
    }

    /**
     * 1 when the user added the meeting on this device, 0 when it came from the server.
     */
    public void setUserAdded(int userAdded) {
        // Stored as an integer value, while setString stores text.
        values.put("userAdded", userAdded);
    }
}
