/*
 * Holds process-wide state that is set once when the app starts: the application context, kept for
 * code that is given none, and a Dagger object graph built from NetworkModule.
 */
package com.dralatix.application;

import android.app.Application;
import android.content.Context;

import com.dralatix.core.networking.NetworkModule;

import dagger.ObjectGraph;

/**
 * The app's Application: keeps the application context for the classes that have none handed in,
 * and the Dagger object graph that injects the network helpers.
 */
public class QMApplication extends Application {

    public static Context context;

    private static ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        objectGraph = ObjectGraph.create(new NetworkModule());
    }

    /**
     * objectGraph is null until onCreate has run.
     */
    public static <T> T inject(T object) {
        return objectGraph.inject(object);
    }
}
