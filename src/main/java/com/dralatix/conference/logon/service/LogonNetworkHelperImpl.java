/*
 * Builds the JSON-RPC login and forgotten-password requests and turns a successful login reply
 * into stored local state. Each public call pairs a request with a completion callback, a progress
 * notifier and a fresh network context, then hands them to the injected network manager. When a
 * reply has an "attendee" key, the completion callback parses it. Parsing creates and saves the
 * attendee, replaces the stored My Schedule rows, and pushes the token, opt-share and disclaimer
 * values into the user manager. It then marks the user logged in. The qpAttendee field carries the
 * attendee parsed last between these steps.
 */
package com.dralatix.conference.logon.service;

import android.content.Context;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonNetworkHelperImpl implements LogonNetworkHelper{

	private static final String LOGIN_RPC_METHOD_NAME = "login";
	private static final String LOGIN_RPC_METHOD_ID = "10";

	private static final String FORGET_PWD_RPC_METHOD_NAME = "forgetPassword";
	private static final String FORGET_PWD_RPC_METHOD_ID = "11";

    private static final String SAVE_OPT_METHOD_NAME = "saveOptShare";
    private static final String SAVE_OPT_METHOD_ID = "12";

	/**
	 * Source of the RPC URLs, the app id and the component registry; the constructor derives the
	 * user manager and attendee DAO from it once.
	 */
	private QPQuickEvent mQPSnapEvent;

	private Context mContext;

	private QPUserManagerInterface mUserManager;
	private QPAttendeesComponent mQPAttendeesComponent;
	private AttendeeDAO mAttendeeDAO;
	/**
	 * Instance field, not a local, so it keeps whatever an earlier parse or setQPAttendee left in
	 * it; both parse methods save it whenever it is non-null.
	 */
	private QPAttendee qpAttendee = null;

    /**
     * Filled by field injection, not by the constructor, so injection must run before logOn or
     * forgetPassword is called.
     */
    @Inject
    NetworkManagerInterface networkManager;


    public LogonNetworkHelperImpl(QPQuickEvent qpSnapEvent, Context ctx){
		this.mContext = ctx;
		this.mQPSnapEvent = qpSnapEvent;
		this.mUserManager = qpSnapEvent.getQPUserManager();
		// Expects the attendees component to be registered under its component name; the DAO
		// lookup on the next line depends on it.
		this.mQPAttendeesComponent = ((QPAttendeesComponent) (qpSnapEvent.getQPComponentsByName()
				.get(QPAttendeesComponent.getComponentName())));
		this.mAttendeeDAO = mQPAttendeesComponent.getQPAttendeeDAO();
    }
	
	@Override
	public void logOn(QMCallback<Boolean> logOnCallback, String userName, String password, Boolean getUserInfo, QMCallback<Integer> progressCallback) {
		
		NetworkCompletionCallback callback = getLogOnCallback(logOnCallback);
		NetworkProgressCallback progressNotifier = getLogOnProgressNotifier(progressCallback);
		String url = mQPSnapEvent.getRPCUrl(LOGIN_RPC_METHOD_NAME);
		QPJsonRequestBody param = new QPJsonRequestBody();
		param.method = LOGIN_RPC_METHOD_NAME;
		param.id = LOGIN_RPC_METHOD_ID;
		// Parameters are positional, so the order of these adds is the order the server receives:
		// user name, password, an empty string, the user-info flag, then the analytics session id
		// and device id.
		param.params = new ArrayList<Object>();
		param.params.add(userName);
		param.params.add(password);
		param.params.add("");
		param.params.add(getUserInfo);
		String sessionId = QuickAnalytics.getSessionId();
		String udid = QuickAnalytics.getUDID();
		param.params.add(sessionId);
		param.params.add(udid);
		networkManager.callRPCMethodName(url, getCurrentContext(), param, null, callback, progressNotifier);
	}

	@Override
	public void forgetPassword(QMCallback<Boolean> forgetPasswordCallback, String email, QMCallback<Integer> progressCallback) {
		// Reuses the login completion callback, so a reply without an "attendee" key reports true
		// and changes no stored data.
		NetworkCompletionCallback callback = getLogOnCallback(forgetPasswordCallback);
		NetworkProgressCallback progressNotifier = getLogOnProgressNotifier(progressCallback);
		String url = mQPSnapEvent.getRPCUrl(FORGET_PWD_RPC_METHOD_NAME);
		QPJsonRequestBody param = new QPJsonRequestBody();
		param.method = FORGET_PWD_RPC_METHOD_NAME;
		param.id = FORGET_PWD_RPC_METHOD_ID;
		param.params = new ArrayList<Object>();
		param.params.add(email);
		networkManager.callRPCMethodName(url, getCurrentContext(), param, null, callback, progressNotifier);
	}	

	public NetworkCompletionCallback getLogOnCallback(final QMCallback<Boolean> callback) {
		return new NetworkCompletionCallback() {
			@Override
			public void done(String s, NetworkManagerException networkManagerException) {
				if (networkManagerException != null) {
					if (callback != null) {
						callback.done(false, networkManagerException);
					}
				}

				else {
					boolean loginSuccess = true;
					try {
						JSONObject jsonObject = new JSONObject(s);
						if (jsonObject.has("attendee")) {
							parseLogOnResponses(jsonObject);
						}
					} catch (Exception e) {
						QL.with(this).e("Error parsing success response for log on ", e);
						loginSuccess = false;
					}

					if (callback != null) {
						callback.done(loginSuccess, null);
					}
				}
			}
		};
	}
	
	public NetworkCompletionCallback getOptInCallback(final QMCallback<Boolean> callback) {
		return new NetworkCompletionCallback() {
			@Override
			public void done(String s, NetworkManagerException networkManagerException) {
				if (networkManagerException != null) {
					if (callback != null) {
						callback.done(false, networkManagerException);
					}
				}

				else {
					boolean optInSuccess = true;
					try {
						JSONObject jsonObject = new JSONObject(s);
						if (jsonObject.has("isOptShareSet")) {
							parseOptInResponses(jsonObject);
						}
					} catch (Exception e) {
						QL.with(this).e("Error parsing success response for log on ", e);
						optInSuccess = false;
					}

					if (callback != null) {
						callback.done(optInSuccess, null);
					}
				}
			}
		};
	}

	/**
	 * Writes each recognized key onto the current user's attendee record as a string. The save
	 * runs once per key, so after the first match, or if qpAttendee was already set, every later
	 * key saves the attendee again.
	 */
	protected boolean parseOptInResponses(JSONObject jsonObject) throws JSONException {
        String key;
		for(Iterator<?> i = jsonObject.keys();i.hasNext();) {
			key = (String) i.next();
            if (key.equals("isOptShareSet")) {
                String optShareSet = jsonObject.get(key).toString();
                qpAttendee = mAttendeeDAO.init(mUserManager.getUserAttendeeId());
                qpAttendee.setString(key, optShareSet);
            }
            else if(key.equals("disclaimerInfoHTML")){
                String optInTextString = jsonObject.get(key).toString();
                qpAttendee = mAttendeeDAO.init(mUserManager.getUserAttendeeId());
                qpAttendee.setString(key, optInTextString);
            }

            if(qpAttendee!=null) {
                try {
                    qpAttendee.save();
                } catch (Exception e) {
                    QL.with(this).w("Could not save the logged in Attendee");
                    // A failed save is logged and the loop goes on, so the method still returns
                    // true.
                    continue;
                }
            }
        }
		return true;
	}

	public NetworkProgressCallback getLogOnProgressNotifier(final QMCallback<Integer> progressCallback) {

		return new NetworkProgressCallback() {
			@Override
			public void processing(int percentage) {
				QL.tag("Retrofit progress").d("this is percentage " + String.valueOf(percentage));
				if (progressCallback != null) {
					progressCallback.done(percentage, null);
				}
			}

			@Override
			public void finishedProcessing() {
				QL.tag("Retrofit progress").d("progress 100");
				if (progressCallback != null) {
					progressCallback.done(100, null);
				}
			}
		};
	}

	/**
	 * Built fresh for every request, with an empty callback key and caching turned off.
	 */
	private NetworkContext getCurrentContext() {
		NetworkContext callbackContext = new NetworkContext();
		callbackContext.setAppId(mQPSnapEvent.getAppId());
		callbackContext.callbackKey = "";
		callbackContext.cacheRequired = false;
		return callbackContext;
	}

	protected boolean parseLogOnResponses(JSONObject jsonObject) throws JSONException {
		String key;
		for(Iterator<?> i = jsonObject.keys();i.hasNext();) {
			key = (String) i.next();
			if (key.equals("attendee")) {

				JSONObject attendeeObject = jsonObject.getJSONObject(key);

				qpAttendee = mAttendeeDAO.init(attendeeObject);

                // Re-stores the opt-share and disclaimer values the user manager already holds,
                // now keyed by the new attendee's id rather than by "".
                mUserManager.setOptShareSet(mUserManager.getOptShareSet(),qpAttendee.getAttendeeId());
                mUserManager.setDisclaimerInfoHTML(mUserManager.getDisclaimerInfoHTML(),qpAttendee.getAttendeeId());


            } else if (key.equals("MySchedules")) {
				JSONArray mySchedulesArray = jsonObject.getJSONArray(key);

				int length = mySchedulesArray.length();

				// Remove all meetings from the user's My Schedule when new logon data comes back
				ActiveRecord.deleteAll(mQPSnapEvent.getAppId(), "MySchedules", "UserInfoDB");

				QPMyScheduleComponent myScheduleComponent = (QPMyScheduleComponent) mQPSnapEvent.getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
				MyScheduleDAO myScheduleDAO = myScheduleComponent.getMyScheduleDAO();

				for (int j = 0; j < length; ++j) {
					JSONObject mySchedule = mySchedulesArray.getJSONObject(j);

					QPMySchedule schedule = myScheduleDAO.init();
					schedule.setWithJSONObject(mySchedule);
					// Every schedule row that comes from the login reply gets a user-added value
					// of 0.
					schedule.setUserAdded(0);
					try {
						schedule.save();
					} catch (Exception e) {
						// A schedule that cannot be saved is logged and skipped; the remaining
						// entries are still saved.
						QL.with(this).e("Unable to save mySchedule", e);

					}
				}
			}

            else if(key.equals("token")){
                String token = jsonObject.get(key).toString();
                mUserManager.setUserAuthenticationToken(token,"");
            }
            else if (key.equals("isOptShareSet")) {
                String optShareSet = jsonObject.get(key).toString();
                mUserManager.setOptShareSet(optShareSet,"");
            }
            else if(key.equals("disclaimerInfoHTML")){
                String optInTextString = jsonObject.get(key).toString();
                mUserManager.setDisclaimerInfoHTML(optInTextString,"");
            }
		}

		// logInUser runs even if the save just failed, using the attendee object held in memory.
		if(qpAttendee!=null) {
			try {
				qpAttendee.save();
			} catch (Exception e) {
				QL.with(this).w("Could not save the logged in Attendee");
			}
            mUserManager.logInUser(qpAttendee);


		}
		// Set whether or not an attendee was parsed; the login callback only calls this method
		// when "attendee" is present.
		mUserManager.setUserLoggedIn(true, "");
		return true;
	}


	/**
	 * Replaces only the event; the user manager, attendees component and DAO taken from the old
	 * event in the constructor stay as they were.
	 */
	protected void setQPSnapEvent(QPQuickEvent qpSnapEvent) {
		mQPSnapEvent = qpSnapEvent;
	}

	public void setUserManager(QPUserManagerInterface userManager) {
		mUserManager = userManager;
	}

	protected void setQPAttendee(QPAttendee qpObj) {
		qpAttendee = qpObj;
	}

}
