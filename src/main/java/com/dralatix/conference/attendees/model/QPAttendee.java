/*
 * An ActiveRecord row in the Attendees table of the app's UserInfoDB database, with the column
 * name used to look attendees up by id.
 */
package com.dralatix.conference.attendees.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;

/**
 * An attendee's record, as the server sends it, with the attendee's opt-share answer.
 */
public class QPAttendee extends ActiveRecord {

    public static final String KEY_ATTENDEE_ID = "attendeeId";

    public QPAttendee(String appId) {
        super(appId, "Attendees", "UserInfoDB");
    }

    public String getAttendeeId() {
        return getString(KEY_ATTENDEE_ID);
    }
}
