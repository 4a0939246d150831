/*
 * A thin wrapper over android.util.Log that fixes one tag per instance. with uses the caller's
 * full class name, tag uses a given string, and each call makes a new object.
 */
package com.dralatix.core.tools.log;

import android.util.Log;

/**
 * Logging over android.util.Log, tagged with the caller's class or a given tag.
 */
public class QL {

    private final String tag;

    private QL(String tag) {
        this.tag = tag;
    }

    public static QL with(Object caller) {
        return new QL(caller.getClass().getName());
    }

    public static QL tag(String tag) {
        return new QL(tag);
    }

    public void e(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public void w(String message) {
        Log.w(tag, message);
    }

    public void d(String message) {
        Log.d(tag, message);
    }
}
