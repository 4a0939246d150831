/*
 * The base screen. setupActivity finds the current event from the multi-event settings and the
 * component named by the launching intent, and subclasses then style their views and bind content.
 * Each menu item's visibility is asked of getMenuItemIsVisible every time the menu is prepared.
 * Analytics events carry the subclass's simple name. The bus hooks run in onResume and onPause, so
 * subclasses register only while the screen is in the foreground.
 */
package com.dralatix.qmactivity;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.economist.events.R;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

/**
 * The base of the app's screens: the current event, the component the screen was opened for, the
 * event's style, the action bar with its options menu, analytics and the event bus.
 */
public abstract class QMActionBarFragmentActivity extends Activity {

    protected QPQuickEvent qpQuickEvent;
    protected QPComponent qpComponent;
    /**
     * Set to the very same object as qpQuickEvent.
     */
    protected QPQuickEvent styleSheet;

    /**
     * Finds the current event and the component whose id came in the "component_id" extra.
     */
    protected void setupActivity() {
        QPMultiEventManagerImpl multiEventManager = QPMultiEventManagerImpl.getInstance();
        // The current event is the one whose app id matches the top-level appId in the settings;
        // the lookup gives null when no event has it.
        qpQuickEvent = multiEventManager.getSnapEventByAppId(multiEventManager.getAppId());
        styleSheet = qpQuickEvent;
        String componentId = getIntent().getStringExtra("component_id");
        // Every component is checked and the last match wins. With no "component_id" extra nothing
        // matches, so qpComponent stays null on a new screen.
        for (QPComponent component : qpQuickEvent.getQPComponentsByName().values()) {
            if (component.getComponentId().equals(componentId)) {
                qpComponent = component;
            }
        }
    }

    protected abstract void styleViews();

    protected abstract void bindContents();

    public QPQuickEvent getQPQuickEvent() {
        return qpQuickEvent;
    }

    /**
     * Returns the platform action bar, which is null under a theme that has none.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public void setActivityTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.qm_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to show; subclasses override getMenuItemIsVisible to
        // hide items by id.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(getMenuItemIsVisible(item.getItemId()));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    protected boolean getMenuItemIsVisible(int menuId) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item leaves the screen as Back does.
        if (item.getItemId() == R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A subclass that returns false silences every reportAnalytics call, stopAnalytics included.
     */
    public boolean shouldReportAnalytics() {
        return true;
    }

    protected void reportAnalytics(String action) {
        reportAnalytics(action, null);
    }

    protected void reportAnalytics(String action, String value) {
        if (shouldReportAnalytics()) {
            // The runtime class's simple name is used, so a subclass LoginActivity calling
            // reportAnalytics("login") logs "LoginActivity login".
            QuickAnalytics.reportEvent(getClass().getSimpleName(), action, value);
        }
    }

    /**
     * Ends the screen's analytics: the screen's work is done.
     */
    protected void stopAnalytics() {
        reportAnalytics("stop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hooks are registered after super.onResume and unregistered before super.onPause, so a
        // subscription lasts only between the two.
        registerBusStops();
    }

    @Override
    protected void onPause() {
        unregisterBusStops();
        super.onPause();
    }

    protected void registerBusStops() {
    }

    protected void unregisterBusStops() {
    }
}
