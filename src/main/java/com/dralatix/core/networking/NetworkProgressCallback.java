package com.dralatix.core.networking;

/**
 * Progress of one request: NetworkManager calls processing(0), then finishedProcessing.
 */
public interface NetworkProgressCallback {

    public void processing(int percentage);

    public void finishedProcessing();
}
