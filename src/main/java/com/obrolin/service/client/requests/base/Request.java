/*
 * Base of every request. It carries the connector, the full route, the token and three maps that
 * subclasses fill in their constructors, and the connector reads all of these back through the
 * getters. handle turns the connector's answer into either a parsed value or an exception, and
 * each subclass's run ends in it.
 */
package com.obrolin.service.client.requests.base;

import com.obrolin.service.client.ObrolinConnectionException;
import com.obrolin.service.client.ObrolinHttpException;
import com.obrolin.service.client.ObrolinResponse;
import com.obrolin.service.connector.ServiceConnector;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

/**
 * A request to one route of the service: what the connector needs to send it.
 */
public abstract class Request {
    /**
     * One Gson instance is shared by every request, both for parsing answers and for writing JSON
     * bodies.
     */
    protected static final Gson gson = new Gson();

    protected final ServiceConnector connector;
    protected final String route;
    protected final String token;
    protected final Map<String, String> queryParameters = new HashMap<>();
    protected final Map<String, String> bodyAttributes = new HashMap<>();
    protected final Map<String, String> headerAttributes = new HashMap<>();

    public Request(ServiceConnector connector, String route, String token) {
        this.connector = connector;
        this.route = route;
        this.token = token;
    }

    public String getRoute() {
        return route;
    }

    public String getToken() {
        return token;
    }

    /**
     * These getters return the live maps, so anything a subclass adds after super() is still sent.
     */
    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public Map<String, String> getBodyAttributes() {
        return bodyAttributes;
    }

    public Map<String, String> getHeaderAttributes() {
        return headerAttributes;
    }

    /**
     * A null response is a connection failure; only an OK response is parsed, any other status is
     * thrown with its content.
     */
    protected <T> T handle(@Nullable ObrolinResponse response, Function<String, T> parse) throws ObrolinConnectionException, ObrolinHttpException {
        // Checked before isOK, so parse never sees a missing response. The tests expect this case
        // as ObrolinConnectionException.
        if (response == null)
            throw new ObrolinConnectionException();
        if (response.isOK())
            return parse.apply(response.content);
        // Any answer that is not OK, such as 401 or 404, is thrown with its status and body and is
        // never parsed.
        throw new ObrolinHttpException(response.status, response.content);
    }
}
