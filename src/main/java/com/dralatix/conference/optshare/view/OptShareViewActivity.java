/*
 * Shows the user's disclaimer HTML with accept and decline buttons and records the choice through
 * the opt-share component. When the device is online, each button replaces and shows its progress
 * dialog, then calls optIn with "1" for accept or "0" for decline. The shared result callback
 * dismisses that dialog. It then either finishes with RESULT_OK and the launching intent or shows
 * the failure alert so the user can try again. Back press finishes with RESULT_CANCELED. The
 * component and user manager are looked up in onCreate before bindContents wires the buttons.
 */
package com.dralatix.conference.optshare.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.optshare.QPOptShareComponent;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.economist.events.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;

public class OptShareViewActivity extends QMActionBarFragmentActivity {

	/**
	 * Dialog ids passed to showDialog and removeDialog; onCreateDialog switches on them.
	 */
	private static final int DIALOG_ACCEPT_OPTIN = 4;
	private static final int DIALOG_DECLINE_OPTIN = 5;
	private static final int DIALOG_ACCEPT_DECLINE_FAIL = 6;

	/**
	 * Progress dialog currently on screen, replaced on each accept or decline and dismissed by the
	 * result callback; null before the first attempt.
	 */
	ProgressDialog dialog = null;

	private WebView mOptInWebView;
	private Button mAcceptButton;
	private Button mDeclineButton;

	private QPUserManagerCore mUserManager;

	private QPOptShareComponent optShareComponent;

	private Intent originalIntent;

