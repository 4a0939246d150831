package com.dralatix.core.networking;

import com.dralatix.core.networking.retrofit.QPJsonRequestBody;

import java.util.Map;

/**
 * The type the network helpers depend on. NetworkModule binds it to a single NetworkManager for
 * the whole object graph, so tests can swap in another implementation.
 */
public interface NetworkManagerInterface {

    /**
     * Posts the JSON-RPC body to the url off the main thread; the outcome arrives through the
     * completion callback, and progress through the progress callback when one is given.
     */
    public void callRPCMethodName(String url, NetworkContext networkContext, QPJsonRequestBody requestBody,
            Map<String, String> headers, NetworkCompletionCallback completionCallback,
            NetworkProgressCallback progressCallback);
}
