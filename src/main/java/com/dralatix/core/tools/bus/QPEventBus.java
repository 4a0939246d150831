/*
 * One Bus for the process, made when the class loads and shared by all callers.
 */
package com.dralatix.core.tools.bus;

import com.squareup.otto.Bus;

/**
 * The app's one event bus.
 */
public class QPEventBus {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
