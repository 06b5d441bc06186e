/*
 * Hooks a tracker receives around a service call, named for its stages.
 */
package com.obrolin.service.client;

public interface ITimeTracker {
    void init(Class serviceConnectorClass);

    void connected();

    void gotResponse();

    void finished();
}
