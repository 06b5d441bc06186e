package com.obrolin.service.client;

import com.obrolin.service.connector.ServiceConnector;

/**
 * Holds the connector and the user's token that every request of a client sends.
 */
public class AuthClient {
    protected final ServiceConnector connector;
    protected String token;

    public AuthClient(ServiceConnector connector) {
        this.connector = connector;
    }

    /**
     * Requests are sent with no authorization header until a token is set.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
