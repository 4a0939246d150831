/*
 * Stores per-user session state and onboarding flags in shared preferences, and finds the logon
 * component for the current event. Each value sits under a key made of a prefix and a fixed
 * suffix. Most keys go through getUserInfoIdentifier, which uses the supplied app id or, when that
 * is empty, the app id held in qpContext. Getters always pass "", so they read under the context's
 * app id. Several keys embed getUserAttendeeId(), so changing the stored attendee id moves those
 * flags to different keys.
 */
package com.dralatix.conference.core.user;

import android.content.Intent;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.core.QPContext;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;
import com.dralatix.utility.TextUtility;

public class QPUserManagerCore implements QPUserManagerInterface {

    /**
     * Key suffixes; each is appended to an app-id or attendee-id prefix, so one suffix holds a
     * separate value per event or per user.
     */
    private static final String k_ATTENDEE_ID = "user_attendeeId";

    private static final String k_LOGGED_IN = "loggedIn";
    private static final String k_AUTHENTICATION_TOKEN = "token";
    private static final String k_HAS_SEEN_COMPONENT_LOGIN_PROMPT_ON_MAIN_MENU = "hasSeenComponentLoginPromptOnMainMenu";


    private static final String k_OPT_SHARE_SET = "optShareSet";
    private static final String k_DISCLAIMER_INFO_HTML = "disclaimerInfoHTML";


    // @formatter:off -- Turn formatter off for syntax formatting

    /**
     * Creates a user manager bound to the current app id of the multi-event manager.
     *
     * @return QPUserManagerCore
     */
    @Deprecated
    public static QPUserManagerCore sharedUserManager() {
        // Each call builds a new instance with a new context and caches nothing, so state persists
        // only through the preferences.
        return new QPUserManagerCore(new QPContext(QPMultiEventManagerImpl.getInstance().getAppId()));
    }

    // @formatter:on


    private QPContext qpContext;

    /**
     * Built from QMApplication.context when the instance is created, so that context must already
     * be set; setSharedPreferenceUtility can replace it.
     */
    private QPSharedPreferenceUtility qpSharedPreference = new QPSharedPreferenceUtilityCore(QMApplication.context);
    private QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();

    public QPUserManagerCore(QPContext qpContext) {
        this.qpContext = qpContext;
    }

    /**
     * Asks the logon component for its main view intent and adds the component's id under the
     * extra "component_id".
     */
    public Intent getLogOnView() {
        QPLogonComponent qpLogonComponent = getLogOnComponent();
        Intent logOnIntent = qpLogonComponent.getMainViewIntent(QMApplication.context);
        logOnIntent.putExtra("component_id", qpLogonComponent.getComponentId());
        return logOnIntent;
    }

    /**
     * Looks up the event for the context's app id and casts the entry stored under the logon
     * component's name; an entry of another type throws ClassCastException.
     */
    public QPLogonComponent getLogOnComponent() {
        QPQuickEvent qpSnapEvent = multiEventManager.getSnapEventByAppId(qpContext.getAppId());
        return (QPLogonComponent) qpSnapEvent.getQPComponentsByName().get(QPLogonComponent.getComponentName());
    }

    /**
     * Only the attendee id is stored, under the context's app id; the logged-in flag and token are
     * left unchanged here.
     */
    public void logInUser(QPAttendee loggedInUser){
        this.setUserAttendeeId(loggedInUser.getAttendeeId(),"");
    }
    /**
     * The timestamp is cleared first because its key contains the current attendee id; after the
     * id is blanked, the key would no longer match the one the timestamp was stored under. Every
     * reset passes "" for appId, so all of them target the context's app id.
     */
    public void logOut(){
        setMeetingLastUpdateTimeStamp("0","");
        setUserAttendeeId("","");
        setUserLoggedIn(false,"");
        setUserAuthenticationToken("","");
        setUserHasSeenComponentLoginWarningOnMainMenu(false,"");
    }
    
    /**
     * Rewrites the app id on this manager's own context before clearing, so later calls on the
     * same instance also use the new app id.
     */
    public void logOut(String appId){
        qpContext.setAppId(appId);
        logOut();
    }

    public String getUserAttendeeId(){
        return qpSharedPreference.getStringSharedPreferences(qpContext, getUserInfoIdentifier("",k_ATTENDEE_ID), "");
    }

