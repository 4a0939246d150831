/*
 * The opt-share part of an event. It sends the user's opt-share choice through a helper built for
 * this event and the application context and filled in from the Dagger graph. Completion and
 * progress come back through the callbacks.
 */
package com.dralatix.conference.optshare;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.optshare.service.OptShareNetworkHelperImpl;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

public class QPOptShareComponent extends QPComponent {

    public QPOptShareComponent(QPQuickEvent qpQuickEvent, String componentId, String title) {
        super(qpQuickEvent, componentId, title);
    }

    public static String getComponentName() {
        return "OptShare";
    }

    /**
     * Sends the user's opt-share option through the event's helper, injected through the app's
     * object graph.
     */
    public void optIn(QMCallback<Boolean> completionCallback, String option, Boolean getUserInfo,
            QMCallback<Integer> progressCallback) {
        // A new helper on every call, injected in the same way as the log-on helper. The graph is
        // null until QMApplication.onCreate has run.
        OptShareNetworkHelperImpl helper = QMApplication.inject(new OptShareNetworkHelperImpl(qpQuickEvent, QMApplication.context));
        helper.optIn(completionCallback, option, getUserInfo, progressCallback);
    }
}
