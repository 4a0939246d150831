/*
 * Sends a user's opt-share choice to the event's RPC endpoint and passes the outcome to the
 * caller's callbacks. optIn builds a JSON-RPC body holding the user's authentication token and the
 * option, wraps the caller's callbacks in network callbacks, and hands everything to the injected
 * network manager. The manager must be injected before optIn is called, since the constructor only
 * takes the event and its user manager.
 */
package com.dralatix.conference.optshare.service;

import android.content.Context;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

public class OptShareNetworkHelperImpl implements OptShareNetworkHelper {

	/**
	 * Fixed request id sent with every saveOptShare call; the same method name also picks the RPC
	 * URL.
	 */
	private static final String SAVE_OPT_METHOD_ID = "12";
	
	private static final String SAVE_OPT_METHOD_NAME = "saveOptShare";

	@Inject
	NetworkManagerInterface networkManager;

	private QPQuickEvent mQPSnapEvent;
	private QPUserManagerInterface mUserManager;


	public OptShareNetworkHelperImpl(QPQuickEvent qpSnapEvent, Context ctx) {
		mQPSnapEvent = qpSnapEvent;
		mUserManager = qpSnapEvent.getQPUserManager();
	}
	
	@Override
	public void optIn(QMCallback<Boolean> completionCallback, String option, Boolean getUserInfo, QMCallback<Integer> progressCallback){
		NetworkCompletionCallback networkCompletionCallback = getOptInCallback(completionCallback);
		NetworkProgressCallback networkProgressCallback = getOptInProgressNotifier(progressCallback);
		
		String url = mQPSnapEvent.getRPCUrl(SAVE_OPT_METHOD_NAME);

		QPJsonRequestBody requestBody = new QPJsonRequestBody();
		requestBody.method = SAVE_OPT_METHOD_NAME;
		requestBody.id = SAVE_OPT_METHOD_ID;
		requestBody.params = new ArrayList<>();
		// Parameters are positional: the token comes first, then the option string, such as "1" or
		// "0" from the opt-in screen.
		requestBody.params.add(mUserManager.getUserAuthenticationToken());
		requestBody.params.add(option);

		networkManager.callRPCMethodName(url,
				getCurrentContext(),
				requestBody,
				null, networkCompletionCallback, networkProgressCallback);
	}

	public NetworkCompletionCallback getOptInCallback(final QMCallback<Boolean> callback){
		return new NetworkCompletionCallback(){
			@Override
			public void done(String result, NetworkManagerException networkManagerException) {
				// Any network exception becomes done(false, exception); otherwise the result is
				// done(true, null). A null callback drops the result.
				if (networkManagerException!=null){
					if (callback!=null){
						callback.done(false, networkManagerException);
					}
				} else  {
					if (callback!=null){
						callback.done(true, null);
					}
				}
			}
		};
	}

	
	
	public NetworkProgressCallback getOptInProgressNotifier(final QMCallback<Integer> progressCallback) {
		return new NetworkProgressCallback(){

			@Override
			public void processing(int percentage) {
				QL.tag("Retrofit progress").d("this is percentage "+String.valueOf(percentage));
				if (progressCallback!=null){
					progressCallback.done(percentage, null);
				}
			}

			@Override
			public void finishedProcessing() {
				// Completion is always reported as 100, separate from any processing value.
				QL.tag("Retrofit progress").d("progress 100");
				if (progressCallback!=null){
					progressCallback.done(100, null);
				}

			}
			
		};
	}

	/**
	 * Builds a fresh context for each request, carrying the event's app id, with caching turned
	 * off.
	 */
	private NetworkContext getCurrentContext() {
		NetworkContext currentContext = new NetworkContext();
		currentContext.setAppId(mQPSnapEvent.getAppId());
		currentContext.callbackKey = "";
		currentContext.cacheRequired = false;
		
		return currentContext;
	}
}
