/*
 * Asks the platform's connectivity service for the active network and reports whether it is
 * connected, so callers can check before starting work that needs the network.
 */
package com.dralatix.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ActivityUtility {

    /**
     * Whether the device has a connected network, checked before an action that needs one.
     */
    public static boolean isOnlineForAction(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the lookup yields null, and that counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
