/*
 * Fetches the feature set for one client by building a ClientFeaturesRequest from the given
 * connector and uuid and running it at once.
 */
package com.obrolin.service.client;

import com.obrolin.service.client.requests.ClientFeaturesRequest;
import com.obrolin.service.connector.ServiceConnector;

import org.jetbrains.annotations.NotNull;

public class ClientFeaturesGetter {
    public ClientFeatures getFeatures(@NotNull ServiceConnector connector, String uuid) throws ObrolinHttpException, ObrolinConnectionException {
        return new ClientFeaturesRequest(connector, uuid).run();
    }
}
