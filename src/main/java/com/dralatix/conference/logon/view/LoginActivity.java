/*
 * Login screen that collects a user name and password and returns a result to the activity that
 * started it. A shared text watcher enables the login button only while both fields have text. A
 * click checks connectivity, shows the managed progress dialog and passes the credentials to the
 * logon component. The result callback closes the progress dialog and either finishes with
 * RESULT_OK or shows the failure dialog. Cancel, Back and, in container mode, Home all go through
 * cancelLogin, which marks the user logged out and finishes with RESULT_CANCELED.
 */
package com.dralatix.conference.logon.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.economist.events.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.TextUtility;

public class LoginActivity extends QMActionBarFragmentActivity {
	
	/**
	 * Ids passed to showDialog and dismissDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_INVALID_LOGIN_FORM = 4;
	private static final int DIALOG_LOGIN_PROGRESS = 5;
	private static final int DIALOG_LOGIN_FAIL = 6;
	
	private EditText mUserNameEditText;
	private EditText mPasswordEditText;
	private TextView mCancelButton;
	private Button mLoginButton;

	private Button mForgetPasswordButton;
	private ImageView mLogoImageView;
    
	/**
	 * Set when onCreateDialog builds the progress dialog, so the success path can dismiss it
	 * directly.
	 */
	ProgressDialog dialog=null;
	
	/**
	 * Create activity and setup ui views
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		originalIntent = getIntent();
		// Must run before styleViews, which colors the edit texts that setupActivity looks up.
		setupActivity();
		styleViews();

		if( originalIntent != null && originalIntent.getExtras() != null && originalIntent.getExtras().containsKey("setDisplayShowHomeEnabled")) {
			// One extra drives both the home icon and the up affordance.
			getSupportActionBar().setDisplayShowHomeEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
			getSupportActionBar().setDisplayHomeAsUpEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
		}
		getSupportActionBar().setTitle(L.getString(L.LABEL_LOGIN, qpComponent.getTitle()));
	}
	
	/**
	 * Returned as the result data on both success and cancel, so the caller gets its own extras
	 * back.
	 */
	private Intent originalIntent;
	private QMCallback<Boolean> updateUICallback(){
		return new QMCallback<Boolean>(){
			@Override
			public void done(Boolean successful, Exception e) {
				if(successful){
					// On success, analytics timing is stopped and a success event is reported with
					// the logged-in attendee id before the screen closes.
					stopAnalytics();
					reportAnalytics("success:primary", qpQuickEvent.getQPUserManager().getUserAttendeeId());
                    // The dialog and finish calls are posted to the UI thread because the
                    // callback's calling thread is not fixed here.
                    runOnUiThread(new Runnable() {
						public void run() {
                            dialog.dismiss();
							setResult(RESULT_OK, originalIntent);
							finish();
						}
					});							
					

				}else{
					reportAnalytics("failure:primary");
					runOnUiThread(new Runnable() {
						public void run() {
							// Failure dismisses by dialog id, which leaves the progress dialog
							// cached for the next attempt, then shows the cached failure alert.
							dismissDialog(DIALOG_LOGIN_PROGRESS);
							showDialog(DIALOG_LOGIN_FAIL);
										
						}});	
				}
			}};
	}
	
	/**
	 * Progress updates are ignored; the progress dialog is indeterminate and shows no percentage.
	 */
	private QMCallback<Integer> updateProgressCallback(){
		return new QMCallback<Integer>(){

			@Override
			public void done(Integer object, Exception e) {}};
	}
	
	private void cancelLogin(){
		// Clears the logged-in flag before finishing, so cancelling after an earlier login still
		// leaves the user logged out.
		qpQuickEvent.getQPUserManager().setUserLoggedIn(false, "");
		setResult(RESULT_CANCELED,originalIntent);
		finish();
		// Only in container mode does a cancelled global login reset the event.
		if(QPMultiEventManagerImpl.getInstance().isSnapAppContainerEnabled()){
			if(qpQuickEvent.isGlobalLogin()){
				qpQuickEvent.reset();
			}
		}else if(qpQuickEvent.isGlobalLogin()){
		}
	}
	
