/*
 * Does-nothing ITimeTracker: every callback is empty, so it fits any caller that needs a tracker
 * but wants no timing.
 */
package com.obrolin.service.client;

public class EmptyTimeTracker implements ITimeTracker {
    private static EmptyTimeTracker instance  = null;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static EmptyTimeTracker instance() {
        if (instance == null)
            instance = new EmptyTimeTracker();
        return instance;
    }

    @Override
    public void init(Class serviceConnectorClass) {

    }

    @Override
    public void connected() {

    }


    @Override
    public void gotResponse() {

    }

    @Override
    public void finished() {
    }
}
