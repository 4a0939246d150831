package com.dralatix.quickstart.configuration;

/**
 * A one-shot result callback used by the components' network calls.
 */
public interface QMCallback<T> {

    /**
     * The outcome, with the exception that ended the work when there was one.
     */
    public void done(T object, Exception e);
}