	@Override
	public void onBackPressed(){
		// Routes Back through the cancel button's listener, so it has the same result and logout
		// effect as Cancel.
		mCancelButton.performClick();
	}

	@Override
	/**
	 * Get the UI views and set them up
	 */
	protected void setupActivity() {
		super.setupActivity();
		mLoginButton = (Button) findViewById(R.id.loginLoginButton);
		mLoginButton.setOnClickListener(new OnLoginListener());
		mLoginButton.setText(L.getString(L.BUTTON_LOGIN, "Login"));
		// Starts disabled; the text watcher enables it once both fields have text.
		mLoginButton.setEnabled(false);
		
		mForgetPasswordButton = (Button) findViewById(R.id.loginForgetPasswordButton);
		mForgetPasswordButton.setOnClickListener(new OnForgetPasswordListener());
		// Hidden, so its click listener is never reached from this layout.
		mForgetPasswordButton.setVisibility(View.GONE);		
		
		mCancelButton = (TextView) findViewById(R.id.cancelLoginButton);
		mCancelButton.setOnClickListener(new OnCancelLoginListener());
		SpannableString cancelSpannable = new SpannableString(L.getString(L.BUTTON_CANCEL, getString(R.string.BUTTON_CANCEL)));
		// Underlines the whole localized label, from index 0 to its length.
		cancelSpannable.setSpan(new UnderlineSpan(), 0, cancelSpannable.length(), 0);
		TextUtility.setText(mCancelButton, cancelSpannable);
				
		mUserNameEditText = (EditText) findViewById(R.id.loginUsername);
		mUserNameEditText.setHint(L.getString(L.LABEL_USERNAME, "Username"));
		mUserNameEditText.addTextChangedListener(getEditTextWatcher());
		mPasswordEditText = (EditText) findViewById(R.id.loginPassword);
		mPasswordEditText.setHint(L.getString(L.LABEL_PASSWORD, "Password"));
		mPasswordEditText.addTextChangedListener(getEditTextWatcher());
		mLogoImageView = (ImageView) findViewById(R.id.logoImage);
		
		Drawable main_logo = DrawableUtility.getDrawable(this, "image_main_logo", getQPQuickEvent());
		// The layout's default image stays when no "image_main_logo" drawable is found.
		if(main_logo != null){
			mLogoImageView.setBackgroundColor(Color.TRANSPARENT);
			mLogoImageView.setImageDrawable(main_logo);
		}
	}
	
	private TextWatcher getEditTextWatcher(){
		return new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The same watcher logic is attached to both fields, so an edit to either one
				// re-checks both. For example, clearing the password disables the button even
				// though the user name is filled.
				if(TextUtils.isEmpty(mUserNameEditText.getText().toString())
						||TextUtils.isEmpty(mPasswordEditText.getText().toString())){
					mLoginButton.setEnabled(false);
				}else{
					mLoginButton.setEnabled(true);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {} 
		};
	}

