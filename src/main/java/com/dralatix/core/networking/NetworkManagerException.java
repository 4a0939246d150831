package com.dralatix.core.networking;

/**
 * Networking failure; the cause is null for HTTP-status and RPC errors.
 */
public class NetworkManagerException extends Exception {

    public NetworkManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
