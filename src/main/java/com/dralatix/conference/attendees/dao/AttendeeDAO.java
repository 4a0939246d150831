/*
 * Builds QPAttendee records for one app id, either from the local database by attendee id or from
 * a server JSON object. Neither path saves anything.
 */
package com.dralatix.conference.attendees.dao;

import com.dralatix.conference.attendees.model.QPAttendee;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendeeDAO {

    private final String appId;

    public AttendeeDAO(String appId) {
        this.appId = appId;
    }

    /**
     * The attendee's stored record; a new one holding only the id when none is stored.
     */
    public QPAttendee init(String attendeeId) {
        QPAttendee attendee = new QPAttendee(appId);
        // The id is set before load so that it is still there when no row matches, because load
        // overwrites values only when it finds a row.
        attendee.setString(QPAttendee.KEY_ATTENDEE_ID, attendeeId);
        attendee.load(QPAttendee.KEY_ATTENDEE_ID, attendeeId);
        return attendee;
    }

    /**
     * A record from the server's attendee object.
     */
    public QPAttendee init(JSONObject attendeeObject) throws JSONException {
        // Every key of the object becomes a column value, so save needs the table to have all of
        // them.
        QPAttendee attendee = new QPAttendee(appId);
        attendee.setWithJSONObject(attendeeObject);
        return attendee;
    }
}
