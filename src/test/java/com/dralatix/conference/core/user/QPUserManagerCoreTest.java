/*
 * Checks how the user manager stores its session. Values set through the shared manager show
 * through the event's own manager, and a manager for another app id starts empty. A log out for
 * app 1001 clears that app's session whichever manager issues it. Some flags are kept per
 * attendee, others per app or for all users, and the log-on view targets the log-on activity.
 */
package com.dralatix.conference.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.logon.view.LoginActivity;
import com.dralatix.core.QPContext;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QPUserManagerCoreTest {

    private final QPQuickEvent event = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("1001");

    /**
     * Loads the attendee record through the attendees component's DAO, marks the user logged in,
     * and stores a token built from the id: token-7 for attendee 7.
     */
    private void logIn(QPUserManagerInterface manager, String attendeeId) {
        QPAttendeesComponent attendees = (QPAttendeesComponent) event.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
        manager.logInUser(attendees.getQPAttendeeDAO().init(attendeeId));
        manager.setUserLoggedIn(true, "");
        manager.setUserAuthenticationToken("token-" + attendeeId, "");
    }

    @Test
    public void sessionIsKeptPerAppAndClearedOnLogOut() {
        QPUserManagerCore manager = QPUserManagerCore.sharedUserManager();
        logIn(manager, "7");
        manager.setMeetingLastUpdateTimeStamp("1700", "");
        manager.setUserHasSeenComponentLoginWarningOnMainMenu(true, "");

        QPUserManagerInterface sameApp = event.getQPUserManager();
        assertEquals("7", sameApp.getUserAttendeeId());
        assertEquals("token-7", sameApp.getUserAuthenticationToken());
        assertTrue(sameApp.getUserLoggedIn());
        assertEquals("1700", sameApp.getMeetingLastUpdateTimeStamp());
        // A manager built for app 2002 sees nothing of app 1001's session.
        QPUserManagerCore otherApp = new QPUserManagerCore(new QPContext("2002"));
        assertEquals("", otherApp.getUserAttendeeId());
        assertFalse(otherApp.getUserLoggedIn());

        // logOut takes the app id to clear, so calling it on the 2002 manager still clears app
        // 1001.
        otherApp.logOut("1001");
        assertEquals("", manager.getUserAttendeeId());
        assertEquals("", manager.getUserAuthenticationToken());
        assertFalse(manager.getUserLoggedIn());
        assertFalse(manager.getUserHasSeenComponentLoginWarningOnMainMenu());
        // Selecting attendee 7 again reads the time stamp as 0, the value when nothing is stored,
        // so the log out removed 7's stored value and not only the id.
        manager.setUserAttendeeId("7", "");
        assertEquals("the user's own time stamp is cleared", "0", manager.getMeetingLastUpdateTimeStamp());
    }

    @Test
    public void flagsAndOptShareDataArePerUser() {
        QPUserManagerCore manager = QPUserManagerCore.sharedUserManager();
        // Values set before log-in belong to no attendee, so after logging in as 7 both read back
        // as 0.
        manager.setOptShareSet("1", "");
        manager.setDisclaimerInfoHTML("<p>before log-in</p>", "");
        logIn(manager, "7");
        assertEquals("0", manager.getOptShareSet());
        assertEquals("0", manager.getDisclaimerInfoHTML());
        manager.setOptShareSet("1", "");
        manager.setDisclaimerInfoHTML("<p>seven</p>", "");
        // A non-empty last argument names another attendee: this stores 2 for attendee 8 and
        // leaves 7's value at 1, as the later log-in as 8 confirms.
        manager.setOptShareSet("2", "8");
        assertEquals("1", manager.getOptShareSet());
        assertEquals("<p>seven</p>", manager.getDisclaimerInfoHTML());

        manager.setUserHasDoneLikeMindedSurvey(true, "");
        manager.setUserHasSeenLikeMinded(true, "");
        manager.setUserHasSeenIntroVideo(true, "");
        manager.setUserHasSeenOptIn(true, "");
        manager.setUserHasChosenEvent(true, "1001");
        manager.setUserHasSeenInstructions(true);
        assertTrue(manager.getUserHasDoneLikeMindedSurvey(""));
        assertTrue(manager.getUserHasSeenLikeMinded(""));
        assertTrue(manager.getUserHasSeenIntroVideo(""));
        assertTrue(manager.getUserHasSeenOptIn(""));

        // After switching to attendee 8, the per-attendee flags read false. The chosen-event flag
        // still holds because it uses one key for all users, and the instructions flag holds
        // within app 1001 only.
        logIn(manager, "8");
        assertEquals("2", manager.getOptShareSet());
        assertFalse("per attendee", manager.getUserHasDoneLikeMindedSurvey(""));
        assertFalse(manager.getUserHasSeenOptIn(""));
        assertTrue("one key for all users", manager.getUserHasChosenEvent());
        assertTrue("shared by the app's users", manager.getUserHasSeenInstructions());
        assertFalse(new QPUserManagerCore(new QPContext("2002")).getUserHasSeenInstructions());
    }

    @Test
    public void logOnViewOpensLoginActivityForTheLogOnComponent() {
        QPUserManagerCore manager = QPUserManagerCore.sharedUserManager();
        // The intent must carry the log-on component's id, 11, in the component_id extra.
        Intent intent = manager.getLogOnView();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", manager.getLogOnComponent().getComponentId());
        assertEquals("11", intent.getStringExtra("component_id"));
    }
}
