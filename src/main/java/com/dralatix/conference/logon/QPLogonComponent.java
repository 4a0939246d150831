/*
 * The log-on part of an event. It opens the log-in screen and passes log-on requests to a helper
 * that is built for this event and the application context, then filled in from the Dagger graph.
 * A new helper is built for every call.
 */
package com.dralatix.conference.logon;

import android.content.Context;
import android.content.Intent;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.logon.service.LogonNetworkHelperImpl;
import com.dralatix.conference.logon.view.LoginActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

public class QPLogonComponent extends QPComponent {

    public QPLogonComponent(QPQuickEvent qpQuickEvent, String componentId, String title) {
        super(qpQuickEvent, componentId, title);
    }

    public static String getComponentName() {
        return "Logon";
    }

    public Intent getMainViewIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * The event's log-on helper, injected through the app's object graph.
     */
    public LogonNetworkHelperImpl getLogonNetworkHelper() {
        // inject fills the helper's injectable fields from the graph and returns that same object.
        // This needs QMApplication.onCreate to have run.
        return QMApplication.inject(new LogonNetworkHelperImpl(qpQuickEvent, QMApplication.context));
    }

    public void logOn(QMCallback<Boolean> logOnCallback, String userName, String password, Boolean getUserInfo,
            QMCallback<Integer> progressCallback) {
        getLogonNetworkHelper().logOn(logOnCallback, userName, password, getUserInfo, progressCallback);
    }
}
