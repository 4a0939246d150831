package com.dralatix.core.networking;

/**
 * Receives the end of one request, called from the worker thread that NetworkManager starts.
 */
public interface NetworkCompletionCallback {

    /**
     * The call's result as JSON text, or null with the exception when it failed.
     */
    public void done(String result, NetworkManagerException networkManagerException);
}
