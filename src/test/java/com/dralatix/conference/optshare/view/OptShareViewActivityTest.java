/*
 * Runs the opt-in screen, component 14, against the server. After a log-in with the second test
 * account, the web view shows the disclaimer HTML the log-in stored. Accepting then finishes the
 * screen with RESULT_OK and a choice the server keeps. Without a log-in, every button press is
 * refused with an alert and the screen stays open. With no network, a toast appears instead of any
 * dialog.
 */
package com.dralatix.conference.optshare.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.dralatix.StubServer;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.economist.events.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptShareViewActivityTest {

    private final QPUserManagerCore manager = QPUserManagerCore.sharedUserManager();

    @Before
    public void startStub() throws Exception {
        StubServer.ensureRunning();
    }

    /**
     * Logs in through the log-on component directly, with no activity, and waits on the callback's
     * flag; this stores the disclaimer and opt-in values the screen reads.
     */
    private void logIn() throws Exception {
        final AtomicReference<Boolean> loggedIn = new AtomicReference<Boolean>();
        QPLogonComponent logOn = manager.getLogOnComponent();
        logOn.logOn((success, e) -> loggedIn.set(success), "sam.lee", "conference2", true, null);
        StubServer.await(() -> loggedIn.get() != null);
        assertTrue(loggedIn.get());
    }

    private OptShareViewActivity open() {
        // The screen learns which component it serves from the component_id extra, here 14.
        Intent intent = new Intent(QMApplication.context, OptShareViewActivity.class).putExtra("component_id", "14");
        return Robolectric.buildActivity(OptShareViewActivity.class, intent).setup().get();
    }

    @Test
    public void acceptAfterLogInSavesTheChoice() throws Exception {
        logIn();
        OptShareViewActivity activity = open();
        WebView webView = activity.findViewById(R.id.optInWebView);
        // The page is loaded from the stored disclaimer HTML through loadDataWithBaseURL, not from
        // a url.
        assertEquals(manager.getDisclaimerInfoHTML(), shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertTrue(manager.getDisclaimerInfoHTML().contains("Share my details"));

        activity.findViewById(R.id.Btn_Accept).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        StubServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Logging in again refreshes the stored values from the server, so reading 1 afterwards
        // shows the server kept the accepted choice.
        logIn();
        assertEquals("the server keeps the choice", "1", manager.getOptShareSet());
    }

    @Test
    public void refusedRequestShowsItsDialogAndStays() throws Exception {
        OptShareViewActivity activity = open();
        // Decline, accept, then decline again: each refusal closes the spinner on screen.
        for (int button : new int[] {R.id.Btn_Decline, R.id.Btn_Accept, R.id.Btn_Decline}) {
            activity.findViewById(button).performClick();
            // Captures the spinner the click showed; the wait ends when a newer dialog, the
            // refusal alert, becomes the latest.
            Dialog spinner = ShadowDialog.getLatestDialog();
            StubServer.await(() -> ShadowDialog.getLatestDialog() != spinner);
            assertEquals("Not accepted or declined", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            assertFalse(spinner.isShowing());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheToastAndBackCancels() {
        OptShareViewActivity activity = open();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the accept press shows the offline toast and opens no dialog at
        // all, not even the spinner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.Btn_Accept).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You are not connected"));
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
