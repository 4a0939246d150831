/*
 * Contract for sending an opt-in choice, reporting completion and upload progress through
 * callbacks.
 */
package com.dralatix.conference.optshare.service;

import com.dralatix.quickstart.configuration.QMCallback;

public interface OptShareNetworkHelper {

	public abstract void optIn(QMCallback<Boolean> qmCallback, String option, Boolean getUserInfo,
			QMCallback<Integer> progressCallback);

}