    public String getUserAuthenticationToken(){
        return qpSharedPreference.getStringSharedPreferences(qpContext, getUserInfoIdentifier("",k_AUTHENTICATION_TOKEN), "");
    }

    public boolean getUserLoggedIn(){
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier("",k_LOGGED_IN), false);
    }

    public void setUserLoggedIn(boolean isLoggedIn, String appId){
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId, k_LOGGED_IN), isLoggedIn);
    }

    public void setUserAuthenticationToken(String token, String appId){
        qpSharedPreference.putStringSharedPreferences(qpContext, getUserInfoIdentifier(appId, k_AUTHENTICATION_TOKEN), token);
    }

    public void setUserHasSeenComponentLoginWarningOnMainMenu(boolean hasSeen, String appId){
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId, k_HAS_SEEN_COMPONENT_LOGIN_PROMPT_ON_MAIN_MENU), hasSeen);
    }

    public boolean getUserHasSeenComponentLoginWarningOnMainMenu(){
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier("",k_HAS_SEEN_COMPONENT_LOGIN_PROMPT_ON_MAIN_MENU), false);
    }


    /**
     * Get the stored (or new default) opt share level for this user
     *
     * @return the stored opt share level, "0" if none is stored
     */
    public String getOptShareSet() {
        // Keyed by attendee id plus suffix with no app id, so the value is shared across events
        // for the same attendee; with no attendee id stored, the key is the bare suffix.
        return qpSharedPreference.getStringSharedPreferences(qpContext, getUserAttendeeId() + k_OPT_SHARE_SET, "0");
    }

    /**
     * Sets the stored or new opt share level for this user
     *
     * @param optShareSet
     * @param userId attendee id; the current user's id is used when empty
     */
    public void setOptShareSet(String optShareSet, String userId) {
        String id;
        // Null or empty userId falls back to the stored attendee id, e.g. userId "" with stored id
        // "55" writes under "55optShareSet".
        if (TextUtils.isEmpty(userId)) {
            id = getUserAttendeeId();
        }else{
            id = userId;
        }
        qpSharedPreference.putStringSharedPreferences(qpContext, id + k_OPT_SHARE_SET, optShareSet);
    }

    /**
     * The stored html to display on share disclaimer dialog
     *
     * @return the stored html, "0" if none is stored
     */
    public String getDisclaimerInfoHTML() {
        // Same attendee-only keying as getOptShareSet, and likewise defaults to "0" rather than an
        // empty string.
        return qpSharedPreference.getStringSharedPreferences(qpContext, getUserAttendeeId() + k_DISCLAIMER_INFO_HTML, "0");
    }

    /**
     * Sets the stored html that is displayed on the opt share disclaimer dialog
     *
     * @param disclaimerInfoHTML
     * @param userId attendee id; the current user's id is used when empty
     */
    public void setDisclaimerInfoHTML(String disclaimerInfoHTML, String userId) {
        String id;
        if (TextUtils.isEmpty(userId)) {
            id = getUserAttendeeId();
        }else{
            id = userId;
        }
        qpSharedPreference.putStringSharedPreferences(qpContext, id + k_DISCLAIMER_INFO_HTML, disclaimerInfoHTML);
    }

    private static final String k_HAS_CHOSEN_EVENT = "userHasChosenEvent";

    @Deprecated
    public boolean getUserHasChosenEvent(){
        // The key has no prefix, so this flag is shared across every app id and attendee; the
        // setter's appId argument is not used.
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, k_HAS_CHOSEN_EVENT, false);
    }

    @Deprecated
    public void setUserHasChosenEvent(boolean hasChosenEvent, String appId){
        qpSharedPreference.putBooleanSharedPreferences(qpContext, k_HAS_CHOSEN_EVENT, hasChosenEvent);
    }

    private static final String k_HAS_DONE_SURVEY = "userHasDoneSurvey";

    /**
     * The prefix is appId followed by the attendee id, e.g. appId "9" and attendee "55" give
     * "955userHasDoneSurvey". Only when both are empty does the context's app id become the
     * prefix; if just appId is empty, the attendee id alone is the prefix.
     */
    public boolean getUserHasDoneLikeMindedSurvey(String appId){
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId+getUserAttendeeId(),k_HAS_DONE_SURVEY), false);
    }

    public void setUserHasDoneLikeMindedSurvey(boolean hasDoneSurvey, String appId){
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId+getUserAttendeeId(), k_HAS_DONE_SURVEY),hasDoneSurvey );
    }

    private static final String k_HAS_SEEN_LIKEMINDED = "userHasSeenLikeMinded";

    /**
     * Same appId-plus-attendee keying as the survey flag, so each attendee has a separate value
     * per event.
     */
    public boolean getUserHasSeenLikeMinded(String appId){
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId+getUserAttendeeId(),k_HAS_SEEN_LIKEMINDED), false);
    }

    public void setUserHasSeenLikeMinded(boolean seen, String appId){
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId+getUserAttendeeId(), k_HAS_SEEN_LIKEMINDED),seen );
    }

    private static final String k_HAS_SEEN_INTRO_VIDEO = "userHasSeenIntroVideo";

    public boolean getUserHasSeenIntroVideo(String appId){
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId+getUserAttendeeId(),k_HAS_SEEN_INTRO_VIDEO), false);
    }

    public void setUserHasSeenIntroVideo(boolean seen, String appId){
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId+getUserAttendeeId(), k_HAS_SEEN_INTRO_VIDEO),seen );
    }

    private static final String k_HAS_SEEN_OPT_IN = "userHasSeenOptIn";

    public boolean getUserHasSeenOptIn(String appId){
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId+getUserAttendeeId(),k_HAS_SEEN_OPT_IN), false);
    }

    public void setUserHasSeenOptIn(boolean seen, String appId){
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId+getUserAttendeeId(), k_HAS_SEEN_OPT_IN),seen );
    }


    @Deprecated
    public void setMeetingLastUpdateTimeStamp(String meetingLastUpdateTimeStamp, String appId){
        // Here the attendee id is appended after the name rather than used as the prefix, e.g.
        // context app "9" and attendee "55" give "9LastMeetingUpdateTimeStamp55".
        qpSharedPreference.putStringSharedPreferences(qpContext, getUserInfoIdentifier(appId, "LastMeetingUpdateTimeStamp"+getUserAttendeeId()), meetingLastUpdateTimeStamp);
    }

    @Deprecated
    public String getMeetingLastUpdateTimeStamp(){
        return qpSharedPreference.getStringSharedPreferences(qpContext, getUserInfoIdentifier("", "LastMeetingUpdateTimeStamp"+getUserAttendeeId()), "0");
    }

    public void setUserAttendeeId(String attendeeId, String appId){
        qpSharedPreference.putStringSharedPreferences(qpContext, getUserInfoIdentifier(appId, k_ATTENDEE_ID), attendeeId);
    }

    /**
     * A non-empty appId wins, otherwise the context's app id is used; e.g. ("", "token") with
     * context app "9" returns "9token", and ("12", "token") returns "12token".
     */
    protected String getUserInfoIdentifier(String appId, String userInfoType) {
        String id;
        if (TextUtility.isEmpty(appId)) {
            id = qpContext.getAppId();
        } else {
            id = appId;
        }
        return id + userInfoType;
    }

    /**
     * Replaces a collaborator after construction; later reads and writes go to the new object, and
     * values stored through the old one are not carried over.
     */
    protected void setSharedPreferenceUtility(QPSharedPreferenceUtility qpSharedPreference) {
        this.qpSharedPreference = qpSharedPreference;
    }

    protected void setQPMultiEventManager(QPMultiEventManager multiEventManager) {
        this.multiEventManager = multiEventManager;
    }

    protected void setQPContext(QPContext qpContext) {
        this.qpContext = qpContext;
    }


    private static final String K_USER_HAS_SEEN_INSTRUCTION_KEY = "hasSeenLeaderboardInstructions";

    /**
     * Keyed by the context's app id only, so the flag is per event, not per attendee.
     */
    public Boolean getUserHasSeenInstructions() {
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier("", K_USER_HAS_SEEN_INSTRUCTION_KEY), false);
    }

    public void setUserHasSeenInstructions(boolean hasSeenInstructions) {
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier("", K_USER_HAS_SEEN_INSTRUCTION_KEY), hasSeenInstructions);
    }
}
