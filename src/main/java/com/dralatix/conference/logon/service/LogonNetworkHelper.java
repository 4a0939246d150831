/*
 * The contract for an event's log-on requests: logging on and a forgotten-password request. Each
 * reports progress and its outcome through callbacks instead of returning them.
 */
package com.dralatix.conference.logon.service;

import com.dralatix.quickstart.configuration.QMCallback;

public interface LogonNetworkHelper {

	/**
	 * Logs the user on; outcome and progress arrive through the two callbacks.
	 */
	public abstract void logOn(QMCallback<Boolean> logOnCallback, String userName, String password, Boolean getUserInfo,
			QMCallback<Integer> progressCallback);

	/**
	 * The outcome reaches forgetPasswordCallback, in the same way as logOn's.
	 */
	public abstract void forgetPassword(QMCallback<Boolean> forgetPasswordCallback, String email,
			QMCallback<Integer> progressCallback);

}
