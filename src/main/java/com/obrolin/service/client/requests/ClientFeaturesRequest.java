package com.obrolin.service.client.requests;

import com.obrolin.service.client.ClientFeatures;
import com.obrolin.service.connector.ServiceConnector;

/**
 * The features of the client with this uuid; asked for without a token.
 */
public class ClientFeaturesRequest extends NakedGetRequest<ClientFeatures> {
    private static final String CLIENT_FEATURES_ROUTE = "/api/client-features/";

    public ClientFeaturesRequest(ServiceConnector connector, String uuid) {
        super(connector, connector.getBase() + CLIENT_FEATURES_ROUTE + uuid, null);
    }

    @Override
    public ClientFeatures parse(String content) {
        return gson.fromJson(content, ClientFeatures.class);
    }
}