	@Override
	public boolean shouldReportAnalytics() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opt_in);
		setupActivity();
		originalIntent = getIntent();
		// Home and up navigation change only when the launching intent carries the flag, and both
		// take the same value.
		if (originalIntent.getExtras() != null && originalIntent.getExtras().containsKey("setDisplayShowHomeEnabled")) {
			boolean showHome = originalIntent.getExtras()
					.getBoolean("setDisplayShowHomeEnabled");
			getSupportActionBar().setDisplayShowHomeEnabled(showHome);
			getSupportActionBar().setDisplayHomeAsUpEnabled(showHome);
		}
		
		mUserManager = (QPUserManagerCore) qpQuickEvent.getQPUserManager();
		setActivityTitle(L.getString(L.LABEL_OPT_IN, getString(R.string.TITLE_OPT_IN)));
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// Looks the component up by its registered name in the event's component map;
		// setupActivity runs before bindContents, so the listeners can use it.
		optShareComponent = (QPOptShareComponent)qpQuickEvent.getQPComponentsByName().get(QPOptShareComponent.getComponentName());
	}

	@Override
	protected void styleViews() { }

	@Override
	protected void bindContents() {

		mOptInWebView = (WebView) findViewById(R.id.optInWebView);

		mAcceptButton = (Button) findViewById(R.id.Btn_Accept);
		mDeclineButton = (Button) findViewById(R.id.Btn_Decline);
		mAcceptButton.setEnabled(true);
		mAcceptButton.setOnClickListener(new OnOptInAcceptListener());
		mDeclineButton.setOnClickListener(new OnOptInDeclineListener());

		String data = mUserManager.getDisclaimerInfoHTML();

		// The disclaimer HTML comes from the user manager and is rendered with JavaScript enabled.
		mOptInWebView.getSettings().setJavaScriptEnabled(true);
		mOptInWebView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
	}

	/**
	 * With showDialog, the activity creates each id once and reuses it; the listeners remove each
	 * progress dialog before showing it, so it is built again and this.dialog holds the one on screen.
	 */
	protected Dialog onCreateDialog(int id){
		Dialog dialog;
		switch(id) {
		case DIALOG_ACCEPT_OPTIN:
			this.dialog = new ProgressDialog(this);
			this.dialog.setMessage(L.getString(L.ALERT_LOGGING_IN_MESSAGE, getString(R.string.LABEL_ACTIVITY_INDICATOR_AUTHORIZE)));
			this.dialog.setIndeterminate(true);
			dialog = this.dialog;
			break;
		case DIALOG_DECLINE_OPTIN:
			this.dialog = new ProgressDialog(this);
			this.dialog.setMessage(L.getString(L.ALERT_LOGGING_IN_MESSAGE, getString(R.string.LABEL_ACTIVITY_INDICATOR_AUTHORIZE)));
			this.dialog.setIndeterminate(true);
			dialog = this.dialog;
			break;
		case DIALOG_ACCEPT_DECLINE_FAIL:
			dialog = new AlertDialog.Builder(this)
			.setTitle(L.getString(L.ALERT__NOT_ACCEPT_OR_DECLINE, getString(R.string.ALERT__NOT_ACCEPT_OR_DECLINE)))
			.setMessage(L.getString(L.ALERT_ACCEPT_OR_DECLINE, getString(R.string.ALERT_ACCEPT_OR_DECLINE)))
			.setPositiveButton(L.getString(L.BUTTON_OK, getString(R.string.BUTTON_OK)), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**************QMcallbacks that update the UI**************/

	private QMCallback<Boolean> updateUICallback(){
		return new QMCallback<Boolean>(){
			@Override
			public void done(Boolean success, Exception e) {
				// On success, analytics log the attendee id, then the UI thread dismisses the
				// progress dialog and returns RESULT_OK with the launching intent.
				if(success) {
					stopAnalytics();
					reportAnalytics("success:primary", qpQuickEvent.getQPUserManager().getUserAttendeeId());
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							if (dialog != null) dialog.dismiss();
							setResult(RESULT_OK, originalIntent);
							finish();
						}
					});
				}
				else {
					reportAnalytics("failure:primary");
					// On failure the progress dialog is dismissed and the failure alert appears;
					// the activity stays open, so the user can accept or decline again.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							if (dialog != null) dialog.dismiss();
							showDialog(DIALOG_ACCEPT_DECLINE_FAIL);
						}
					});
				}
			}
		};
	}


	/**
	 * Progress values are ignored; the progress dialogs are indeterminate, so there is nothing to
	 * update.
	 */
	private QMCallback<Integer> updateProgressCallback(){
		return new QMCallback<Integer>(){
			@Override
			public void done(Integer t, Exception e) {
			}
		};
	}

	public void launchSearchView() {
		Intent intent = qpComponent.getSearchIntent(this);
		// Does nothing when the component has no search intent.
		if (intent != null) startActivity(intent);
	}

	private void cancelOptIn() {
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	public void onBackPressed() {
		cancelOptIn();
	}

	private class OnOptInAcceptListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Offline taps show a toast and send nothing.
			if (ActivityUtility.isOnlineForAction(OptShareViewActivity.this)) {
				removeDialog(DIALOG_ACCEPT_OPTIN);
				showDialog(DIALOG_ACCEPT_OPTIN);
				// Option "1" records acceptance; the result reaches updateUICallback.
				optShareComponent.optIn(updateUICallback(), "1", true, updateProgressCallback());
			} else {
				Toast.makeText(OptShareViewActivity.this, "You are not connected to the internet. A network connection is required to proceed.", Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class OnOptInDeclineListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (ActivityUtility.isOnlineForAction(OptShareViewActivity.this)) {
				removeDialog(DIALOG_DECLINE_OPTIN);
				showDialog(DIALOG_DECLINE_OPTIN);
				// Same flow as accept, but with option "0".
				optShareComponent.optIn(updateUICallback(), "0", true, updateProgressCallback());
			} else {
				Toast.makeText(OptShareViewActivity.this, "You are not connected to the internet. A network connection is required to proceed.", Toast.LENGTH_SHORT).show();
			}
		}
	}


	@Override
	protected void registerBusStops() {
		super.registerBusStops();
		// Registers this activity on the shared event bus alongside the base class stops;
		// unregisterBusStops removes it again.
		QPEventBus.getInstance().register(this);
	}
	
	@Override
	protected void unregisterBusStops() {
		super.unregisterBusStops();
		QPEventBus.getInstance().unregister(this);
	}

}
