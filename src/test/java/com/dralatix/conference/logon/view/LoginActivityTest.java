/*
 * Runs LoginActivity as opened from the user manager's log-on view, against the server. The tests
 * cover the screen before input, and a successful log-in with what it stores for the user and the
 * schedule. They also cover the dialogs for empty fields and a wrong password, leaving through
 * back, and the home item that only the multi-event container shows. setup() takes the activity
 * through create, start and resume, so each test begins on a visible screen.
 */
package com.dralatix.conference.logon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.StubServer;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.economist.events.R;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void openFromTheLogOnView() throws Exception {
        StubServer.ensureRunning();
        activity = Robolectric.buildActivity(LoginActivity.class, QPUserManagerCore.sharedUserManager().getLogOnView())
                .setup().get();
    }

    /**
     * Fills both fields, checks that the button is now enabled, then clicks it; as the first test
     * shows, the button stays disabled while only the user name is filled.
     */
    private void logIn(String userName, String password) {
        ((EditText) activity.findViewById(R.id.loginUsername)).setText(userName);
        ((EditText) activity.findViewById(R.id.loginPassword)).setText(password);
        assertTrue(activity.findViewById(R.id.loginLoginButton).isEnabled());
        activity.findViewById(R.id.loginLoginButton).performClick();
    }

    @Test
    public void knownAccountLogsInAndStoresTheUser() throws Exception {
        // A schedule row for meeting 999 is saved beforehand, so the test can show that a log-in
        // replaces the stored schedule instead of adding to it.
        QPMySchedule stale = new QPMySchedule("1001");
        stale.setString("meetingId", "999");
        stale.save();
        assertNotNull(((ImageView) activity.findViewById(R.id.logoImage)).getDrawable());
        assertEquals("Log in", activity.getActionBar().getTitle());
        assertFalse(activity.findViewById(R.id.loginLoginButton).isEnabled());
        ((EditText) activity.findViewById(R.id.loginUsername)).setText("jane.doe");
        assertFalse(activity.findViewById(R.id.loginLoginButton).isEnabled());

        logIn("jane.doe", "conference1");
        // A progress dialog shows while the request runs; the wait ends when the activity finishes
        // itself after success.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        StubServer.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        QPUserManagerCore manager = QPUserManagerCore.sharedUserManager();
        assertTrue(manager.getUserLoggedIn());
        assertEquals("7", manager.getUserAttendeeId());
        assertEquals(32, manager.getUserAuthenticationToken().length());
        assertEquals("1", manager.getOptShareSet());
        assertTrue(manager.getDisclaimerInfoHTML().contains("Share my details"));
        assertEquals("Jane", new AttendeeDAO("1001").init("7").getString("firstName"));
        QPMySchedule keynote = new QPMySchedule("1001");
        // Meeting 501 arrives from the server with userAdded 0, while meeting 999 no longer exists
        // after the log-in.
        keynote.load("meetingId", "501");
        assertEquals("Opening keynote", keynote.getString("title"));
        assertEquals("0", keynote.getString("userAdded"));
        QPMySchedule replaced = new QPMySchedule("1001");
        replaced.load("meetingId", "999");
        assertNull(replaced.getString("meetingId"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsItsDialog() throws Exception {
        activity.findViewById(R.id.loginLoginButton).performClick();
        // With both fields empty, the missing-fields alert is already showing without any wait.
        assertEquals(activity.getString(R.string.ALERT_LOGIN_MISSING_FIELDS_MESSAGE),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        logIn("jane.doe", "wrong");
        // The failure alert depends on the server's reply, so the test waits for an alert titled
        // Login failed; the activity stays open and the user logged out.
        StubServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Login failed".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertFalse(activity.isFinishing());
        assertFalse(QPUserManagerCore.sharedUserManager().getUserLoggedIn());
    }

    @Test
    public void cancelAndBackLogOutAndCancel() {
        // The user is marked logged in first, so the test can show that leaving through back logs
        // the user out.
        QPUserManagerCore.sharedUserManager().setUserLoggedIn(true, "");
        TextView cancel = activity.findViewById(R.id.cancelLoginButton);
        assertEquals("Cancel", cancel.getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(QPUserManagerCore.sharedUserManager().getUserLoggedIn());
    }

    @Test
    public void homeItemAndUpButtonFollowTheMultiEventContainer() throws Exception {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // Outside the multi-event container the home item is hidden, and selecting
        // android.R.id.home returns false and leaves the activity open.
        assertFalse(menu.findItem(R.id.home).isVisible());
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertFalse(activity.isFinishing());

        // snapAppContainerEnabled is private, so reflection sets it on the singleton; the finally
        // block restores false because the singleton outlives this test.
        Field container = QPMultiEventManagerImpl.class.getDeclaredField("snapAppContainerEnabled");
        container.setAccessible(true);
        container.set(QPMultiEventManagerImpl.getInstance(), true);
        try {
            // Preparing the same menu again picks up the flag, so the home item now shows and up
            // finishes the activity as cancelled.
            activity.onPrepareOptionsMenu(menu);
            assertTrue(menu.findItem(R.id.home).isVisible());
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        } finally {
            container.set(QPMultiEventManagerImpl.getInstance(), false);
        }
    }
}
