/*
 * Declares the user-session contract that QPUserManagerCore implements: logging on and off, the
 * attendee id, the token and logged-in state, and onboarding flags. Getters take no app id and
 * read under the implementation's current app id. Setters take an appId, which in
 * QPUserManagerCore falls back to that current app id when empty.
 */
package com.dralatix.conference.core.user;

import android.content.Intent;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.logon.QPLogonComponent;

public interface QPUserManagerInterface {
    public Intent getLogOnView();
    public QPLogonComponent getLogOnComponent();
    public void logInUser(QPAttendee loggedInUser);
    public void logOut();
    /**
     * In QPUserManagerCore this rebinds the manager's app id before clearing, so the new app id
     * stays in effect afterwards.
     */
    public void logOut(String appId);
    public String getUserAttendeeId();
    public String getUserAuthenticationToken();
    public boolean getUserLoggedIn();
    public void setUserLoggedIn(boolean isLoggedIn, String appId);
    public void setUserAuthenticationToken(String token, String appId);
    public void setUserHasSeenComponentLoginWarningOnMainMenu(boolean hasSeen, String appId);
    public boolean getUserHasSeenComponentLoginWarningOnMainMenu();
    public String getOptShareSet();
    /**
     * userId is an attendee id; an empty value selects the currently stored attendee.
     */
    public void setOptShareSet(String optShareSet, String userId);
    public String getDisclaimerInfoHTML();
    public void setDisclaimerInfoHTML(String disclaimerInfoHTML, String userId);
    @Deprecated
    public boolean getUserHasChosenEvent();
    @Deprecated
    public void setUserHasChosenEvent(boolean hasChosenEvent, String appId);
    public boolean getUserHasDoneLikeMindedSurvey(String appId);
    public void setUserHasDoneLikeMindedSurvey(boolean hasDone, String appId);
    public boolean getUserHasSeenLikeMinded(String appId);
    public void setUserHasSeenLikeMinded(boolean likeMinded, String appId);
    public boolean getUserHasSeenIntroVideo(String appId);
    public void setUserHasSeenIntroVideo(boolean seenIntro, String appId);
    public boolean getUserHasSeenOptIn(String appId);
    public void setUserHasSeenOptIn(boolean hasSeenOptIn, String appId);
    @Deprecated
    public void setMeetingLastUpdateTimeStamp(String meetingLastUpdateTimeStamp, String appId);
    @Deprecated
    public String getMeetingLastUpdateTimeStamp();
    /**
     * Several flag keys include the attendee id, so changing it changes which stored flags the
     * appId-taking getters see.
     */
    public void setUserAttendeeId(String attendeeId, String appId);
}