	@Override
	/**
	 * Create a dialog based on the dialog type
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		// The Activity creates each managed dialog once per id and shows the cached one again on
		// later showDialog calls.
		switch (id) {
		/**
		 * If the login form is invalid, show invalid dialog
		 */
		case DIALOG_INVALID_LOGIN_FORM:
			d = new AlertDialog.Builder(this)
					.setMessage(
							L.getString(
									L.ALERT_LOGIN_MISSING_FIELDS_MESSAGE, getString(R.string.ALERT_LOGIN_MISSING_FIELDS_MESSAGE)))
					.setPositiveButton(L.getString(L.BUTTON_OK, getString(R.string.BUTTON_OK)),

					new DialogInterface.OnClickListener() {
						@Override
						/**
						 * Handle when ok button is clicked
						 */
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			break;
		/**
		 * if the login form is in progress, show wheel dialog
		 */
		case DIALOG_LOGIN_PROGRESS:
			dialog = new ProgressDialog(LoginActivity.this) ;
			dialog.setMessage(L.getString(
					L.ALERT_LOGGING_IN_MESSAGE, getString(R.string.LABEL_ACTIVITY_INDICATOR_AUTHORIZE)));
			dialog.setIndeterminate(true);
			d = dialog;
			break;
		/**
		 * If the login form showed a fail, show the dialog
		 */
		case DIALOG_LOGIN_FAIL:
			d = new AlertDialog.Builder(this)
			.setTitle(L.getString(L.ALERT_LOGIN_FAILED_TITLE, getString(R.string.ALERT_LOGIN_FAILED_TITLE)))
					.setMessage(
							L.getString(
									L.ALERT_LOGIN_INCORRECT_MESSAGE, getString(R.string.ALERT_LOGIN_INCORRECT_MESSAGE)))
					.setPositiveButton(L.getString(L.BUTTON_OK, getString(R.string.BUTTON_OK)),

					new DialogInterface.OnClickListener() {
						@Override
						/**
						 * Handle when ok button is clicked
						 */
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					// Both alerts close themselves when OK is tapped; their click handlers do
					// nothing more.
					break;
		default:
			d = super.onCreateDialog(id);
		}
		return d;
	}
	
	// ****** CUSTOM MENU ******
	@Override
	protected boolean getMenuItemIsVisible(int menuId){
		// The home item is shown only in container mode, which matches onOptionsItemSelected
		// handling home only there.
		if(menuId == R.id.home)
			return QPMultiEventManagerImpl.getInstance().isSnapAppContainerEnabled();
		return super.getMenuItemIsVisible(menuId);
	}
	
	 @Override
     public boolean onOptionsItemSelected(MenuItem item){
		 switch (item.getItemId()) {
		case android.R.id.home:
			// Outside container mode this case falls through to default and the superclass handles
			// the home item.
			if(QPMultiEventManagerImpl.getInstance().isSnapAppContainerEnabled()){
				cancelLogin();
				return true;
			}
		default:
			return  super.onOptionsItemSelected(item);
		}
	 }

	@Override
	protected void bindContents() {}

	@Override
	protected void styleViews() {
		// Both fields take the stylesheet's primary color as their text color.
		TextUtility.setTextColor(mUserNameEditText, styleSheet.getPrimaryColor());
		TextUtility.setTextColor(mPasswordEditText, styleSheet.getPrimaryColor());
	}
	
	/**
	 * OnClickListener for when they login
	 * 
	 */
	private class OnLoginListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Rechecks the field lengths and shows the missing-fields alert if either is empty,
			// even though the disabled button normally prevents this.
			if(mPasswordEditText.length() != 0 &&mUserNameEditText.length() != 0) {
				if (ActivityUtility.isOnlineForAction(LoginActivity.this)){
					showDialog(DIALOG_LOGIN_PROGRESS);
				} else {
					// When offline, no progress dialog is shown and no request is sent.
					return;
				}
				QPLogonComponent logOnComponent = qpQuickEvent.getQPUserManager().getLogOnComponent();
				// Passes true so the login request also asks for user info.
				logOnComponent.logOn(updateUICallback(), mUserNameEditText.getText().toString(), 
						mPasswordEditText.getText().toString(), true, updateProgressCallback());
			}else{
				showDialog(DIALOG_INVALID_LOGIN_FORM);
			}
		}
	}
	
	/**
	 * OnClickListener for when the cancel button is pressed
	 *  
	 */
	private class OnCancelLoginListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cancelLogin();
		}
	}
	
	public static final String SHARED_PREFS_INITIAL_APPLICATION_LAUNCH_INDICATOR_KEY = "initialAppStart";
	
	
	private class OnForgetPasswordListener implements View.OnClickListener {

		public OnForgetPasswordListener () {
			 
		}
		@Override
		public void onClick(View v) {
			
		}			 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the Search key so it triggers nothing on this screen.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;
	    return super.onKeyDown(keyCode, event);
	}
}
