/*
 * Drives the log-on network helper against the server. One callback records both the success flag
 * and the exception. await blocks until a result arrives, returns it and resets it, so that a test
 * can await several requests in a row.
 */
package com.dralatix.conference.logon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralatix.StubServer;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.quickstart.configuration.QMCallback;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogonNetworkHelperImplTest {

    private LogonNetworkHelperImpl helper;
    private final AtomicReference<Boolean> outcome = new AtomicReference<Boolean>();
    private final AtomicReference<Exception> failure = new AtomicReference<Exception>();
    /**
     * Every callback also overwrites failure, so a success leaves it null for the request just
     * made.
     */
    private final QMCallback<Boolean> callback = (success, e) -> {
        failure.set(e);
        outcome.set(success);
    };

    @Before
    public void createThroughTheLogOnComponent() throws Exception {
        StubServer.ensureRunning();
        // The helper is taken from the shared manager's log-on component instead of being
        // constructed here.
        helper = QPUserManagerCore.sharedUserManager().getLogOnComponent().getLogonNetworkHelper();
    }

    private boolean await() throws Exception {
        StubServer.await(() -> outcome.get() != null);
        boolean result = outcome.get();
        // Reset after reading, so the next await waits for a new callback instead of returning at
        // once.
        outcome.set(null);
        return result;
    }

    @Test
    public void forgetPasswordAnswersWhetherTheServerAccepts() throws Exception {
        // The server accepts the known address and refuses the unknown one; a refusal arrives as
        // false with a NetworkManagerException.
        helper.forgetPassword(callback, "jane.doe@example.com", null);
        assertTrue(await());
        assertNull(failure.get());

        helper.forgetPassword(callback, "nobody@example.com", null);
        assertFalse(await());
        assertTrue(failure.get() instanceof NetworkManagerException);
    }

    @Test
    public void optInAnswerUpdatesTheLoggedInAttendeesRecord() throws Exception {
        // Logging in first makes attendee 7 the logged-in user whose record the opt-in answer
        // updates.
        helper.logOn(callback, "jane.doe", "conference1", true, null);
        assertTrue(await());

        // Feeds a JSON reply straight to the callback with no request; both fields must land on
        // 7's record, and the other columns must stay as they were.
        helper.getOptInCallback(callback).done("{\"isOptShareSet\":\"1\",\"disclaimerInfoHTML\":\"<p>shared</p>\"}", null);
        assertTrue(await());
        QPAttendee attendee = new AttendeeDAO("1001").init("7");
        assertEquals("1", attendee.getString("isOptShareSet"));
        assertEquals("<p>shared</p>", attendee.getString("disclaimerInfoHTML"));
        assertEquals("the other columns stay", "Jane", attendee.getString("firstName"));

        // An error passed in yields false.
        helper.getOptInCallback(callback).done(null, new NetworkManagerException("refused", null));
        assertFalse(await());
    }
}
